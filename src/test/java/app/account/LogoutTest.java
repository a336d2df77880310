package app.account;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: log out from the menu: the login screen opens and the next start does not restore the session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void menuLogoutEndsSession() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.menu(main, "退出登录");
        assertTrue(Launcher.next(main) instanceof LoginActivity);
        assertFalse(MemData.getInstance().getLoginState());

        // A new process: only the stored data stays; it asks for the login again.
        main.finish();
        MainActivity again = Launcher.restart();
        assertFalse(MemData.getInstance().getLoginState());
        assertTrue(shadowOf(again).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
