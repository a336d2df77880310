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
 * ResetPwdActivity type 1, updatePWDForActive); before that the login is refused as not active.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    @Test
    public void inviteCodeActivatesAccount() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = (MainActivity) Launcher.launch();
        LoginActivity login = Launcher.typeLogin(server, main, "", "", false);
        Steps.logIn(login, "13800000042", "abc123");
        Launcher.waitFor(() -> "登录失败,账号未激活".equals(ShadowToast.getTextOfLatestToast()));

        login.findViewById(R.id.activeView).performClick();
        Activity manage = Launcher.next(login);
        manage.findViewById(R.id.firstLayout).performClick();
        Activity activate = Launcher.next(manage);
        Launcher.type(activate, R.id.userRegEditText, "13800000042");
        Launcher.type(activate, R.id.codeRegEditText, "111111");
        Launcher.type(activate, R.id.passwordRegEditText, "abc123");
        Launcher.type(activate, R.id.passwordConfirmRegEditText, "abc123");
        activate.findViewById(R.id.button).performClick();
        Launcher.waitFor(() -> "激活失败,邀请码错误".equals(ShadowToast.getTextOfLatestToast()));

        Launcher.type(activate, R.id.codeRegEditText, "662288");
        activate.findViewById(R.id.button).performClick();
        Launcher.waitFor(activate::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        Launcher.result(manage, activate);
        Launcher.result(login, manage);
        assertEquals("13800000042", Launcher.text(login, R.id.userRegEditText));

        login.findViewById(R.id.button).performClick();
        Launcher.waitFor(login::isFinishing);
        assertTrue(MemData.getInstance().getLoginState());
        assertEquals("1", Steps.user(server, 42).get("cState"));
    }
}
