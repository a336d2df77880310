/*
 * Drives the owner's side of one care alarm from the main screen, checking the server's record for
 * alarm fa1 after each step. The owner goes from the care grid to a plan's alarm list and opens
 * the same alarm's detail twice. The first time asks the staff for help, and the second confirms
 * that all is well. The asserts read fields of the map held from the store, so they see the values
 * the server has written after each detail screen closes.
 */
package app.household;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.qinqkhhistory.QinqikhHistoryListTabActivity;
import app.module.activity.qinqkhhistory.QinqkhDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner sees a care plan's alarms, asks the staff for help, then confirms all is well. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OwnerAlarmTest {

    @Test
    public void appealsThenCancels() throws Exception {
        DoorServer server = Launcher.startServer();
        // The false flag goes with the owner's number; the staff tests pass true with a different
        // number.
        MainActivity main = Launcher.login(server, "13800000001", false);
        // The asserts on cState and cReleasetype below read this same map after the server handles
        // each request, so it must be the store's row rather than a snapshot.
        Map<String, Object> alarm = server.store().first("familyalarms", "id", "fa1");

        Launcher.grid(main, "亲情看护");
        Activity plans = Launcher.next(main);
        // The plan row's recordLayout, not the row itself, is the view that leads to the alarm
        // list.
        Launcher.row(plans, "居家看护套餐").findViewById(R.id.recordLayout).performClick();
        Activity alarms = Launcher.next(plans);
        assertTrue(alarms instanceof QinqikhHistoryListTabActivity);
        Launcher.waitText(alarms, "1栋1单元101 卧室");
        // The seeded alarm starts out as handled, so the status change to 求助 later on comes from
        // this test.
        assertTrue(Launcher.texts(alarms).contains("状态：已处理"));

        Launcher.row(alarms, "1栋1单元101 卧室").performClick();
        Activity detail = Launcher.next(alarms);
        assertTrue(detail instanceof QinqkhDetailActivity);
        Launcher.waitText(detail, "被监护人：李桂英");
        Launcher.click(detail, "确认求助");
        Launcher.confirm();
        Launcher.waitFor(detail::isFinishing);
        // The help request moves cState from its seeded value to "1".
        assertEquals("1", alarm.get("cState"));
        // Passes the detail's result back to the list before waiting for the list to show the new
        // status.
        Launcher.result(alarms, detail);
        Launcher.waitText(alarms, "状态：求助");

        Launcher.row(alarms, "1栋1单元101 卧室").performClick();
        detail = Launcher.next(alarms);
        Launcher.waitText(detail, "已求助");
        // Once help has been asked, okButton is disabled, so the only way to close the alarm from
        // here is to confirm that all is well.
        assertFalse(detail.findViewById(R.id.okButton).isEnabled());
        Launcher.click(detail, "已确认安全无需求助");
        Launcher.confirm();
        Launcher.waitFor(detail::isFinishing);
        assertEquals("2", alarm.get("cState"));
        // Release type "0" marks a close by the owner; StaffAlarmTest's close with a voice note
        // leaves "2".
        assertEquals("0", alarm.get("cReleasetype"));
    }
}
