package cn.com.smartdoor.adphone_smartdoor.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.data.MemData;
import apphelper.share.wex.WexShareHelper;

/**
 * WeChat Pay's callback screen (the SDK requires the name &lt;package&gt;.wxapi.WXPayEntryActivity).
 * WXPay hands a server-signed order to WeChat; WeChat answers by starting this screen, which
 * passes the result code (0 = paid, -1 = error, -2 = cancelled) as an Integer to every
 * registered listener and closes at once.
 */
public class WXPayEntryActivity extends WXCallbackActivity {

    private static final List<MemData.OnGetDatainterface> listeners = new CopyOnWriteArrayList<MemData.OnGetDatainterface>();

    /**
     * Registers listener for pay results, or drops it when remove is true.
     */
    public static void changeListners(MemData.OnGetDatainterface listener, boolean remove) {
        if (listener == null) {
            return;
        }
        if (remove) {
            listeners.remove(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts WeChat Pay with the order fields signed by the server. Without WeChat installed
     * only a notice is shown and no result is reported.
     */
    public static void WXPay(Context context, String packageValue, String partnerId, String prepayId,
                             String nonceStr, String timeStamp, String sign) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WexShareHelper.APP_ID, false);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "您还未安装微信客户端，无法使用微信支付", Toast.LENGTH_SHORT).show();
                return;
            }
            api.registerApp(WexShareHelper.APP_ID);
            PayReq req = new PayReq();
            req.appId = WexShareHelper.APP_ID;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageValue;
            req.sign = sign;
            if (!api.sendReq(req)) {
                Toast.makeText(context, "微信支付启动失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
                } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                for (MemData.OnGetDatainterface listener : listeners) {
                    listener.onGetData(Integer.valueOf(resp.errCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
