package launch;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's PayTask answering paid, with the order's number as Alipay would echo it; set so by the
 * tests that use it alone (the Alipay stand-in answers unpaid).
 */
@Implements(PayTask.class)
public class PaidAlipay {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Matcher number = Pattern.compile("out_trade_no\\W+([^&\"]+)").matcher(orderInfo);
        number.find();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + number.group(1) + "\",\"trade_no\":\"2026121722001\"}}");
        result.put("memo", "");
        return result;
    }
}
