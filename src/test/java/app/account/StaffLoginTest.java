/*
 * Logs 13800000002 in with the staff flag set, then checks the community name on the main screen
 * and the session: not an owner person, with userType 2.
 */
package app.account;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a staff user logs in with the login screen's staff choice and gets the staff main screen. */
@RunWith(RobolectricTestRunner.class)
public class StaffLoginTest {

    @Test
    public void staffLogsInAsEstateUser() throws Exception {
        DoorServer server = Launcher.startServer();
        // true is the staff choice, where the owner tests pass false.
        MainActivity main = Launcher.login(server, "13800000002", true);
        Launcher.waitText(main, "阳光花园");
        assertFalse(MemData.getInstance().getIsYzPerson());
        // Staff sessions carry userType 2, while the rented-owner switch elsewhere expects 1.
        assertEquals(2, MemData.getInstance().getTblOwner().userType);
        assertTrue(Launcher.texts(main).toString(), Launcher.texts(main).contains("阳光花园"));
    }
}
