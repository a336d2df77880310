package app.shop;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
        server.store().first("wallets", "cUserid", 1).put("cPaypass", DataManager.MD5Util.string2MD5("123456"));
        Activity shop = Shop.open(server, "13800000001", false);
        Shop.click(shop.getWindow().getDecorView(), "我的订单");
        View paid = Shop.row(shop, "价格：10.00元");
        assertTrue(Shop.texts(paid).contains("已支付"));
        View unpaid = Shop.row(shop, "价格：15.00元");
        assertTrue(Shop.texts(unpaid).toString(), Shop.texts(unpaid).contains("支付"));

        unpaid.findViewById(R.id.pjButton).performClick();
        PayActivity pay = (PayActivity) Shop.next(shop, PayActivity.class);
        Launcher.waitFor(() -> "¥100.00".equals(Shop.text(pay, R.id.yueTextView)));
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Shop.next(pay, SpWalletPwdIdentyActivity.class);
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) pwd.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        Shop.result(pay, pwd);

        Activity result = Shop.next(pay, HptDindanResultActivity.class);
        assertTrue(Launcher.texts(result).contains("支付成功!"));
        Map<String, Object> order = Shop.order(server, ordernum);
        assertEquals("1", order.get("cPaystate"));
        assertEquals("2", order.get("cPaymethod"));
        assertEquals("85", Store.text(server.store().first("wallets", "cUserid", 1).get("cValue")));
    }
}
