/*
 * Checks the staff rule for closing an alarm as "owner at home". The staff member takes on alarm
 * fa1 and submits with no recording, which is refused with a toast while cState stays "3". Picking
 * the other situation with rightCheckLayout then lets the same submit go through, and it stores
 * situation "1" with an empty record.
 */
package app.household;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Rule: staff can't close an alarm as "owner at home" without a voice note; "owner away" needs none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StaffAlarmRulesTest {

    @Test
    public void ownerAtHomeNeedsRecording() throws Exception {
        DoorServer server = Launcher.startServer();
        // The true flag logs in the staff account, which reaches the alarm list straight from the
        // grid, with no plan list in between.
        MainActivity main = Launcher.login(server, "13800000002", true);
        Map<String, Object> alarm = server.store().first("familyalarms", "id", "fa1");

        Launcher.grid(main, "亲情看护");
        Activity alarms = Launcher.next(main);
        Launcher.row(alarms, "1栋1单元101 卧室").performClick();
        Activity detail = Launcher.next(alarms);
        Launcher.waitText(detail, "被监护人：李桂英");
        Launcher.click(detail, "我来处理");
        Launcher.confirm();
        // The handler's name shows only after the server has accepted the take-on.
        Launcher.waitText(detail, "处理人姓名：王管家");

        Launcher.click(detail, "确认并提交");
        Launcher.confirm();
        Launcher.waitToast("请录音确认业主在家～");
        // A refused submit leaves the alarm in the taken-on state "3", not closed.
        assertEquals("3", alarm.get("cState"));

        // Switches the situation choice so that no voice note is needed before submitting again.
        detail.findViewById(R.id.rightCheckLayout).performClick();
        Launcher.click(detail, "确认并提交");
        Launcher.confirm();
        Launcher.waitFor(detail::isFinishing);
        assertEquals("2", alarm.get("cState"));
        assertEquals("1", alarm.get("cSituation"));
        // No recording was made, so cRecord is stored as an empty string rather than a URL.
        assertEquals("", alarm.get("cRecord"));
    }
}
