package app.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import app.module.activity.mainactivity.MainActivity;
import apphelper.ctrlrecylerview.ExRecyclerView;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: after the login a notice tells of the owner's usable red packets (汇福利) and opens their
 * list; the wallet's 红包 (red packets) lists the owner's benefits with shop and value.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    @Test
    public void listsRedPackets() throws Exception {
        DoorServer server = Launcher.startServer();
        Map<String, Object> unused = new LinkedHashMap<>(server.store().first("welfare", "id", "w1"));
        unused.put("id", "w2");
        unused.put("cValue", 8.0);
        unused.put("cState", "1");
        server.store().insert("welfare", unused);
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("红包"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有¥8.00的红包可以使用", String.valueOf(shadowOf(notice).getMessage()));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity fromNotice = Launcher.next(main);
        Launcher.waitText(fromNotice, "阳光花园便利店红包");

        for (int i = 3; i <= 12; i++) {
            // more used red packets than the screen holds, so the list can be pulled up at its bottom
            Map<String, Object> used = new LinkedHashMap<>(server.store().first("welfare", "id", "w1"));
            used.put("id", "w" + i);
            server.store().insert("welfare", used);
        }
        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.hbLayout).performClick();
        Activity packets = Launcher.next(wallet);

        Launcher.waitText(packets, "阳光花园便利店红包");
        assertTrue(Launcher.texts(packets).contains("限阳光花园便利店商铺使用"));
        assertTrue(Launcher.texts(packets).contains("¥ 5.0"));

        // pulling up at the bottom gets the whole list again, and still shows each red packet once
        RecyclerView list = ((ExRecyclerView) packets.findViewById(R.id.recyclerView)).getRecyclerView();
        int rows = list.getAdapter().getItemCount();
        Launcher.pullUp(list);
        assertEquals("red packet rows after pulling up", rows, list.getAdapter().getItemCount());
    }
}
