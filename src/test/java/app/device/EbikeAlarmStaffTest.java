/*
 * Runs the staff side of alarm handling. The staff number logs in with the flag set and taps the
 * e-bike watch entry in the grid; the alarm list opens with no terms screen in between. In the
 * alarming record's detail, staff confirm a call to the owner and then confirm the cancel. The
 * server row must end in state 2 with release type 1, and the list must drop its alarming row.
 */
package app.device;

import android.Manifest;
import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: staff see the community's open e-bike alarms, phone the owner and cancel the alarm. */
@RunWith(RobolectricTestRunner.class)
public class EbikeAlarmStaffTest {

    @Test
    public void staffCallsOwnerAndCancels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000002", true);
        Launcher.grid(main, "电瓶车看护");
        Activity alarms = Launcher.next(main);
        Launcher.waitText(alarms, "状态：报警");
        Launcher.click(alarms, "状态：报警");

        Activity detail = Launcher.next(alarms);
        Launcher.waitText(detail, "当前状态：报警");
        detail.findViewById(R.id.callhostLayout).performClick();
        Launcher.confirm();
        // CALL_PHONE was granted at the start, so the confirmed call shows up as an ACTION_CALL
        // intent carrying the owner's login number.
        assertEquals("tel:13800000001", Screens.dialled(detail));

        detail.findViewById(R.id.okButton).performClick();
        Launcher.confirm();
        Map<String, Object> alarm = server.store().first("electrAlarms", "id", "a1");
        Launcher.waitFor(detail::isFinishing);
        assertEquals("2", alarm.get("cState"));
        // The staff cancel stores release type 1, while the owner's cancel in the owner test
        // stores 2.
        assertEquals("1", alarm.get("cReleasetype"));
        Launcher.result(alarms, detail);
        Launcher.waitFor(() -> !Launcher.texts(alarms).contains("状态：报警"));
    }
}
