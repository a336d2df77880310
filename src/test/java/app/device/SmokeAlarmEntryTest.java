/*
 * Logs in as staff and opens three alarm entries of the services grid in turn: smoke alarms, trash
 * cans and charging piles. Each list must load a known device of the community. The smoke list
 * must have a row ending in 未处理, and the pile list a row that is both online and charging. Each
 * screen is finished before the grid is tapped again.
 */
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

/** Job: staff open the services grid's alarm entries (smoke alarms, trash cans, charging piles) and see the community's devices. */
@RunWith(RobolectricTestRunner.class)
public class SmokeAlarmEntryTest {

    @Test
    public void smokeAlarmList() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000002", true);
        Launcher.grid(main, "智能烟感报警");
        Activity alarms = Launcher.next(main);
        assertTrue(alarms instanceof ZNbaojingListActivity);
        Launcher.waitText(alarms, "1栋1单元楼道");
        // The test uses endsWith rather than equals because the state follows other words in the
        // same text.
        assertTrue(Launcher.texts(alarms).toString(), Launcher.texts(alarms).stream().anyMatch(t -> t.endsWith("未处理")));
        alarms.finish();

        Launcher.grid(main, "智能垃圾桶报警");
        Activity trash = Launcher.next(main);
        Launcher.waitText(trash, "南门垃圾桶");
        trash.finish();

        Launcher.grid(main, "智能充电桩管理");
        Activity piles = Launcher.next(main);
        Launcher.waitText(piles, "1栋车棚充电桩");
        // Both words must appear in one text, so a pile that is online but idle would not pass.
        assertTrue(Launcher.texts(piles).toString(), Launcher.texts(piles).stream().anyMatch(t -> t.contains("在线") && t.contains("充电中")));
    }
}
