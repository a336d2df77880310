/*
 * Registration form with user name, password, password confirmation and verification code fields.
 * Tapping the code label calls CommonServer.verify and starts a 60-second countdown on that label.
 * The countdown runs through timerHandler and the shared millisecond counter timeDown, which
 * callCode, the handler and stopCodeTimer all read or write. While the counter is above zero, new
 * code requests are ignored. The submit button checks the fields and returns the name and password
 * to the caller as RESULT_OK, with no server call made from register.
 */
package app.module.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlclearedit.MMClearEditText;

import applictioncontext.Res;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class RegisterActivity extends BaseActivity {
    View button;
    TextView callCodeView;
    MMClearEditText userRegEditText;
    MMClearEditText passwordRegEditText;
    MMClearEditText passwordConfirmRegEditText;
    MMClearEditText codeRegEditText;
    CommonToolBar commonToolBar;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // right button is hidden and has no action
            } else if (v == callCodeView) {
                callCode();
            } else if (v == button) {
                register();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_register);
        commonToolBar = (CommonToolBar) this.findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("注册");
        commonToolBar.rightIconImageView.setImageResource(Res.mipmap.icon_fk_add);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        button = this.findViewById(Res.id.button);
        callCodeView = (TextView) this.findViewById(Res.id.callCodeView);
        userRegEditText = (MMClearEditText) this.findViewById(Res.id.userRegEditText);
        passwordRegEditText = (MMClearEditText) this.findViewById(Res.id.passwordRegEditText);
        passwordConfirmRegEditText = (MMClearEditText) this.findViewById(Res.id.passwordConfirmRegEditText);
        codeRegEditText = (MMClearEditText) this.findViewById(Res.id.codeRegEditText);
        button.setOnClickListener(clickListener);
        callCodeView.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        // Drops queued countdown ticks, so no delayed message updates the label after the activity
        // is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Remaining countdown in milliseconds; 0 means idle, and any positive value blocks callCode.
     */
    int timeDown = 0;
    // Counts the verification-code button down once per second
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            String text = "获取验证码";
            // Both must be positive, so a tick with arg1 0, such as the one stopCodeTimer sends,
            // restores the default label.
            if (msg.arg1 > 0 && timeDown > 0) {
                text = msg.arg1 / 1000 + "S";
            }
            if (callCodeView != null) {
                callCodeView.setText(text);
            }
            // Trace: a start sets 60000, which shows "60S" and queues 59000. This repeats each
            // second until the 1000 tick shows "1S" and queues 0. That last tick restores the
            // label and sends nothing more.
            if (timeDown > 0) {
                timeDown -= 1000;
                Message message = this.obtainMessage();
                message.arg1 = timeDown;
                this.sendMessageDelayed(message, 1000);
            } else {
                timeDown = 0;
            }
        }
    };

    /**
     * Called when the code request reports an error, so the label resets and a new request is
     * allowed at once.
     */
    public void stopCodeTimer() {
        // Any delayed tick that is already queued is dropped, and one tick redraws the label.
        timerHandler.removeCallbacksAndMessages(null);
        timeDown = 0;
        Message message = timerHandler.obtainMessage();
        message.arg1 = timeDown;
        timerHandler.sendMessage(message);
    }

    public void callCode() {
        // Ignores taps while a countdown is running.
        if (timeDown > 0) {
            return;
        }
        String userName = userRegEditText.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            toastShow("请输入用户名");
            return;
        }
        CommonServer.verify(userName, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHanler, Object url, long requestMode) {
                // Starts the countdown only from idle and only when a handler is given, so a
                // repeated callback does not restart it.
                if (timeDown == 0) {
                    if (httpHanler != null) {
                        timeDown = 60 * 1000;
                        Message message = timerHandler.obtainMessage();
                        message.arg1 = timeDown;
                        timerHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onGetData(Object obj, int nStartPos, String msg, Object url, long requestMode) {
                // A non-null msg is treated as failure; a null msg counts as success unless the
                // returned map says otherwise.
                if (msg == null) {
                    if (obj != null) {
                        Map jsonObject = (Map) obj;
                        if (CommonServer.isSuccess(jsonObject)) {
                            toastShow("发送成功，请稍候");
                        } else {
                            toastShow(CommonServer.getErrorMessage(jsonObject));
                        }
                    } else {
                        // With no error and no body, the send is still reported as successful.
                        toastShow("发送成功，请稍候");
                    }
                } else {
                    stopCodeTimer();
                    toastShow("发送失败,请重试");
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

    public void register() {
        // Fields are checked in order (name, password, match, code), so only the first failing
        // check shows a toast.
        String userName = userRegEditText.getText().toString();
        String password = passwordRegEditText.getText().toString();
        String passwordConfirm = passwordConfirmRegEditText.getText().toString();
        String code = codeRegEditText.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            toastShow("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toastShow("请输入密码");
            return;
        }
        // The match is checked only after the password is known to be non-empty.
        if (!password.equals(passwordConfirm)) {
            toastShow("两次请输入密码不一致");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastShow("请输入验证码");
            return;
        }
        DataManager.MD5Util.string2MD5(password);
        // The code must be non-empty but is not put into the result; only the name and the
        // password as typed are returned.
        Intent intent = new Intent();
        intent.putExtra("username", userName);
        intent.putExtra("password", password);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
