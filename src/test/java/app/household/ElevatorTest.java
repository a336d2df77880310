/*
 * Goes from the home screen's yzSearchPartView to YzModifyDetailActivity, then through
 * elevatorLayout to a YzListDetailActivity. It checks the elevator rows listed there, each written
 * as building, unit, elevator and floor.
 */
package app.household;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import app.module.activity.yzpage.YzModifyDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner opens the personal details and sees the floors the elevators take them to. */
@RunWith(RobolectricTestRunner.class)
public class ElevatorTest {

    @Test
    public void listsElevatorFloors() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        main.findViewById(R.id.yzSearchPartView).performClick();
        Activity details = Launcher.next(main);
        assertTrue(details instanceof YzModifyDetailActivity);
        details.findViewById(R.id.elevatorLayout).performClick();
        Activity list = Launcher.next(details);
        assertTrue(list instanceof YzListDetailActivity);
        Launcher.waitText(list, "1栋-1单元-1号梯-10层");
        assertTrue(Launcher.texts(list).contains("1栋-2单元-2号梯-20层"));
        // texts is compared by whole strings, so this is the floor-1 row of elevator 1 being
        // absent, not a near match. Only the floors 10 and 20 seen above are expected.
        assertFalse(Launcher.texts(list).contains("1栋-1单元-1号梯-1层"));
    }
}
