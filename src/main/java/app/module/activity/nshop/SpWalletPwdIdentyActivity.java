/*
 * Collects a six-character entry typed one character per box and uses it to drive the wallet
 * payment-password flow. The int extra under `type` picks the mode: check the current password,
 * check an SMS code, enter a new password, confirm it, or enter the password for a payment.
 * Filling the sixth box runs that mode's action. The action is one of a server check through
 * CommonServer, a relaunch of this same activity in the next mode with the values so far carried
 * in extras, a reset request, or returning the MD5 of the entry as the activity result. Code mode
 * runs a 60-second resend countdown through a Handler, and payment mode can accept a fingerprint
 * instead, returning the hash cached per user in ShareDataHelper.
 */
package app.module.activity.nshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.wyfeeactivity.PayActivity;

import apphelper.tools.SimpThread;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elbebex.transfer.common.door.req.CheckPayPWDReq;
import com.elbebex.transfer.common.door.req.CheckVerifyReq;
import com.elbebex.transfer.common.door.req.ResetPayPWDReq;
import com.elbebex.transfer.common.door.req.VerifyOLReq;

import fingerprint.com.fingerprintrecognition.core.FingerprintCore;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * Each step of the flow is a separate instance of this activity, and none of them calls finish()
 * before launching the next. The earlier steps therefore stay on the back stack until resetPayPWD
 * returns with FLAG_ACTIVITY_CLEAR_TOP.
 */
public class SpWalletPwdIdentyActivity extends BaseActivity {

    /**
     * Intent extra key whose int value selects the mode; the constants below are the accepted
     * values, and onCreate falls back to pwd_check when the extra is absent.
     */
    public static String type = "type";
    public static int pwd_check = 1;
    public static int code_check = 2;
    public static int first_set_pwd = 3;
    public static int comfirm_set_pwd = 4;
    public static int pay_input_pwd = 5;//输入支付密码
    /**
     * Extra key read into pay_input_pwd_type; only its comparison with hand_input_pwd_force
     * matters, and only in pay_input_pwd mode.
     */
    public static String input_type = "input_type";
    /**
     * When input_type carries this value in payment mode, onCreate skips the fingerprint prompt so
     * only manual entry is offered.
     */
    public static int hand_input_pwd_force = 1;//手动方式强制输入支付密码

    /**
     * Countdown start in seconds; timerLen equal to this value also marks the countdown as idle,
     * which the resend click checks before requesting a new code.
     */
    static int countdowntime = 60;
    CommonToolBar commonToolBar;
    public int pay_input_pwd_type = 0;
    public int itype = pwd_check;
    /**
     * The six boxes each hold one character; getContent joins them in order to form the password
     * or code.
     */
    EditText editText1, editText2, editText3, editText4, editText5, editText6;

    TextView textView, timerView;

