package cn.com.smartdoor.adphone_smartdoor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import apphelper.share.wex.WexShareHelper;

/**
 * What WeChat's two callback screens (WXEntryActivity, WXPayEntryActivity) share: WeChat starts
 * them with its answer, which the SDK hands to onResp; a request from WeChat, or an intent the
 * SDK does not take, closes the screen at once.
 */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, WexShareHelper.APP_ID, false);
            }
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }
}
