package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNbaojingListActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job: staff open the services grid's smoke alarm entry and see the community's alarms. */
@RunWith(RobolectricTestRunner.class)
public class SmokeAlarmEntryTest {

    @Test
    public void smokeAlarmList() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Screens.login(server, "13800000002", true);
        Screens.grid(main, "智能烟感报警");
        Activity alarms = Launcher.next(main);
        assertTrue(alarms instanceof ZNbaojingListActivity);
        Screens.waitText(alarms, "1栋1单元楼道");
        assertTrue(Launcher.texts(alarms).toString(), Launcher.texts(alarms).stream().anyMatch(t -> t.endsWith("未处理")));
    }
}