    /**
     * Only the toolbar's left area does anything, acting as back; the right area is hidden in
     * onCreate and its branch is empty.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };
    /**
     * Seconds left in the resend countdown; decremented by the handler and reset to countdowntime
     * when it runs out.
     */
    long timerLen;
    /**
     * Set in onDestroy so that a tick already being handled no longer touches timerView after the
     * activity is gone.
     */
    boolean disabletimer = false;
    /**
     * Message 1 is one countdown tick that reschedules itself a second later until timerLen hits
     * zero. The next tick then resets timerLen to 60 and stops rescheduling, which makes the
     * resend click possible again. Example: a code sent at t=0 gives ticks at 1 s through 60 s
     * showing 59 down to 0, and the tick at 61 s restores 60.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!disabletimer) {//没有停止定时器功能
                if (msg.what == 1) {
                    if (timerLen > 0) {
                        --timerLen;
                        timerView.setText(timerLen + "秒后重发");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        timerLen = countdowntime;
                        timerView.setText("重新获取验证码(" + timerLen + ")");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar, six edit boxes, textView and changeView, since all
        // are looked up by id below without null checks.
        setContentView(Res.layout.activity_sp_wallet_set_pwd_identy);
        commonToolBar = (CommonToolBar) this.findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");
        setNaviTitle("修改支付密码");
        editText1 = (EditText) findViewById(Res.id.editText1);
        editText2 = (EditText) findViewById(Res.id.editText2);
        editText3 = (EditText) findViewById(Res.id.editText3);
        editText4 = (EditText) findViewById(Res.id.editText4);
        editText5 = (EditText) findViewById(Res.id.editText5);
        editText6 = (EditText) findViewById(Res.id.editText6);
        textView = (TextView) findViewById(Res.id.textView);
        // Each box gets its own watcher instance holding that box, so afterTextChanged knows which
        // box changed and where to move focus.
        editText1.addTextChangedListener(new JumpTextWatcher(editText1));
        editText2.addTextChangedListener(new JumpTextWatcher(editText2));
        editText3.addTextChangedListener(new JumpTextWatcher(editText3));
        editText4.addTextChangedListener(new JumpTextWatcher(editText4));
        editText5.addTextChangedListener(new JumpTextWatcher(editText5));
        editText6.addTextChangedListener(new JumpTextWatcher(editText6));
        // One shared key listener handles delete-on-empty (step back) and Enter on the last box
        // (resubmit) for every box.
        editText1.setOnKeyListener(keyListener);
        editText2.setOnKeyListener(keyListener);
        editText3.setOnKeyListener(keyListener);
        editText4.setOnKeyListener(keyListener);
        editText5.setOnKeyListener(keyListener);
        editText6.setOnKeyListener(keyListener);
        // The mode and the input_type flag are read once here; later behaviour in the watcher and
        // fingerprint listener branches on itype.
        itype = getIntent().getIntExtra(type, pwd_check);
        pay_input_pwd_type = getIntent().getIntExtra(input_type, 0);
        // timerView is bound only in code mode, and only this mode ever queues the countdown
        // message, so the handler's text updates run only here. Code mode also requests an SMS
        // code right away instead of waiting for a click.
        if (itype == code_check) {
            textView.setText("我们已发送验证码到您手机");
            timerLen = countdowntime;
            timerView = (TextView) findViewById(Res.id.changeView);
            timerView.setVisibility(View.VISIBLE);
            timerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend is allowed only when the countdown is idle at its full value, no code
                    // request is in flight, and no tick is queued; this blocks double sends while
                    // a request or countdown is running.
                    if (timerLen == countdowntime && verifyForWallethandler == null && !handler.hasMessages(1)) {
                        verifyForWallet();
                    }
                }
            });
            verifyForWallet();
        } else if (itype == first_set_pwd) {
            textView.setText("请输入新的支付密码");
        } else if (itype == comfirm_set_pwd) {
            textView.setText("请再次输入新的支付密码");
        } else if (itype == pay_input_pwd) {
            setNaviTitle("验证支付密码");
            textView.setText("输入支付密码");
        }
        // Only code mode switches the boxes to a numeric keyboard; the password modes keep the
        // layout's input type.
        if (itype == code_check) {
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText4.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText5.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // onRunning just sleeps 500 ms, and the finish callback then makes the first box focusable
        // and toggles the soft keyboard, giving the layout time to settle before the keyboard
        // appears.
        SimpThread.runListener(new SimpThread.onRunListener<Object>() {

            @Override
            public Object onRunning() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }
        }, new SimpThread.onFinsedListener<Object>() {
            @Override
            public void onFinised(Object object) {
                if (editText1 != null) {
                    editText1.setFocusable(true);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Fingerprint entry is offered only in payment mode, and is skipped when the caller forces
        // manual entry through input_type.
        if (itype == pay_input_pwd) {
            if (hand_input_pwd_force != pay_input_pwd_type) {
                initFingerRecognize(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);
    }

    /**
     * Teardown stops the countdown twice over: the flag stops a tick already running, and
     * removeCallbacksAndMessages drops queued ticks. It then dismisses the fingerprint dialog so
     * it is not left attached to a finished activity, and releases the fingerprint core last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            disabletimer = true;
            handler.removeCallbacksAndMessages(null);
            if (alertdialog != null && alertdialog.isShowing()) {
                alertdialog.dismiss();
                alertdialog = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        destroyFingerRecognize();
    }

    /**
     * Puts the caret after any existing text so typing into a refocused box appends rather than
     * inserting before it.
     */
    public void requesetEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Moves focus forward as boxes fill and runs the mode's action when the sixth box receives
     * text. Clearing a box (length zero) never moves focus or triggers anything.
     */
    private class JumpTextWatcher implements TextWatcher {
        View view;

