package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpResultActivity;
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
import static org.junit.Assert.assertTrue;

/** When Alipay answers paid (set so by this test only), payCallback tops the wallet up and the result screen says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopUpPaidTest.PaidAlipay.class)
public class TopUpPaidTest {

    /** Alipay's PayTask answering paid, with the order's number as Alipay would echo it. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Matcher number = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            number.find();
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + number.group(1) + "\",\"trade_no\":\"2026121722001\"}}");
            result.put("memo", "");
            return result;
        }
    }

    @Test
    public void paidTopUpRaisesBalance() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity way = Pay.topUp(main, "50");
        way.findViewById(R.id.button).performClick();
        Launcher.confirm();

        Launcher.waitFor(() -> Pay.balance(server, 1) > 100);
        assertEquals(150.0, Pay.balance(server, 1), 0.001);
        assertEquals("1", server.store().table("orders").get(0).get("cPaystate"));
        Activity result = Launcher.next(way);
        assertTrue(result instanceof SpResultActivity);
        assertTrue(Launcher.texts(result).contains("充值成功"));
    }
}
