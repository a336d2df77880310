/*
 * Logs the owner 13800000001 (staff flag false) into a freshly started DoorServer, then checks
 * that the session flag is set and that the main screen's texts include the community name.
 */
package app.account;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** Job: an owner logs in with phone and password against the server stand-in and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnerLoginTest {

    @Test
    public void ownerLogsInAndSeesCommunity() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.waitText(main, "阳光花园");
        // The screenshot and the printed texts are only for inspection and play no part in the
        // asserts.
        Launcher.save(main, new File("target/owner-main.png"));
        System.out.println(Launcher.texts(main));
        assertTrue(MemData.getInstance().getLoginState());
        // If the name is missing, the message lists every visible text.
        assertTrue(Launcher.texts(main).toString(), Launcher.texts(main).contains("阳光花园"));
    }
}
