/*
 * Inserts an unpaid 15.00 order, stores the MD5 of a pay password on user 1's wallet and opens the
 * owner's orders. It checks a paid 10.00 row and the unpaid row. Then the unpaid row's pay button
 * leads through the pay screen and the password screen to the result screen. The order ends paid
 * with method "2", and the wallet drops by the order's amount.
 */
package app.shop;

import android.app.Activity;
import android.view.View;

import app.dataweb.DataManager;
import app.module.activity.huiptactivity.HptDindanResultActivity;
import app.module.activity.nshop.SpWalletPwdIdentyActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the owner's orders list shows paid and unpaid orders; paying an unpaid one from the wallet
 * with the pay password makes it paid and takes the amount from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    @Test
    public void ownerPaysOrderFromWallet() throws Exception {
        DoorServer server = Launcher.startServer();
        String ordernum = Shop.unpaidOrder(server);
        // The password is stored as the app's own MD5 helper produces it, so the digits typed
        // later match the stored value.
        server.store().first("wallets", "cUserid", 1).put("cPaypass", DataManager.MD5Util.string2MD5("123456"));
        Activity shop = Shop.open(server, "13800000001", false);
        Launcher.click(shop, "我的订单");
        View paid = Launcher.row(shop, "价格：10.00元");
        assertTrue(Launcher.texts(paid).contains("已支付"));
        View unpaid = Launcher.row(shop, "价格：15.00元");
        assertTrue(Launcher.texts(unpaid).toString(), Launcher.texts(unpaid).contains("支付"));

        unpaid.findViewById(R.id.pjButton).performClick();
        PayActivity pay = Launcher.next(shop, PayActivity.class);
        // Waits until the wallet balance, 100.00, has loaded before paying.
        Launcher.waitFor(() -> "¥100.00".equals(Launcher.text(pay, R.id.yueTextView)));
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay, SpWalletPwdIdentyActivity.class);
        Launcher.digits(pwd, "123456");
        // The typed digits reach the pay screen only when the password screen's result is handed
        // to it.
        Launcher.result(pay, pwd);

        Activity result = Launcher.next(pay, HptDindanResultActivity.class);
        assertTrue(Launcher.texts(result).contains("支付成功!"));
        Map<String, Object> order = Shop.order(server, ordernum);
        assertEquals("1", order.get("cPaystate"));
        assertEquals("2", order.get("cPaymethod"));
        // 100 less the 15.00 order leaves 85.
        assertEquals("85", Store.text(server.store().first("wallets", "cUserid", 1).get("cValue")));
    }
}
