/*
 * Answers visitor requests through the screens and checks each outcome both on screen and in the
 * server's "visitappoints" rows. An owner approves 黄忠 from the requests tab and refuses 马超 from
 * that visit's detail screen. Approval stores cAgreeopen "1" on id 508, and refusal stores "2" on
 * id 507. A freshly opened visitor screen must then list 刘师傅 but neither answered request.
 */
package app.visit;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: approve a visitor's request in the requests tab, refuse another on its detail screen; both leave the requests list, an unanswered one stays. */
@RunWith(RobolectricTestRunner.class)
public class VisitRequestTest {

    @Test
    public void approveAndRefuseRequests() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity main = Launcher.login(server, "13800000001", false);
        Activity list = VisitScreens.open(main, R.id.buttonfkyy);
        Launcher.click(list, "访问请求");
        // row scrolls each shown list position by position, so it finds rows that start off
        // screen.
        Launcher.waitFor(() -> Launcher.row(list, "黄忠", R.id.agreeButton) != null);
        Launcher.row(list, "黄忠", R.id.agreeButton).findViewById(R.id.agreeButton).performClick();
        // The store is checked first because the answer reaches the server asynchronously, before
        // the row is redrawn.
        Launcher.waitFor(() -> "1".equals(server.store().first("visitappoints", "id", 508).get("cAgreeopen")));
        // The row is looked up again on each pass because the list may rebind it after the reply.
        Launcher.waitFor(() -> {
            View row = Launcher.row(list, "黄忠", R.id.agreeTextView);
            return row != null && row.findViewById(R.id.agreeTextView).isShown();
        });
        View answered = Launcher.row(list, "黄忠", R.id.agreeTextView);
        assertEquals("同意", ((TextView) answered.findViewById(R.id.agreeTextView)).getText().toString());
        assertFalse(answered.findViewById(R.id.agreeButton).isShown());
        // With its button hidden, the answered row must still span its parent's full width.
        assertEquals(((View) answered.getParent()).getWidth(), answered.getWidth());

        Launcher.click(list, "访问列表");
        Launcher.click(list, "马超");
        Activity detail = Launcher.next(list);
        // A pending request shows the prompt text, agree and refuse, and neither finish nor share.
        assertTrue(Launcher.texts(detail).contains("亲，请您处理该条访问请求~"));
        assertFalse(Launcher.texts(detail).contains("亲，该请求已结束～"));
        assertTrue(detail.findViewById(R.id.agreeButton).isShown() && detail.findViewById(R.id.unagreeButton).isShown());
        assertFalse(detail.findViewById(R.id.finishButton).isShown() || detail.findViewById(R.id.shareButton).isShown());
        detail.findViewById(R.id.unagreeButton).performClick();
        // Refusing only takes effect after the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.waitFor(() -> Launcher.texts(detail).contains("亲，该请求已拒绝~"));
        assertTrue(Launcher.texts(detail).contains("已拒绝访问"));
        assertFalse(detail.findViewById(R.id.finishButton).isEnabled() || detail.findViewById(R.id.unagreeButton).isShown());
        assertEquals("2", server.store().first("visitappoints", "id", 507).get("cAgreeopen"));

        Activity again = VisitScreens.open(main, R.id.buttonfkyy);
        Launcher.click(again, "访问请求");
        // Waiting for the unanswered row first ensures the list has loaded, so the null checks
        // below cannot pass on an empty list.
        Launcher.waitFor(() -> Launcher.row(again, "刘师傅", R.id.agreeButton) != null);
        assertNull(Launcher.row(again, "黄忠", R.id.agreeButton));
        assertNull(Launcher.row(again, "马超", R.id.agreeButton));
    }
}
