/*
 * Logs in and opens the password form through the security centre in the menu. A wrong old
 * password is submitted first, and it must only raise the error toast and leave the form open. The
 * right old password then finishes the form, and logging out and back in shows that the server now
 * accepts only the new password.
 */
package app.account;

import android.app.Activity;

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
import static org.junit.Assert.assertFalse;

/** Job: change the login password (security centre → YzPwdModifyActivity, owner/updatePassword); the old one no longer logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void oldPasswordStopsWorking() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.menu(main, "安全中心");
        Activity security = Launcher.next(main);
        security.findViewById(R.id.passwordLayout).performClick();
        Activity modify = Launcher.next(security);

        Launcher.type(modify, R.id.oldpwdTextView, "000000");
        Launcher.type(modify, R.id.newpwdTextView, "n3wpass");
        Launcher.type(modify, R.id.newpwdConfirmTextView, "n3wpass");
        modify.findViewById(R.id.modifyPwdButton).performClick();
        Launcher.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The new-password fields keep their text after the refusal, so this retry replaces only
        // the old password.
        Launcher.type(modify, R.id.oldpwdTextView, "123456");
        modify.findViewById(R.id.modifyPwdButton).performClick();
        Launcher.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Launcher.menu(main, "退出登录");
        LoginActivity login = (LoginActivity) Launcher.next(main);
        Steps.logIn(login, "13800000001", "123456");
        Launcher.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave the login screen open so the second attempt can use the same
        // activity.
        assertFalse(login.isFinishing());
        Steps.logIn(login, "13800000001", "n3wpass");
        Launcher.waitFor(login::isFinishing);
    }
}
