/*
 * Switches community 1001 to edition 1 with cBrake set, then opens visitor registration from the
 * visit list. After picking a start time and a duration, it registers without a name and then asks
 * for a reminder without a phone. Each step must show its prompt toast, and the visitappoints row
 * count must not change.
 */
package app.visit;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Rule: where the community asks for the visitor's name (edition 1, which lists the doors a visitor
 * may get) and offers SMS reminders, a missing name or phone gets the code's prompt and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPromptTest {

    @Test
    public void missingNameOrPhoneIsPrompted() throws Exception {
        DoorServer server = Launcher.startServer();
        Map<String, Object> community = server.store().first("communities", "cOrgid", "1001");
        community.put("cEdition", "1");
        community.put("cBrake", "1");
        // The row count is taken before any step, so the final check shows that no appointment was
        // stored.
        int rows = server.store().table("visitappoints").size();
        Activity list = VisitScreens.openVisits(server);
        Launcher.toolBar(list).commonToolRightLayout.performClick();
        FragmentActivity reg = (FragmentActivity) Launcher.next(list);
        // With edition 1 the form lists the allowed doors joined by slashes, and waiting for that
        // text means the community data has loaded.
        Launcher.waitFor(() -> Launcher.texts(reg).contains("小区南门/1栋1单元门/1栋2单元门"));
        reg.findViewById(R.id.startTimeSelectLayout).performClick();
        Launcher.dialog(reg, "startTimeSelect").findViewById(R.id.rightTextView).performClick();
        reg.findViewById(R.id.timeButton1).performClick();

        reg.findViewById(R.id.personRegisterButton).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.personNameEditText)).setText("赵敏");
        reg.findViewById(R.id.alertTimeLayout).performClick();
        assertEquals("请先输入访客联系电话", ShadowToast.getTextOfLatestToast());
        // Gives any request started by the taps time to reach the server before the rows are
        // counted again.
        Launcher.idle(1000);
        assertEquals(rows, server.store().table("visitappoints").size());
    }
}
