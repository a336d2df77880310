/*
 * Checks that neither third-party payment changes the bill. Alipay, chosen first, ends with the
 * 支付未完成 toast. WeChat then reports that its client is not installed. Afterwards bill pf1 is still
 * unpaid, the orders read "0/0 1/0", and wallet 1 still holds 100.0.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job: paying a bill by Alipay or WeChat: the billing stand-ins answer unpaid, so the bill stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class FeeThirdPartyPayTest {

    @Test
    public void alipayAndWechatLeaveBillUnpaid() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity pay = Pay.openFeePay(main);

        // Choosing aliPayLayout before payButton routes the payment to Alipay instead of the
        // wallet.
        pay.findViewById(R.id.aliPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        Launcher.waitToast("支付未完成");
        pay.findViewById(R.id.wxPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        // WeChat stops at the missing-client check.
        Launcher.waitToast("您还未安装微信客户端，无法使用微信支付");

        assertEquals("0", server.store().first("propertyFees", "id", "pf1").get("cIspay"));
        assertEquals("0/0 1/0", Pay.orders(server));
        // The wallet balance is unchanged, since neither attempt drew on it.
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }
}
