/*
 * Drives the charging flow end to end against the DoorServer. The owner logs in and the main
 * screen is given a scanned pile code. On the port screen the owner selects the second port and
 * the two-hour option, then pays. The test then reads the server's store for the new charging
 * record and the pile's port list, and finds the record again under the toolbar of the e-bike
 * list. Each store read comes after a wait, because the app's request has to land before the row
 * exists.
 */
package app.device;

import android.app.Activity;
import android.widget.GridView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.ddcyjlist.DdccdManageActivity;
import app.module.activity.sqfw.ddcyjlist.DdccdResultActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner scans a charging pile's code, picks a free port and two hours, and starts charging. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @Test
    public void scanPileAndStartCharging() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.scan(main, "DPCCDZ_P1001");

        Activity manage = Launcher.next(main);
        assertTrue(manage instanceof DdccdManageActivity);
        Launcher.waitText(manage, "4号位");
        GridView ports = (GridView) manage.findViewById(R.id.cddkGridView);
        // Grid position 1 is the second cell, and the record below must say port 2, so ports are
        // numbered from one while the grid counts from zero.
        ports.performItemClick(ports.getChildAt(1), 1, 1);
        Launcher.click(manage, "2小时");
        manage.findViewById(R.id.payButton).performClick();

        Launcher.waitFor(() -> !server.store().table("chargingRecs").isEmpty());
        Map<String, Object> rec = server.store().table("chargingRecs").get(0);
        assertEquals(2, rec.get("cPort"));
        // Two hours are kept as minutes: 2 × 60 = 120.
        assertEquals(120, rec.get("cMinute"));
        // The assertion compares with 2L, so element 1 of the pile's ports list must be a boxed
        // Long equal to 2; an Integer 2 would not be equal.
        assertEquals(2L, ((List<?>) server.store().first("chargingPiles", "id", "P1001").get("ports")).get(1));
        Launcher.next(manage, DdccdResultActivity.class);

        // The charging records (the e-bike list's toolbar) show what the two hours come to.
        Activity bikes = Screens.ebikes(main);
        Launcher.toolBar(bikes).commonToolRightLayout.performClick();
        Activity records = Launcher.next(bikes);
        Launcher.waitText(records, "时长:120分钟");
        // Duration and amount share one text, separated by two spaces; if it is missing, the
        // failure message prints every text on the screen.
        assertTrue(Launcher.texts(records).toString(), Launcher.texts(records).contains("时长:120分钟  金额:3.0元"));
    }
}
