/*
 * Logs in as staff and takes the shop's order tabs through one delivery and one cancellation. The
 * first order is started from the list, which records the staff delivery id and state 3. It is
 * then reopened from the delivering tab, where its door QR is decoded and checked for rule, user,
 * lifetime and door before it is marked delivered, state 1. A second order is cancelled from the
 * waiting tab, which sets state 4, refunds the wallet and restores its good's stock. Each detail
 * is left with the back key and its result is passed to the tab screen.
 */
package app.shop;

import android.app.Activity;
import android.view.View;

import app.module.activity.huiptactivity.HuiPtListTabActivity;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job: staff list the community's orders by state, send one out, open it again from 配送中 with
 * the storeroom door QR (rule 52, valid 200 s), finish it, and cancel another (the wallet gets
 * its payment back).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaffOrdersTest {

    @Test
    public void staffSendsOutFinishesAndCancels() throws Exception {
        DoorServer server = Launcher.startServer();
        HuiPtListTabActivity tabs = (HuiPtListTabActivity) Shop.open(server, "13800000002", true);
        // The test keeps the stored order's map itself, and the waits below read it again as the
        // app's requests change it.
        Map<String, Object> first = Shop.order(server, "202401010900000001");

        View row = Launcher.row(tabs, "价格：10.00元");
        // Staff rows show neither the pay button nor the QR icon that owners see.
        assertFalse(row.findViewById(R.id.pjButton).isShown() || row.findViewById(R.id.hptqrcodeicon).isShown());
        HuiptFeeDetailActivity detail = open(tabs, "价格：10.00元");
        assertEquals("开始配送", Launcher.text(detail, R.id.okButton));
        detail.findViewById(R.id.okButton).performClick();
        Launcher.confirm();
        Launcher.waitFor(() -> "3".equals(first.get("cOrderstate")));
        // Sending the order out records the delivering staff member's id, 301 here.
        assertEquals("301", Store.text(first.get("cDeliveryid")));
        back(tabs, detail);

        Launcher.click(tabs, "配送中");
        HuiptFeeDetailActivity delivering = open(tabs, "价格：10.00元");
        // The door QR is drawn after the detail loads, so the wait needs both a shown view and a
        // drawable.
        Launcher.waitFor(() -> delivering.findViewById(R.id.qrcodeImageView).isShown()
                && ((android.widget.ImageView) delivering.findViewById(R.id.qrcodeImageView)).getDrawable() != null);
        Launcher.save(delivering, new File("target/shop-staff-door.png"));
        WdCode code = Launcher.decode(server, Launcher.qr(delivering.findViewById(R.id.qrcodeImageView)));
        assertEquals(52, code.GetEncodeRule());
        assertEquals(9001, code.GetUserID());
        // The code's lifetime is end minus start: 200 seconds.
        assertEquals(200, code.GetTimeEnd() - code.GetTimeStart());
        assertEquals(1, code.GetDoorNum());
        assertEquals(9, code.GetDoor(0));
        assertEquals("送达", Launcher.text(delivering, R.id.okButton));
        delivering.findViewById(R.id.okButton).performClick();
        Launcher.confirm();
        Launcher.waitFor(() -> "1".equals(first.get("cOrderstate")));
        back(tabs, delivering);

        Launcher.click(tabs, "待配送");
        HuiptFeeDetailActivity other = open(tabs, "价格：20.00元");
        other.findViewById(R.id.cancelButton).performClick();
        Launcher.confirm();
        Launcher.waitFor(() -> "4".equals(Shop.order(server, "202401011000000002").get("cOrderstate")));
        // WalletPayTest shows user 1's wallet starting at 100.00, and refunding this 20.00 order
        // gives 120.
        assertEquals("120", Store.text(server.store().first("wallets", "cUserid", 1).get("cValue")));
        assertEquals("7", Store.text(server.store().first("commodities", "id", "g3").get("cStock")));
    }

    /**
     * Opens a row's detail and waits for its price line, which appears only once the detail's data
     * has arrived.
     */
    private static HuiptFeeDetailActivity open(Activity tabs, String rowText) throws Exception {
        Launcher.row(tabs, rowText).performClick();
        HuiptFeeDetailActivity detail = Launcher.next(tabs, HuiptFeeDetailActivity.class);
        Launcher.waitFor(() -> Launcher.texts(detail).stream().anyMatch(t -> t.startsWith("价格")));
        return detail;
    }

    /** Leaves the detail with the back key and hands its result to the list screen. */
    private static void back(Activity tabs, Activity detail) {
        detail.onBackPressed();
        Launcher.result(tabs, detail);
    }
}
