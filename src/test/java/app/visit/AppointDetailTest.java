/*
 * Opens the owner's visit list and the detail of a current appointment. It checks the visitor
 * fields and that only the finish and share buttons show. Sharing opens the pass, whose QR decodes
 * to reservation 502. Finishing sets cIsleave on that row, and once the result is handed back the
 * list row shows the ended state. A second appointment is deleted through the toolbar's right-hand
 * menu, which sets cIsdel and removes it from the list.
 */
package app.visit;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: an appointment's detail — show its QR again, mark the visitor as left (the list follows); cancel another, which leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class AppointDetailTest {

    @Test
    public void showQrMarkLeftAndCancel() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity list = VisitScreens.openVisits(server);
        Launcher.waitFor(() -> Launcher.texts(list).contains("周杰"));
        Launcher.click(list, "周杰");
        Activity detail = Launcher.next(list);
        assertTrue(Launcher.texts(detail).containsAll(java.util.Arrays.asList("周杰", "13900000012", "京A12345",
                "2035-06-01 09:00", "2035-06-01 11:00", "亲，客人走了吗？")));
        assertTrue(detail.findViewById(R.id.finishButton).isShown() && detail.findViewById(R.id.shareButton).isShown());
        // The agree and refuse buttons stay hidden for this appointment.
        assertFalse(detail.findViewById(R.id.agreeButton).isShown() || detail.findViewById(R.id.unagreeButton).isShown());

        detail.findViewById(R.id.shareButton).performClick();
        Activity pass = Launcher.next(detail);
        assertEquals(502, Launcher.decode(server, VisitScreens.passCode(pass)).GetReserveID());

        detail.findViewById(R.id.finishButton).performClick();
        Launcher.waitFor(() -> Launcher.texts(detail).contains("亲，该请求已结束～"));
        assertEquals("1", server.store().first("visitappoints", "id", 502).get("cIsleave"));
        // The left toolbar button leaves the detail, and its result is passed to the list before
        // the row's state is read.
        Launcher.toolBar(detail).commonToolLeftLayout.performClick();
        Launcher.result(list, detail);
        assertEquals("已结束", ((TextView) Launcher.row(list, "周杰").findViewById(R.id.col3TextView)).getText());

        Launcher.click(list, "陈静");
        Activity other = Launcher.next(list);
        Launcher.toolBar(other).commonToolRightLayout.performClick();
        // The menu is a PopupWindow, outside the activity's view tree, so it is reached through
        // Robolectric's application shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView()).performItemClick(null, 0, 0);
        // The detail finishes itself once the delete has gone through, and only then is the row
        // checked.
        Launcher.waitFor(other::isFinishing);
        assertEquals("1", server.store().first("visitappoints", "id", 501).get("cIsdel"));
        Launcher.result(list, other);
        assertFalse(Launcher.texts(list).contains("陈静"));
    }
}
