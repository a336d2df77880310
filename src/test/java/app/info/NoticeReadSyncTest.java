/*
 * Checks that notice read marks come from the server onto a phone that holds none of its own.
 * Before login it inserts a read record for notice n2, keyed to org 1001 and community user 101.
 * It then opens the notice list and waits for the second row's dot to hide, while the first row's
 * dot stays visible.
 */
package app.info;

import android.view.View;

import app.module.activity.sqggpage.SqggActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Rule: a phone that holds no read marks takes the owner's read marks from the server. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReadSyncTest {

    @Test
    public void readMarksComeFromServerOnAFreshPhone() throws Exception {
        DoorServer server = Launcher.startServer();
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("cNoticeid", "n2");
        read.put("cOrgid", "1001");
        read.put("cCommunityuid", "101");
        read.put("cAuthtype", "2");
        read.put("cReadtime", "2025-12-16 08:00:00");
        // The record is inserted before login, so the phone can only learn about it from the
        // server.
        server.store().insert("noticeReadstatuses", read);

        SqggActivity list = Info.openNotices(Launcher.login(server, "13800000001", false));
        // The marks may arrive after the list is shown, so the test waits for row 1's dot rather
        // than asserting it at once.
        Launcher.waitFor(() -> Info.dot(list, 1) == View.INVISIBLE);
        assertEquals(View.VISIBLE, Info.dot(list, 0));
    }
}
