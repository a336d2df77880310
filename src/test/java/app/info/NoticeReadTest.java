package app.info;

import android.app.Activity;
import android.view.View;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqggpage.SqggActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the community's notices are listed, one is read, and it still shows as read after a restart. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReadTest {

    @Test
    public void readNoticeStaysReadAfterRestart() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Info.login(server);
        SqggActivity list = Info.openNotices(main);
        assertEquals(2, Info.rows(list.sqggListPageView.recyclerView.getRecyclerView()));
        assertEquals(View.VISIBLE, Info.dot(list, 0));

        Info.row(list.sqggListPageView.recyclerView.getRecyclerView(), 0).performClick();
        Launcher.waitFor(() -> list.detailLayout.getVisibility() == View.VISIBLE
                && "停水通知".equals(list.titleTextView.getText().toString())); // TMPDBG
        Launcher.waitFor(() -> !server.store().where("noticeReadstatuses", "cNoticeid", "n1").isEmpty());
        Map<String, Object> read = server.store().first("noticeReadstatuses", "cNoticeid", "n1");
        assertEquals("101", read.get("cCommunityuid"));
        assertEquals("1001", read.get("cOrgid"));
        list.finish();
        main.finish();

        // A new process: the in-memory session is gone, the stored data stays.
        Field instance = MemData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity again = Launcher.launch();
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        SqggActivity list2 = Info.openNotices((MainActivity) again);
        assertEquals(View.INVISIBLE, Info.dot(list2, 0));
        assertEquals(View.VISIBLE, Info.dot(list2, 1));
    }
}
