package app.account;

import android.app.Activity;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job: a call answered with state_code 4 (token invalid) logs out with the code's own notice and
 * opens the login screen: "signed in on another device", or "timed out" after some 22 days
 * without a reply from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void invalidTokenLogsOut() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));

        // The same account signs in on another device; the next call of this one is refused.
        synchronized (server.store()) {
            server.store().dropTokens(1);
        }
        LoginActivity login = refusedOn(main);
        assertEquals("该账号在其他设备登录,请重新登录!", ShadowToast.getTextOfLatestToast());

        Steps.logIn(login, "13800000001", "123456");
        Launcher.waitFor(login::isFinishing);
        Launcher.settle();
        synchronized (server.store()) {
            server.store().dropTokens(1);
        }
        // The last reply came 23 days ago.
        ShareDataHelper.setObject("latestTime", System.currentTimeMillis() - 23L * 24 * 3600 * 1000);
        refusedOn(main);
        assertEquals("登录已超时，请重新登录!", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the community list, whose call is refused; returns the login screen that follows. */
    private static LoginActivity refusedOn(MainActivity main) throws Exception {
        Launcher.toolBar(main).leftTitleExtraTextView.performClick();
        Activity list = Launcher.next(main);
        Launcher.waitFor(() -> !MemData.getInstance().getLoginState());
        assertFalse(MemData.getInstance().getLoginState());
        return (LoginActivity) Launcher.next(list);
    }
}
