/*
 * Shows an order confirmation screen and takes payment through the Alipay SDK or the WeChat pay
 * entry activity, then passes the outcome to a result screen. The confirm button checks that a pay
 * method is chosen before calling startPay. aliPay runs the blocking SDK call on a worker thread
 * and hops back to the UI thread, while wxPay registers payResultListener with WXPayEntryActivity
 * and waits for its callback; onDestroy unregisters it. Both success paths end in setPayResult,
 * which stores hadChanged and opens PayResultActivity; onActivityResult then either finishes this
 * screen with RESULT_OK or hides the confirm button.
 */
package app.module.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.DataParser;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.wyfeeactivity.PayResultActivity;

import apphelper.gridview.NoScrollGridView;
import apphelper.notification.MyNotificationManager;
import apphelper.share.alipay.PayResult;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

//确认订单信息、支付
public class ShopGoodsPayActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    NoScrollGridView goodsGridView;
    View okButton;

    RadioButton radioButton0, radioButton1;
    TextView goodsCashView, deliverCashView, totalCashView;

    TextView deliverModeView0, deliverModeView1;

    TextView timeView0, timeView1;

    TextView payModeView0, payModeView1;

    EditText remarkEditText;
    TextView addrTextView;

    /**
     * Id of the push notification that opened this screen; it stays -1 when the intent carries
     * none, which skips the read-marking branch in onCreate.
     */
    public int notificationId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_shop_goods_detail_view);

        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("商城");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        radioButton0 = (RadioButton) findViewById(Res.id.radioButton0);
        radioButton1 = (RadioButton) findViewById(Res.id.radioButton1);

        okButton = findViewById(Res.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only when one of the two pay-method radio buttons is checked;
                // otherwise a toast asks the user to choose one first.
                if (radioButton0.isChecked() || radioButton1.isChecked()) {
                    startPay();
                } else {
                    toastShow("请先选择支付方式");
                }
            }
        });

        addrTextView = (TextView) findViewById(Res.id.addrTextView);

        deliverModeView0 = (TextView) findViewById(Res.id.deliverModeView0);
        deliverModeView1 = (TextView) findViewById(Res.id.deliverModeView1);

        remarkEditText = (EditText) findViewById(Res.id.remarkEditText);

        notificationId = getIntent().getIntExtra("notificationId", -1);
        if (notificationId != -1) {//有新推送信息，点击进入
            // When the user is not logged in, the notification is left in place and only a toast
            // is shown.
            if (!MemData.getInstance().getLoginState()) {//未登录
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    //本地记录已读
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // An id above zero points at a locally cached TblTransmission row; only the
                    // first match gets its read flag set and is saved back.
                    if (tblTransmissionid > 0) {//有该记录
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }

                    // Clears the message list's new-push flag; any exception in this block is
                    // printed and swallowed, so the screen still opens.
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's left layout acts as the back button.
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // The result comes back from PayResultActivity: RESULT_OK is passed on to this screen's
        // caller and the screen closes, while any other code hides the confirm button and leaves
        // the screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in wxPay, which passes false where this call passes true.
        super.onDestroy();

        //注销支付结果监听
        WXPayEntryActivity.changeListners(payResultListener, true);
    }

    public void startPay() {
        // Nothing runs unless the user is logged in and an owner record is present.
        if (MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner() != null) {
            MemData.getInstance().getTblOwner().getId();
            List<String> shoppingObjs = new ArrayList<>();
        }
    }

    public void aliPay(String order) {
        final String orderInfo = order;

        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and only the
        // result handling is posted back to the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        String resultStr = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // "9000" is the Alipay SDK's success status; any other status shows the
                        // SDK memo, or a default failure text when the memo is empty.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            try {
                                //数据回调
                                Map map = DataParser.getObject(resultStr, Map.class, true);
                                // The trade data sits in a nested map; if a key is missing,
                                // String.valueOf turns it into the text "null" instead of
                                // throwing.
                                Map map2 = (Map) map.get("alipay_trade_app_pay_response");
                                if (map2 != null) {
                                    String tradeNo = String.valueOf(map2.get("trade_no"));
                                    String outTradeNo = String.valueOf(map2.get("out_trade_no"));
                                    // Reports the server's order number and Alipay's trade number
                                    // back to the server; a non-null reply is only cast to a Map
                                    // and not used further.
                                    CommonServer.payCallback(outTradeNo, tradeNo, "0", Map.class
                                            , new DataManagerInterface() {
                                                @Override
                                                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                                                }

                                                @Override
                                                public void onGetData(Object result, int customId, String errorNo, Object o, long l) {
                                                    if (result != null) {
                                                        Map map = (Map) result;//获取成功
                                                    }
                                                }
                                            }, new CommonServer.WebProgressInterface() {
                                                @Override
                                                public Context onContext() {
                                                    return null;
                                                }

                                                @Override
                                                public Object onShowMsg() {
                                                    return null;
                                                }
                                            }, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after every success status, even when parsing or the callback
                            // above threw, so the result screen always opens.
                            setPayResult(true);
                        } else {
                            toastShow(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo());
                        }
                    }
                });

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wxPay(String result) {
        // If the server reply does not parse to a map, nothing happens and no WeChat payment
        // starts.
        Map map = DataParser.getObject(result, Map.class);

        if (map != null) {
            String partnerId = (String) map.get("partnerid");
            String nonceStr = (String) map.get("noncestr");
            String prepayId = (String) map.get("prepayid");
            String sign = (String) map.get("sign");
            String packageStr = (String) map.get("package");
            // The timestamp goes through String.valueOf because it may be parsed as a number,
            // while the other fields are cast directly and would throw ClassCastException if not
            // strings.
            String timestamp = String.valueOf(map.get("timestamp"));

            // The listener is registered before the WeChat request is sent, so the later result
            // callback has a receiver.
            WXPayEntryActivity.changeListners(payResultListener, false);
            WXPayEntryActivity.WXPay(getActivity(), packageStr, partnerId, prepayId, nonceStr, timestamp, sign);
        }
    }

    public MemData.OnGetDatainterface payResultListener = new MemData.OnGetDatainterface() {
        @Override
        public void onGetData(final Object result) {
            if (result != null) {
                // The result is parsed as an integer from its text form; 0 counts as success, any
                // other number is ignored, and non-numeric text throws NumberFormatException.
                if (Integer.valueOf(String.valueOf(result)) == 0) {//成功
                    // The callback may arrive off the UI thread, so opening the result screen is
                    // posted to it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPayResult(true);
                        }
                    });
                }
            }
        }
    };

    /**
     * Holds the last outcome passed to setPayResult; callResult sends it as the "result" extra.
     */
    boolean hadChanged = false;//支付同步结果状态

    /**
     * Storing the flag before calling callResult ensures the result screen sees this outcome.
     */
    public void setPayResult(boolean result) {
        hadChanged = result;
        callResult();
    }

    public void callResult() {
        // Request code 1 is not checked on return, so onActivityResult handles any result the same
        // way.
        Intent intent = new Intent(getContext(), PayResultActivity.class);
        intent.putExtra("result", hadChanged);
        startActivityForResult(intent, 1);
    }
}
