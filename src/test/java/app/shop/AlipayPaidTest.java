package app.shop;

import android.app.Activity;

import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.alipay.sdk.app.PayTask;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/** When Alipay answers paid (set so by this test only), payCallback marks the errand shop order paid and the shop accepts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlipayPaidTest.PaidAlipay.class)
public class AlipayPaidTest {

    /** Alipay's PayTask answering paid, with the order's number as Alipay would echo it. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Matcher number = Pattern.compile("\"out_trade_no\":\"([^\"]+)").matcher(orderInfo);
            number.find();
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + number.group(1) + "\",\"trade_no\":\"2026121722002\"}}");
            result.put("memo", "");
            return result;
        }
    }

    @Test
    public void paidOrderIsMarkedPaid() throws Exception {
        DoorServer server = Launcher.startServer();
        String ordernum = Shop.unpaidOrder(server);
        Activity shop = Shop.open(server, "13800000001", false);
        Launcher.click(shop, "我的订单");
        Launcher.row(shop, "价格：15.00元").findViewById(R.id.pjButton).performClick();
        PayActivity pay = Launcher.next(shop, PayActivity.class);
        pay.findViewById(R.id.aliPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();

        Launcher.waitFor(() -> "1".equals(Shop.order(server, ordernum).get("cPaystate")));
        assertEquals("2", Shop.order(server, ordernum).get("cOrderstate"));
    }
}
