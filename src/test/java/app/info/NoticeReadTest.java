/*
 * Follows one notice from unread to read and across a restart. The owner opens the notice list and
 * taps the first of its two rows. The test then checks the detail shown on the same screen, and
 * waits until the server has stored a read record for n1 with the owner's community and org ids.
 * After both activities finish, a restart shows row 0 read and row 1 still unread.
 */
package app.info;

import android.view.View;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqggpage.SqggActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the community's notices are listed, one is read, and it still shows as read after a restart. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReadTest {

    @Test
    public void readNoticeStaysReadAfterRestart() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        SqggActivity list = Info.openNotices(main);
        // Exactly two notices are listed, and the first starts with its unread dot visible.
        assertEquals(2, Info.rows(list.sqggListPageView.recyclerView.getRecyclerView()));
        assertEquals(View.VISIBLE, Info.dot(list, 0));

        Info.row(list.sqggListPageView.recyclerView.getRecyclerView(), 0).performClick();
        // The detail opens inside SqggActivity itself, by making detailLayout visible, not by
        // starting a new activity.
        Launcher.waitFor(() -> list.detailLayout.getVisibility() == View.VISIBLE
                && Launcher.texts(list).contains("停水通知"));
        // The notice body reaches the WebView through loadDataWithBaseURL, so it is checked
        // through that call's data.
        assertTrue(shadowOf(list.sqggWebView).getLastLoadDataWithBaseURL().data.contains("1栋停水检修"));
        // The read record is written to the server some time after the tap, so the test waits for
        // it before reading its fields.
        Launcher.waitFor(() -> !server.store().where("noticeReadstatuses", "cNoticeid", "n1").isEmpty());
        Map<String, Object> read = server.store().first("noticeReadstatuses", "cNoticeid", "n1");
        assertEquals("101", read.get("cCommunityuid"));
        assertEquals("1001", read.get("cOrgid"));
        list.finish();
        // Both screens finish before restarting, so the second list comes from a new launch.
        main.finish();

        SqggActivity list2 = Info.openNotices(Launcher.restart());
        assertEquals(View.INVISIBLE, Info.dot(list2, 0));
        // Only the tapped notice stays read after the restart; the other keeps its dot.
        assertEquals(View.VISIBLE, Info.dot(list2, 1));
    }
}
