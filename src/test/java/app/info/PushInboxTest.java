/*
 * Checks the message inbox against pushes saved locally as a push would save them. After login it
 * waits until the device's push client id has reached the server. It then saves seven
 * TblTransmission rows, each a minute older than the last, raises the new-push flag and refreshes
 * the toolbar bell. Tapping the bell clears its mark and the flag and opens the inbox. Each row is
 * tapped in turn, and the test checks the screen that row starts and the id passed in its extras.
 * Last, every stored push must be flagged read.
 */
package app.info;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkListTabActivity;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.qinqkhhistory.QinqkhDetailActivity;
import app.module.activity.sqfw.ddcyjlist.history.DdcHistoryDetailActivity;
import app.module.activity.sqfw.yydetail.YyLfActivity;
import app.module.activity.sqggpage.SqggActivity;
import app.module.activity.wyfeeactivity.WyFeeDetailActivity;
import apphelper.ctrlrecylerview.ExRecyclerView;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: pushed messages (stored as a push would store them) raise the bell's mark, are listed in
 * the inbox newest first, and each type opens the screen the inbox routes it to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {

    @Test
    public void storedPushesAreListedAndOpenTheirScreens() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        // The device's push client id went to the server on login.
        Launcher.waitFor(() -> server.store().first("clientids", "cUserid", 1L) != null);

        // Each pair holds a push type and the id of the object it points to; the i-th pair must
        // open opens[i].
        String[][] pushes = {{"3", "n1"}, {"4", "f1"}, {"2", "v1"}, {"7", "o1"}, {"1", "lf1"}, {"15", "c1"}, {"16", "e1"}};
        Class<?>[] opens = {SqggActivity.class, WyFeeDetailActivity.class, FkListTabActivity.class,
                HuiptFeeDetailActivity.class, YyLfActivity.class, QinqkhDetailActivity.class, DdcHistoryDetailActivity.class};
        long now = System.currentTimeMillis();
        for (int i = 0; i < pushes.length; i++) {
            TblTransmission push = new TblTransmission();
            push.setType(pushes[i][0]);
            push.setObjectid(pushes[i][1]);
            push.setTitle("消息" + i);
            push.setContent("内容" + i);
            push.setOrgid("1001");
            push.setLoginid("1");
            push.setCommunituserid("101");
            // Push i is stamped i minutes before now, so push 0 is newest; a newest-first inbox
            // then puts push i in row i, which the loop below relies on.
            push.setTimeindb(now - i * 60000L);
            // save() stores the push locally; nothing is sent through the server.
            push.save();
        }
        UserMessageListActivity.setHadnewPush(true);
        // The bell's mark only shows after this refresh reads the flag just set.
        main.refreshPushState();

        CommonToolBar bar = (CommonToolBar) main.findViewById(R.id.commonToolBar);
        assertEquals(View.VISIBLE, bar.roundImageView.getVisibility());
        bar.imageTitleLayout.performClick();
        // The mark hides as soon as the bell is tapped, before the inbox has opened.
        assertEquals(View.GONE, bar.roundImageView.getVisibility());
        UserMessageListActivity inbox = (UserMessageListActivity) Launcher.next(main);
        // The flag is set with a boolean but read back as the string "0" once the inbox has
        // opened.
        assertEquals("0", UserMessageListActivity.getHadnewPush());

        RecyclerView list = ((ExRecyclerView) inbox.findViewById(R.id.exRecyclerView)).getRecyclerView();
        assertEquals(pushes.length, Info.rows(list));
        for (int i = 0; i < pushes.length; i++) {
            View row = Info.row(list, i);
            assertEquals("消息" + i, ((TextView) row.findViewById(R.id.titleView)).getText().toString());
            // Every row still shows its unread dot when it is reached, since rows are tapped only
            // one at a time.
            assertEquals(View.VISIBLE, row.findViewById(R.id.roundImageView).getVisibility());
            row.performClick();
            // getNextStartedActivity takes the intent just fired, so each check sees only the row
            // tapped in this pass.
            Intent opened = shadowOf(inbox).getNextStartedActivity();
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            // A visit booking (type 1) hands its id on as lfId, the others as objectid.
            assertEquals(pushes[i][1], opened.getStringExtra("1".equals(pushes[i][0]) ? "lfId" : "objectid"));
        }
        // Every push that findDatas returns for these arguments must now be flagged read; the
        // title is the failure message, naming the offending push.
        for (TblTransmission push : TblTransmission.findDatas("", "1", "", "")) {
            assertTrue(push.getTitle(), push.isReadFlag());
        }
    }
}
