/*
 * Drives invite-code activation end to end against a server started for this test, moving through
 * the login, activation-choice and activation screens. The same account is tried three times:
 * first with a wrong code, then at the login screen, then with the right code. Each step depends
 * on the state the previous one leaves on the server. The final check reads the account's cState
 * straight from the server through Steps.user, not from the app.
 */
package app.account;

import android.app.Activity;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: activate a pre-created account with its invite code (LoginActiveManageActivity →
 * ResetPwdActivity type 1, updatePWDForActive), from the login screen with the server address
 * typed there: a wrong code is refused, the login is refused as not active, the right code
 * activates the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    @Test
    public void inviteCodeActivatesAccount() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = (MainActivity) Launcher.launch();
        LoginActivity login = Launcher.loginScreen(server, main);
        // Each activation() call opens a fresh choice screen from the login screen, and the
        // activation form is the activity that this choice starts.
        Activity manage = activation(login);
        Activity activate = Launcher.next(manage);
        Launcher.type(activate, R.id.userRegEditText, "13800000042");
        Launcher.type(activate, R.id.codeRegEditText, "111111");
        Launcher.type(activate, R.id.passwordRegEditText, "abc123");
        Launcher.type(activate, R.id.passwordConfirmRegEditText, "abc123");
        activate.findViewById(R.id.button).performClick();
        // Only the toast shows that the code was refused, and the form stays open. It is backed
        // out of, and its result is handed to the choice screen and then to the login screen,
        // which the next login attempt reuses.
        Launcher.waitFor(() -> "激活失败,邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        activate.onBackPressed();
        Launcher.result(manage, activate);
        manage.onBackPressed();
        Launcher.result(login, manage);

        // Logging in before activation must fail with the not-active toast, which is the refusal
        // named in the class comment.
        Steps.logIn(login, "13800000042", "abc123");
        Launcher.waitFor(() -> "登录失败,账号未激活".equals(ShadowToast.getTextOfLatestToast()));
        manage = activation(login);
        activate = Launcher.next(manage);
        Launcher.type(activate, R.id.userRegEditText, "13800000042");
        Launcher.type(activate, R.id.passwordRegEditText, "abc123");
        Launcher.type(activate, R.id.passwordConfirmRegEditText, "abc123");
        Launcher.type(activate, R.id.codeRegEditText, "662288");
        activate.findViewById(R.id.button).performClick();
        // Success finishes the form, then its result is passed back through both screens. The
        // activated number showing in the login screen's phone field proves that the result
        // reached that screen.
        Launcher.waitFor(activate::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        Launcher.result(manage, activate);
        Launcher.result(login, manage);
        assertEquals("13800000042", Launcher.text(login, R.id.userRegEditText));

        login.findViewById(R.id.button).performClick();
        Launcher.waitFor(login::isFinishing);
        assertTrue(MemData.getInstance().getLoginState());
        // A cState of "1" on the server is the activated state this test expects for the account.
        assertEquals("1", Steps.user(server, 42).get("cState"));
    }

    /** The login screen's 激活 and the invite code choice; returns the choice screen. */
    private static Activity activation(LoginActivity login) throws InterruptedException {
        login.findViewById(R.id.activeView).performClick();
        Activity manage = Launcher.next(login);
        manage.findViewById(R.id.firstLayout).performClick();
        return manage;
    }
}
