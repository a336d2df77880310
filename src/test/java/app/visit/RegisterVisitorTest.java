/*
 * Fills in visitor registration with a name, a phone, a start time and the third duration button.
 * It types a plate on the car-number screen and registers. The stored visitappoints row carries
 * the phone and a seven-character plate. The pass screen that opens shows the visitor, plate and
 * times, and its QR decodes to rule 53, a 24-hour window and two doors.
 */
package app.visit;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;

import com.dalsaria.encode.WdCode;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: register a visitor (time, plate) and get the visitor's QR pass (rule 53) for the doors of my unit. */
@RunWith(RobolectricTestRunner.class)
public class RegisterVisitorTest {

    @Test
    public void registeredVisitorGetsPass() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity list = VisitScreens.openVisits(server);
        Launcher.toolBar(list).commonToolRightLayout.performClick();
        FragmentActivity reg = (FragmentActivity) Launcher.next(list);
        ((EditText) reg.findViewById(R.id.personNameEditText)).setText("赵敏");
        ((EditText) reg.findViewById(R.id.personPhoneEditText)).setText("13912345678");
        reg.findViewById(R.id.startTimeSelectLayout).performClick();
        Launcher.dialog(reg, "startTimeSelect").findViewById(R.id.rightTextView).performClick();
        // timeButton3 picks the duration that yields the 24-hour window checked at the end.
        reg.findViewById(R.id.timeButton3).performClick();

        reg.findViewById(R.id.inputCarNumLayout).performClick();
        Activity car = Launcher.next(reg);
        GridView keys = (GridView) car.findViewById(R.id.selectNoScrollGridView);
        // Seven key taps, one for each plate character, match the length check below.
        for (int key : new int[] {0, 10, 1, 2, 3, 4, 5}) {
            keys.performItemClick(null, key, key);
        }
        car.findViewById(R.id.okButton).performClick();
        // The plate reaches the registration form only when the car screen's result is handed
        // over.
        Launcher.result(reg, car);

        reg.findViewById(R.id.personRegisterButton).performClick();
        Launcher.waitFor(reg::isFinishing);
        // The list receives the finished registration's result before the pass screen is taken
        // from it.
        Launcher.result(list, reg);
        Map<String, Object> row = server.store().first("visitappoints", "cName", "赵敏");
        assertEquals("13912345678", row.get("cTel"));
        assertEquals(7, String.valueOf(row.get("cCarid")).length());

        Activity pass = Launcher.next(list);
        String content = VisitScreens.passCode(pass);
        assertTrue(Launcher.texts(pass).containsAll(java.util.Arrays.asList("赵敏(人数:1)",
                row.get("cCarid"), row.get("cVisitstart"), row.get("cVisitend"))));
        WdCode code = Launcher.decode(server, content);
        assertEquals(53, code.GetEncodeRule());
        // End minus start is 24 × 3600 = 86400 seconds.
        assertEquals(24 * 3600, code.GetTimeEnd() - code.GetTimeStart());
        assertEquals(2, code.GetDoorNum());
        // Only the low 24 bits of each door value are compared (16777216 is 2^24), which gives
        // doors 1 and 2.
        assertEquals(1, code.GetDoor(0) % 16777216);
        assertEquals(2, code.GetDoor(1) % 16777216);
    }
}
