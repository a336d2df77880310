/*
 * Opens the pay screen for a freshly inserted 15.00 order and tries the two outside payment
 * methods in turn. Alipay ends with the not-completed toast and WeChat with the not-installed
 * toast, and the order stays unpaid after each.
 */
package app.shop;

import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job: paying an order by Alipay or WeChat goes to their stand-ins, which don't pay: the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingUnpaidTest {

    @Test
    public void alipayAndWechatLeaveOrderUnpaid() throws Exception {
        DoorServer server = Launcher.startServer();
        String ordernum = Shop.unpaidOrder(server);
        PayActivity pay = Shop.payScreen(server);

        pay.findViewById(R.id.aliPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        Launcher.waitToast("支付未完成");
        assertEquals("0", Shop.order(server, ordernum).get("cPaystate"));
        // The chosen method is written to the order, "0" for Alipay, even though cPaystate stays
        // "0".
        assertEquals("0", Shop.order(server, ordernum).get("cPaymethod"));

        pay.findViewById(R.id.wxPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        Launcher.waitToast("您还未安装微信客户端，无法使用微信支付");
        // Choosing WeChat next overwrites the method on the same order with "1".
        assertEquals("1", Shop.order(server, ordernum).get("cPaymethod"));
        assertEquals("0", Shop.order(server, ordernum).get("cPaystate"));
    }
}
