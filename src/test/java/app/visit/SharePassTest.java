/*
 * Drives the share-a-pass flow against a freshly seeded local DoorServer. It logs in, opens a
 * visit from the visitor list, reads the pass code from the pass screen, then tries two share
 * buttons and sends an SMS invitation to two typed numbers. The result is checked in the server's
 * store, where the "sms" rows for cVisitid 502 must match the typed phones in order and carry the
 * pass code.
 */
package app.visit;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import apphelper.ctrlrecylerview.ExRecyclerView;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Job: share a pass — QQ answers not installed; the SMS invitation reaches the stand-in for the phones typed. */
@RunWith(RobolectricTestRunner.class)
public class SharePassTest {

    @Test
    public void smsInvitationReachesServer() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity list = VisitScreens.openVisits(server);
        // The list fills from server replies, so the looper runs until the row appears; clicking
        // earlier would find nothing to click.
        Launcher.waitFor(() -> Launcher.texts(list).contains("周杰"));
        Launcher.click(list, "周杰");
        Activity detail = Launcher.next(list);
        detail.findViewById(R.id.shareButton).performClick();
        Activity pass = Launcher.next(detail);
        // Read before leaving the pass screen; passCode blocks until the screen has cached its QR
        // content.
        String code = VisitScreens.passCode(pass);

        pass.findViewById(R.id.wxButton).performClick();
        pass.findViewById(R.id.qqButton).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        pass.findViewById(R.id.dxButton).performClick();
        Activity sms = Launcher.next(pass);
        RecyclerView rows = ((ExRecyclerView) sms.findViewById(R.id.exRecyclerView)).getRecyclerView();
        ((EditText) rows.getChildAt(0).findViewById(R.id.editText)).setText("13911112222");
        // Idling after clicking the second row's button lets the click's work run on the main
        // looper before that row's field is written.
        rows.getChildAt(1).findViewById(R.id.button).performClick();
        Launcher.idle(300);
        ((EditText) rows.getChildAt(1).findViewById(R.id.editText)).setText("13933334444");
        Launcher.toolBar(sms).commonToolRightLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The SMS screen finishing is the sign that the confirmed send has completed.
        Launcher.waitFor(sms::isFinishing);

        List<Map<String, Object>> sent = server.store().where("sms", "cVisitid", 502);
        // Only the first row's cQrcode is compared with the code read at the start.
        assertEquals(2, sent.size());
        assertEquals("13911112222", sent.get(0).get("cTel"));
        assertEquals("13933334444", sent.get(1).get("cTel"));
        assertEquals(code, sent.get(0).get("cQrcode"));
    }
}
