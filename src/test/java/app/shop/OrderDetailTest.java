/*
 * Starts from an unpaid 15.00 order of three apples and opens the owner's order list. Tapping the
 * row's QR icon shows a dialog whose code is HPTDD_ followed by the order number. The test then
 * opens the order's detail, checks its lines, total, state and the same QR, and cancels it after
 * confirming. Cancelling sets the order state to 5 and puts the three apples back in stock.
 */
package app.shop;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner shows an order's pick-up QR (HPTDD_ code) from my orders, opens the order: its lines, total and QR; then cancels it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest {

    @Test
    public void ownerSeesPickUpCodeAndCancels() throws Exception {
        DoorServer server = Launcher.startServer();
        String ordernum = Shop.unpaidOrder(server);
        Activity shop = Shop.open(server, "13800000001", false);
        Launcher.click(shop, "我的订单");
        View qrIcon = Launcher.row(shop, "价格：15.00元").findViewById(R.id.hptqrcodeicon);
        assertTrue(qrIcon.isShown());
        qrIcon.performClick();
        View qrDialog = Launcher.dialog((FragmentActivity) shop, "qrcodeSelect");
        assertEquals("HPTDD_" + ordernum, Launcher.qr(qrDialog.findViewById(R.id.qrcodeImageView)));
        // The QR dialog is closed before the same row is tapped to open the detail.
        qrDialog.findViewById(R.id.dismissLayout).performClick();
        Launcher.row(shop, "价格：15.00元").performClick();
        HuiptFeeDetailActivity detail = Launcher.next(shop, HuiptFeeDetailActivity.class);
        // The detail's texts are filled in only after its data loads, so the test waits for the
        // order number before reading them.
        Launcher.waitFor(() -> Launcher.texts(detail).contains(ordernum));
        Launcher.save(detail, new File("target/shop-detail.png"));
        assertTrue(Launcher.texts(detail).toString(), Launcher.texts(detail).containsAll(java.util.List.of("苹果", "x3", "¥15.00", "已下单")));
        assertEquals("HPTDD_" + ordernum, Launcher.qr(detail.findViewById(R.id.qrcodeImageView)));

        detail.findViewById(R.id.cancelButton).performClick();
        Launcher.confirm();
        Launcher.waitText(detail, "用户取消");
        assertEquals("5", Shop.order(server, ordernum).get("cOrderstate"));
        // Shop.unpaidOrder left the apple stock at 7 after taking 3, and the cancel returns them:
        // 7 + 3 = 10.
        assertEquals("10", Store.text(server.store().first("commodities", "id", "g1").get("cStock")));
    }
}
