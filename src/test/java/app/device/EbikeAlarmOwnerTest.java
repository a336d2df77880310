/*
 * Follows an owner from the e-bike list to its alarm records. The owner opens the record still
 * reading 状态：报警 and cancels it from the detail screen's ok button after a confirmation. The
 * server's alarm a1 must end with cState 2 and cReleasetype 2. Once the detail's result is handed
 * back, no row may still read as alarming.
 */
package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.ddcyjlist.history.DdcHistoryDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner opens the e-bike's alarms, reads the open one and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class EbikeAlarmOwnerTest {

    @Test
    public void ownerCancelsAlarm() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity list = Screens.ebikes(main);
        Launcher.click(list, "报警记录");
        Activity alarms = Launcher.next(list);
        Launcher.waitText(alarms, "状态：报警");
        Launcher.click(alarms, "状态：报警");

        Activity detail = Launcher.next(alarms);
        assertTrue(detail instanceof DdcHistoryDetailActivity);
        Launcher.waitText(detail, "当前状态：报警");
        assertTrue(Launcher.texts(detail).contains("详        情：车棚内电瓶车异常移动"));
        detail.findViewById(R.id.okButton).performClick();
        Launcher.confirm();
        Map<String, Object> alarm = server.store().first("electrAlarms", "id", "a1");
        // The asserts on this row run only after the detail screen has finished, which is after
        // the cancel request went through.
        Launcher.waitFor(detail::isFinishing);
        assertEquals("2", alarm.get("cState"));
        assertEquals("2", alarm.get("cReleasetype"));

        Launcher.result(alarms, detail);
        Launcher.waitFor(() -> !Launcher.texts(alarms).contains("状态：报警"));
        // Counts exact matches, so two rows must read 状态：已处理: the cancelled one and one already
        // handled.
        assertEquals(2, Launcher.texts(alarms).stream().filter("状态：已处理"::equals).count());
    }
}
