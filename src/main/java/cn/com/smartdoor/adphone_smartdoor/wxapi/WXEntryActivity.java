package cn.com.smartdoor.adphone_smartdoor.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.data.MemData;
import apphelper.share.wex.WexShareHelper;

/**
 * WeChat's callback screen (the SDK requires the name &lt;package&gt;.wxapi.WXEntryActivity).
 * WXLogin asks WeChat for an authorisation; WeChat answers by starting this screen, which hands
 * the user's openid to MemData's wexLoginLinstener (then cleared) and closes at once.
 */
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Receives the WeChat openid after a successful authorisation.
     */
    public interface WexLoginLinstener {
        void onErrCode(String openid);
    }

    private static final String AUTH_SCOPE = "snsapi_userinfo";
    private static final String AUTH_STATE = "smartdoor_wx_login";

    /**
     * Opens WeChat to authorise the login. Without WeChat installed only a notice is shown.
     */
    public static void WXLogin(Context context) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WexShareHelper.APP_ID, true);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            api.registerApp(WexShareHelper.APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = AUTH_SCOPE;
            req.state = AUTH_STATE;
            if (!api.sendReq(req)) {
                Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        WexLoginLinstener listener = MemData.getInstance().wexLoginLinstener;
                        if (listener != null && !TextUtils.isEmpty(resp.openId)) {
                            // A one-shot: the screen that asked for this authorisation takes it.
                            MemData.getInstance().wexLoginLinstener = null;
                            listener.onErrCode(resp.openId);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast.makeText(this, "已取消微信登录", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast.makeText(this, "微信授权被拒绝", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
