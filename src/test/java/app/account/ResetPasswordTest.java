/*
 * Resets the password of 13800000001 from the login screen. The test requests an SMS code, reads
 * it from the server's smscodes table, submits a code certain to be wrong and checks the
 * rejection, then submits the right one. The reset screen's result fills the login form, so
 * pressing login without typing signs in with the new password.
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

/** Job: from the login screen (the server address typed there) reset a forgotten password with the SMS code (verify, resetPWD), then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void resetThenLogInWithNewPassword() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = (MainActivity) Launcher.launch();
        LoginActivity login = Launcher.loginScreen(server, main);
        login.findViewById(R.id.resetPwd).performClick();
        Activity reset = Launcher.next(login);

        Launcher.type(reset, R.id.userRegEditText, "13800000001");
        reset.findViewById(R.id.callCodeView).performClick();
        // Polls the store until a row for this phone appears, then returns its cCode.
        String code = Steps.code(server, "smscodes", "13800000001");
        Launcher.waitToast("发送成功，请稍候");
        Launcher.type(reset, R.id.passwordRegEditText, "new654321");
        Launcher.type(reset, R.id.passwordConfirmRegEditText, "new654321");
        // Types 000001 when the real code is 000000 and 000000 otherwise, so the typed code never
        // matches.
        Launcher.type(reset, R.id.codeRegEditText, code.equals("000000") ? "000001" : "000000");
        reset.findViewById(R.id.button).performClick();
        Launcher.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        Launcher.type(reset, R.id.codeRegEditText, code);
        reset.findViewById(R.id.button).performClick();
        // Verification runs asynchronously, so the test waits for the screen to finish before
        // reading the success toast.
        Launcher.waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Launcher.result(login, reset);

        // Nothing is typed here: the phone and new password come only from the result delivered
        // just above.
        login.findViewById(R.id.button).performClick();
        Launcher.waitFor(login::isFinishing);
        assertTrue(MemData.getInstance().getLoginState());
        assertEquals("13800000001", MemData.getInstance().getLoginUser());
    }
}
