package apphelper.share.alipay;

import java.util.Map;

/**
 * The result map returned by Alipay's PayTask.payV2: resultStatus ("9000" = paid), result (the
 * signed reply JSON) and memo (a message for the user).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
