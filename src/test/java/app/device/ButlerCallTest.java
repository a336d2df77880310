package app.device;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.datasystem.TblVoiceCallHistory;
import app.module.activity.hsmodule.contators.HsCallActivity;
import app.module.activity.mainactivity.MainActivity;
import apphelper.ctrlrecylerview.ExRecyclerView;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the owner finds the butler in the property directory, calls her over the network (the
 * stand-in can't reach her) and by phone, and finds both calls in the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class ButlerCallTest {

    @Test
    public void voipAndPhoneCallsAreLogged() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DoorServer server = Launcher.startServer();
        for (int i = 1; i <= 55; i++) {
            // more staff than a page (50) holds: the second page is a partial one
            Map<String, Object> staff = new HashMap<>();
            staff.put("cOrgid", "1001");
            staff.put("cRealname", "保安" + i);
            staff.put("cTel", "139000000" + (10 + i));
            server.store().insert("estates", staff);
        }
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.grid(main, "物业管家");
        Activity book = Launcher.next(main);
        assertTrue(book instanceof HsCallActivity);
        Launcher.waitText(book, "王芳");

        book.findViewById(R.id.callIamgeView).performClick();
        Launcher.pick(0);
        Activity call = Launcher.next(book);
        Launcher.waitFor(call::isFinishing);
        Launcher.waitFor(() -> !server.store().table("callPushes").isEmpty());
        Map<String, Object> push = server.store().table("callPushes").get(0);
        assertEquals("hx13800000002", push.get("cHxusername"));
        assertEquals("1001", push.get("cOrgid"));

        book.findViewById(R.id.callIamgeView).performClick();
        Launcher.pick(1);
        assertEquals("tel:13800000002", Screens.dialled(book));

        List<TblVoiceCallHistory> calls = TblVoiceCallHistory.findDatas("1001", "0", "hx13800000001");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).isMakecallphone());
        assertEquals("通话结束", calls.get(1).getFailReason());
        Launcher.toolBar(book).commonToolRightLayout.performClick();
        Activity log = Launcher.next(book);
        Launcher.waitText(log, "网络电话   未接听");
        assertTrue(Launcher.texts(log).toString(), Launcher.texts(log).contains("普通电话"));

        // pulling up at the bottom of the directory loads the partial second page, and then no row twice
        RecyclerView list = ((ExRecyclerView) book.findViewById(R.id.exRecyclerView)).getRecyclerView();
        Launcher.pullUp(list);
        Launcher.row(book, "保安55");
        Launcher.pullUp(list);
        assertEquals(1, rows(list, "保安55"));
    }

    /** How many rows of the list show the text. */
    private static int rows(RecyclerView list, String text) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Launcher.idle(10);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Launcher.texts(holder.itemView).contains(text)) {
                n++;
            }
        }
        return n;
    }
}
