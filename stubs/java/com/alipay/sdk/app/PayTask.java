// Stand-in for the Alipay SDK's PayTask: hands a server-signed order to Alipay and returns the
// outcome. Billing is not rebuilt here, so no payment ever happens: payV2 always answers
// resultStatus "6001" (the user cancelled), which the app treats as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String VERSION = "0.0.0-standin";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Returns the Alipay result map: resultStatus, result (the signed reply, empty here) and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