        public JumpTextWatcher(View v) {
            view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length() > 0) {
                if (view == editText1) {
                    requesetEditText(editText2);
                } else if (view == editText2) {
                    requesetEditText(editText3);
                } else if (view == editText3) {

                    requesetEditText(editText4);
                } else if (view == editText4) {
                    requesetEditText(editText5);
                } else if (view == editText5) {

                    requesetEditText(editText6);
                } else if (view == editText6) {
                    //输入支付密码的操作
                    if (itype == comfirm_set_pwd) {
                        String newpwd = getIntent().getStringExtra("first_pwd");
                        String verify = getIntent().getStringExtra("verity");
                        String confirmpwd = getContent();
                        if (!TextUtils.isEmpty(confirmpwd) && confirmpwd.equalsIgnoreCase(newpwd)) {
                            resetPayPWD(verify);
                        } else {
                            toastShow("两次输入的新密码不一致");
                        }
                    } else if (itype == pwd_check || itype == code_check) {
                        // Code mode sends the typed code to the server; on success it opens the
                        // new-password step with verity set to that code and verity_type set to
                        // code_check, then returns before the password path.
                        if (itype == code_check) {
                            String verify = getContent();
                            CheckVerifyReq req = new CheckVerifyReq();
                            req.setVerify(verify);
                            req.setTel("");
                            DataManagerInterface datalistener = new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
                                }

                                @Override
                                public void onGetData(Object object, int errormode, String errMsg, Object tag, long requestTime) {
                                    if (object != null) {
                                        Map map = (Map) object;
                                        // Success means the response map's code is "SUCCESS",
                                        // ignoring case; any other code, or a null response, shows
                                        // the server's errMsg or a default wrong-code toast.
                                        String ret = String.valueOf(map.get("code"));
                                        if ("SUCCESS".equalsIgnoreCase(ret)) {
                                            Intent intent = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                                            intent.putExtra(type, first_set_pwd);
                                            intent.putExtra("verity_type", itype);
                                            intent.putExtra("verity", getContent());

                                            // backToPayActivity is forwarded through every step so
                                            // that resetPayPWD, at the end of the chain, can pick
                                            // the screen to return to.
                                            boolean backToPayActivity = getIntent().getBooleanExtra("backToPayActivity", false);
                                            intent.putExtra("backToPayActivity", backToPayActivity);

                                            getContext().startActivity(intent);
                                        } else {
                                            if (!TextUtils.isEmpty(errMsg))
                                                toastShow(errMsg);
                                            else
                                                toastShow("验证码错误");
                                        }

                                    } else {
                                        if (!TextUtils.isEmpty(errMsg))
                                            toastShow(errMsg);
                                        else
                                            toastShow("验证码错误");
                                    }
                                }
                            };
                            CommonServer.WebProgressInterface progresslistener = new CommonServer.WebProgressInterface() {
                                @Override
                                public Context onContext() {
                                    return getActivity();
                                }

                                @Override
                                public Object onShowMsg() {
                                    return "正在发送信息";
                                }
                            };
                            CommonServer.ckeckVefiry(req, Map.class, datalistener, progresslistener, true);
                            return;
                        }
                        // Password-check mode sends the MD5 of the typed entry, never the entry
                        // itself, to the server.
                        String secrectPwd = DataManager.MD5Util.string2MD5(getContent());
                        CheckPayPWDReq req = new CheckPayPWDReq();
                        req.setPayPWD(secrectPwd);
                        DataManagerInterface datalistener = new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
                            }

