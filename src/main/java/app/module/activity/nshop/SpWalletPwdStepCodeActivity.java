/*
 * Second step of changing the payment password. It asks the server for a verification code as soon
 * as the screen opens, takes the code in four one-character boxes, and shows a resend countdown.
 * verifyForWallet keeps its in-flight request in verifyForWallethandler. On success it posts
 * message 1 to handler, which counts timerLen down once a second until it resets to 60. The resend
 * tap checks all three pieces of state before sending a new request, so no code can be requested
 * while one is pending or the countdown runs. onDestroy stops the ticks.
 */
package app.module.activity.nshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.ResetPayPWDReq;
import com.elbebex.transfer.common.door.req.VerifyOLReq;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class SpWalletPwdStepCodeActivity extends BaseActivity {
    //[[标题栏
    CommonToolBar commonToolBar;
    /**
     * Any click the toolbar reports leads back, with no check of which part of the toolbar was
     * hit.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private void setNaviTitle(String str) {
        commonToolBar.setTitle(str);
    }
    //]]

    EditText editText1;
    EditText editText2;
    EditText editText3;
    EditText editText4;
    TextView textView;
    //验证码文字
    TextView timerView;
    /**
     * Seconds left before a resend is allowed. A value of 60 means idle, and the resend tap checks
     * for exactly that value.
     */
    long timerLen;
    /**
     * Set only in onDestroy. Once it is true, handleMessage ignores every message.
     */
    boolean disabletimer = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!disabletimer)
                if (msg.what == 1) {
                    // Each tick lowers the count and queues the next tick, so the chain keeps
                    // itself going. For example, success posts the first tick after 1 s, which
                    // shows 59. The tick that moves 1 to 0 shows 0 and queues one more, and that
                    // one takes the else branch, so the label resets about 61 s after success.
                    if (timerLen > 0) {
                        timerLen--;
                        timerView.setText(timerLen + "秒后重发");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        timerView.setText("重新获取验证码");
                        // Restoring 60 lets the resend tap in onCreate pass its check again.
                        timerLen = 60;
                    }
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_set_pwd_code);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");
        setNaviTitle("修改支付密码");

        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        textView = (TextView) findViewById(R.id.textView);

        timerLen = 60;
        timerView = (TextView) findViewById(R.id.timerView);
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend goes out only when the countdown is idle, no code request is in flight
                // and no tick is queued. If any of these fails, the tap is ignored.
                if (timerLen == 60 && verifyForWallethandler == null && !handler.hasMessages(1))
                    verifyForWallet();
            }
        });


        // Each watcher holds its own box so that afterTextChanged can pick the next one.
        editText1.addTextChangedListener(new JumpTextWatcher(editText1));
        editText2.addTextChangedListener(new JumpTextWatcher(editText2));
        editText3.addTextChangedListener(new JumpTextWatcher(editText3));
        editText4.addTextChangedListener(new JumpTextWatcher(editText4));

        // The first code is requested on open, without a tap.
        verifyForWallet();
    }

    private class JumpTextWatcher implements TextWatcher {
        View view;

        public JumpTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Only entered text moves focus forward, and clearing a box leaves focus where it is.
            // The fourth box ends the chain.
            if (text.length() > 0) {
                if (view == editText1) {
                    requesetEditText(editText2);
                } else if (view == editText2) {
                    requesetEditText(editText3);
                } else if (view == editText3) {
                    requesetEditText(editText4);
                } else if (view == editText4) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            disabletimer = true;
            // Passing null drops every queued tick, which ends the self-rescheduling countdown.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requesetEditText(EditText view) {
        view.requestFocus();
        // The cursor goes to the end of any existing text in the newly focused box.
        view.setSelection(view.getText().length());
    }


    /**
     * Non-null from the moment verifyForWallet sends its request until the reply arrives. The
     * resend guard reads it.
     */
    HttpHandler verifyForWallethandler = null;

    /**
     * 验证码
     */
    public void verifyForWallet() {
        VerifyOLReq req = new VerifyOLReq();
        verifyForWallethandler = CommonServer.verifyOL(req, Map.class, new
                DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long
                            start) {

                    }

                    @Override
                    public void onGetData(Object data, int code, String msg, Object
                            tag, long end) {

                        if (data != null) {
                            Map map = (Map) data;
                            if (CommonServer.isSuccess(map)) {
                                toastShow("发送成功，请稍候");
                                // The countdown starts only after the server reports success. A
                                // failed send leaves timerLen at 60, so the user can tap again at
                                // once.
                                handler.sendEmptyMessageDelayed(1, 1000);
                            } else {
                                toastShow(CommonServer.getErrorMessage(map));
                            }
                        } else {
                            toastShow("修改失败,请重试");
                        }
                        // Cleared on every reply, success or failure, so a later resend is
                        // possible.
                        verifyForWallethandler = null;
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public android.content.Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }
                }, true);
    }

    /**
     * 重置支付密码
     */
    public void resetPayPWD() {
        ResetPayPWDReq req = new ResetPayPWDReq();
        CommonServer.resetPayPWD(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long
                            start) {

                    }

                    @Override
                    public void onGetData(Object data, int code, String msg, Object
                            tag, long end) {

                        // A null reply shows the failure toast.
                        if (data != null) {
                            Map map = (Map) data;
                        } else {
                            toastShow("修改失败,请重试");
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public android.content.Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }
                }
                , true);
    }
}