                            @Override
                            public void onGetData(Object object, int errormode, String errMsg, Object tag, long requestTime) {
                                // Success needs both a null errMsg and a result whose string form
                                // is empty. A null result with null errMsg gives "null" from
                                // String.valueOf and falls into the failure toast.
                                if (errMsg == null) {//支付密码返回
                                    String ret = String.valueOf(object);
                                    if ("".equals(ret)) {//成功
                                        Intent intent = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                                        intent.putExtra(type, first_set_pwd);
                                        intent.putExtra("verity_type", itype);
                                        // On success the typed current password is passed on
                                        // unhashed as verity, with verity_type set to pwd_check.
                                        intent.putExtra("verity", getContent());
                                        boolean backToPayActivity = getIntent().getBooleanExtra("backToPayActivity", false);
                                        intent.putExtra("backToPayActivity", backToPayActivity);
                                        getContext().startActivity(intent);
                                    } else {//失败
                                        if (!TextUtils.isEmpty(errMsg))
                                            toastShow(errMsg);
                                        else
                                            toastShow("密码错误");
                                    }
                                } else {//失败
                                    if (!TextUtils.isEmpty(errMsg)) {
                                        // With errormode 1, one particular service-failure message
                                        // is replaced by a wrong-password toast; every other
                                        // message is shown as received.
                                        if (errormode == 1) {
                                            if ("访问服务失败".equals(errMsg)) {
                                                toastShow("支付密码错误请重试");
                                            } else {
                                                toastShow(errMsg);
                                            }
                                        } else {
                                            toastShow(errMsg);
                                        }
                                    } else {
                                        toastShow("密码错误");
                                    }
                                }
                            }
                        };
                        CommonServer.WebProgressInterface progresslistener = new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return getActivity();
                            }

                            @Override
                            public Object onShowMsg() {
                                return "正在发送信息";
                            }
                        };
                        CommonServer.ckeckPayPWD(req, String.class, datalistener, progresslistener, true);
                    } else if (itype == first_set_pwd) {
                        Intent intent = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                        String verity = getIntent().getStringExtra("verity");
                        int verfy_type = getIntent().getIntExtra("verity_type", 0);
                        intent.putExtra("verity_type", verfy_type);
                        intent.putExtra("verity", verity);
                        intent.putExtra("first_pwd",
                                getContent());
                        intent.putExtra(type, comfirm_set_pwd);
                        boolean backToPayActivity = getIntent().getBooleanExtra("backToPayActivity", false);
                        intent.putExtra("backToPayActivity", backToPayActivity);
                        getContext().startActivity(intent);
                    } else if (itype == pay_input_pwd) {
                        String pwd = getContent();
                        Intent intent = new Intent();
                        intent.putExtra("pwd", DataManager.MD5Util.string2MD5(pwd));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        }
    }

    /**
     * Empty boxes contribute nothing, so the result can be shorter than six characters when the
     * last box is filled while an earlier one is empty.
     */
    public String getContent() {
        String pwd1 = editText1.getText().toString();
        String pwd2 = editText2.getText().toString();
        String pwd3 = editText3.getText().toString();
        String pwd4 = editText4.getText().toString();
        String pwd5 = editText5.getText().toString();
        String pwd6 = editText6.getText().toString();
        return pwd1 + pwd2 + pwd3 + pwd4 + pwd5 + pwd6;
    }

    /**
     * Hashes the current entry, the confirmed new password, with the same MD5 used for checks and
     * payment, and sends it as the new password.
     */
    public void resetPayPWD(String verify) {
        ResetPayPWDReq req = new ResetPayPWDReq();
        String pwd = getContent();
        String secrectPwd = DataManager.MD5Util.string2MD5(pwd);
        req.setNewPWD(secrectPwd);
        DataManagerInterface datalistener = new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
            }

            @Override
            public void onGetData(Object object, int errormode, String errMsg, Object tag, long requestTime) {
                if (object != null) {
                    Map map = (Map) object;
                    if (map != null) {
                        // After a successful reset the cached per-user map gets the new hash under
                        // cPaypass, which is the value fingerprint payment later returns. This
                        // happens only when a login and a cached map for that user id both exist.
                        if ("SUCCESS".equalsIgnoreCase(String.valueOf(map.get("code")))) {//保存钱包信息到本地
                            LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                            if (loginData != null) {
                                String userid = "" + loginData.getId();
                                Object dataObj = ShareDataHelper.getObject(userid);
                                if (dataObj != null) {
                                    Map dataObj1 = (Map) dataObj;
                                    dataObj1.put("cPaypass", secrectPwd);
                                    ShareDataHelper.setObject(userid, dataObj1);
                                }
                            }
                            boolean backToPayActivity = getIntent().getBooleanExtra("backToPayActivity", false);
                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing PayActivity or
                            // SpWalletActivity and removes the password-step screens stacked above
                            // it.
                            if (backToPayActivity) {
                                Intent intent = new Intent(getContext(), PayActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("fromActivity", "SpWalletPwdIdentyActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), SpWalletActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            toastShow("修改成功");
                        } else {
                            toastShow(CommonServer.getErrorMessage(map));
                        }
                    }
                } else {
                    toastShow("修改失败,请重试");
                }
            }
        };
        CommonServer.WebProgressInterface progresslistener = new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return null;
            }

            @Override
            public Object onShowMsg() {
                return null;
            }
        };
        CommonServer.resetPayPWD(req, Map.class, datalistener, progresslistener, true);
    }

    /* ======== start    验证码  ======== */
    HttpHandler verifyForWallethandler = null;

    /**
     * Requests a verification code; on success it queues the first countdown tick one second
     * later, and on failure it shows the error without starting the countdown.
     */
    public void verifyForWallet() {
        VerifyOLReq req = new VerifyOLReq();
        verifyForWallethandler = CommonServer.verifyOL(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
                    }

                    @Override
                    public void onGetData(Object object, int errormode, String errMsg, Object tag, long requestTime) {
                        if (object != null) {
                            Map map = (Map) object;
                            if (CommonServer.isSuccess(map)) {
                                toastShow("发送成功，请稍候");
                                handler.sendEmptyMessageDelayed(1, 1000);
                            } else {
                                toastShow(CommonServer.getErrorMessage(map));
                            }
                         } else {
                            toastShow("修改失败,请重试");
                        }

                        // The handle is cleared on every outcome, success or failure, so a later
                        // resend is possible once the countdown is idle.
                        verifyForWallethandler = null;
                    }
                },
                new CommonServer.WebProgressInterface() {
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

    /**
     * Pressing delete in an empty box moves focus back and clears the previous box. Example: boxes
     * 1 to 3 filled and box 4 empty and focused, delete focuses box 3 and empties it. Returning
     * false lets the normal key handling still run.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (v instanceof EditText) {
                    EditText vn = (EditText) v;
                    if (vn.getText().length() <= 0) {
                        if (v == editText2) {
                            editText1.requestFocus();
                            editText1.setText("");
                        } else if (v == editText3) {
                            editText2.requestFocus();
                            editText2.setText("");
                        } else if (v == editText4) {
                            editText3.requestFocus();
                            editText3.setText("");
                        } else if (v == editText5) {
                            editText4.requestFocus();
                            editText4.setText("");
                        } else if (v == editText6) {
                            editText5.requestFocus();
                            editText5.setText("");
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//找准回车键
                if (v instanceof EditText) {//是编辑框
                    if (v == editText6) {//是最后一个编辑框
                        String pwd = getContent();
                        if (pwd != null && pwd.length() == 6) {//重新设置最后一位，交给 JumpTextWatcher 处理
                            EditText vn = (EditText) v;
                            String content = vn.getText().toString();
                            editText6.setText(content);
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * 指纹识别
     */
    private FingerprintCore mFingerprintCore;

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing;
     * errors while releasing are only printed.
     */
    public void destroyFingerRecognize() {
        try {
            if (mFingerprintCore != null) {
                mFingerprintCore.onDestroy();
                mFingerprintCore = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds the fingerprint core once and wires it to mResultListener. Authentication starts only
     * when the device supports it, has enrolled fingerprints, and the stored flag under
     * fingerword_wallet_pay_open is a Boolean true. It also starts only when no authentication is
     * already running, and waits 300 ms first.
     */
    public void initFingerRecognize(final boolean showDialog) {
        if (mFingerprintCore == null) {
            mFingerprintCore = new FingerprintCore(SpWalletPwdIdentyActivity.this);
            mFingerprintCore.setFingerprintManager(mResultListener);
        }
        boolean flagHadStart = false;
        if (mFingerprintCore.isSupport()) {//获取是否支持，如果支持的话执行认证的操作
            if (mFingerprintCore.isHasEnrolledFingerprints()) {
                Object temp = ShareDataHelper.getObject("fingerword_wallet_pay_open");
                // Anything other than a stored Boolean, including a missing value, leaves the flag
                // false, so fingerprint payment is off by default.
                if (temp != null && temp instanceof Boolean) {
                    flagHadStart = (Boolean) temp;
                }
            }
            if (!mFingerprintCore.isAuthenticating() && flagHadStart) {
                SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                    @Override
                    public Object onRunning() {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }, new SimpThread.onFinsedListener<Object>() {
                    @Override
                    public void onFinised(Object object) {
                        // showDialog only controls the prompt dialog; authentication is started
                        // either way once the checks above pass.
                        mFingerprintCore.startAuthenticate();
                        if (showDialog) {
                            startRecognize();
                        }
                    }
                });
            }
        }
    }


    /**
     * Success in payment mode returns the cached cPaypass hash as "pwd", the same form manual
     * entry returns, or an empty string when that key is missing. A missing login or cached map
     * shows a retry toast and keeps the screen open. Success in any other mode opens
     * SpWalletPwdStepCodeActivity.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener
            = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            if (itype == pay_input_pwd) {
                LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                if (loginData != null) {
                    String userid = "" + loginData.getId();
                    Object dataObj = ShareDataHelper.getObject(userid);
                    if (dataObj != null) {
                        String secrectPwd = "";
                        Map dataObj1 = (Map) dataObj;
                        Object temp = dataObj1.get("cPaypass");
                        if (temp != null) {
                            secrectPwd = String.valueOf(temp);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("pwd", secrectPwd);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        toastShow("验证失败，请重试");
                    }
                } else {
                    toastShow("验证失败，请重试");
                }
            } else {
                Intent intent = new Intent(getContext(), SpWalletPwdStepCodeActivity.class);
                getContext().startActivity(intent);
            }
        }

        // Failure and error only show toasts; nothing here restarts authentication or closes the
        // prompt dialog.
        @Override
        public void onAuthenticateFailed(int helpId) {
            toastShow("指纹识别失败，请重试");
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            toastShow("指纹识别错误，请等待几秒之后再试");
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };
    /**
     * Kept so onDestroy can dismiss the fingerprint prompt if it is still showing; the dialog's
     * buttons set it back to null.
     */
    Dialog alertdialog = null;

    /**
     * The prompt cannot be dismissed by back or outside taps, so the user must pick a button.
     * Cancel leaves the screen through onBackPressed, while the other button only closes the
     * dialog and leaves the boxes for manual entry.
     */
    public void startRecognize() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("请验证指纹以验证支付密码");
        builder.setIcon(Res.mipmap.mine_fingerprint);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertdialog = null;
                onBackPressed();
            }
        });
        builder.setPositiveButton("输入密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertdialog = null;
            }
        });

        builder.setCancelable(false);
        alertdialog = builder.create();
        alertdialog.show();
    }
}
