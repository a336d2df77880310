/*
 * Runs one screen that serves several account flows, chosen by an integer from the launching
 * intent: password reset, activation by invite code or SMS code, binding a third-party id to a
 * phone, and changing the contact phone. onCreate reads the type and relabels or hides form
 * sections. A shared click listener sends the code button and the submit button to the request
 * method for that type. Each request method checks its fields, calls a static CommonServer method
 * with a callback and, on success, sets RESULT_OK with result extras and finishes. A shared
 * countdown blocks resending codes for sixty seconds.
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
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlclearedit.MMClearEditText;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.CheckVerifyReq;
import com.elbebex.transfer.common.door.req.VerifyOLReq;
import com.elbebex.transfer.common.door.rsp.CommonRsp;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * The caller reads the outcome from result extras that differ by flow: username and password,
 * newphone, or type and openid.
 */
public class ResetPwdActivity extends BaseActivity {

    /**
     * Intent extra key holding one of the type_ constants; a missing extra gives type_pwd_reset,
     * because onCreate reads it with default 0.
     */
    public static final String typeKey = "typeKey";
    /**
     * The values are not contiguous. Any value outside these six falls through to the last else
     * branches in onCreate and in the click listener, which handle it like a bind flow.
     */
    public static final int type_pwd_reset = 0;
    public static final int type_code_active = 1;
    public static final int type_sms_active = 2;
    public static final int type_qq_bind = 10;
    public static final int type_wx_bind = 11;
    public static final int type_reset_phone = 13;
    /**
     * Set once in onCreate, then read by the click listener, onResume and the resetPwd callback to
     * choose behaviour.
     */
    int type;


    /**
     * Holds the current contact phone in the type_reset_phone flow, where it is disabled and
     * filled from MemData in onResume.
     */
    MMClearEditText userRegEditText0;
    TextView titleView,codeTitleView;
    TextView xnTitleView;
    /**
     * Phone number or account typed by the user; every request method reads it, and in
     * type_reset_phone it holds the new phone.
     */
    MMClearEditText userRegEditText;
    MMClearEditText passwordRegEditText;
    MMClearEditText passwordConfirmRegEditText;
    /**
     * Holds an SMS verification code or, for type_code_active, an invite code.
     */
    MMClearEditText codeRegEditText;
    TextView pwdTitleView;
    /**
     * Clickable label that requests a code; the countdown handler rewrites its text every second.
     */
    TextView callCodeView;
    View button,xnlayout;
    View resetPwdButtonLayout;
    View typeButton1,typeButton2;

    CommonToolBar commonToolBar;
    /**
     * Shared by the toolbar, the code label and the submit button; it tells them apart by
     * comparing the clicked view's identity with the fields assigned in onCreate.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // the right button is hidden and has no action
            } else if (v == callCodeView) {
                // Code request by type: type_pwd_reset and the bind types use callCode,
                // type_reset_phone uses callPhoneResetCode, and both activation types use the
                // activation endpoint. onCreate hides this label for type_code_active.
                if (type==type_pwd_reset) {
                    callCode();
                } else if (type==type_reset_phone) {
                    callPhoneResetCode();
                }else if (type==type_code_active||type==type_sms_active) {
                    callSmsActiveCode();
                } else
                    callCode();
            } else if (v == button) {

                // type_sms_active shares resetPwd with type_pwd_reset, and the resetPwd callback
                // tells them apart by type; every type not named here goes to bindThirdAccount.
                if (type==type_pwd_reset) {
                    resetPwd();
                } else {
                    if (type==type_code_active) {
                        updatePWDForActiveByActiveCode();
                    } else if (type==type_sms_active) {
                        resetPwd();
                    } else if (type==type_reset_phone) {
                        ckeckResetPhoneVefiry();
                    } else
                        bindThirdAccount();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_reset_pwd);

        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // The toolbar passes its clicks to clickListener, which acts only on the left layout, by
        // going back.
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("忘记密码");
        commonToolBar.rightIconImageView.setImageResource(Res.mipmap.icon_fk_add);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        button = findViewById(Res.id.button);
        callCodeView = (TextView) findViewById(Res.id.callCodeView);

        codeTitleView = (TextView) findViewById(Res.id.codeTitleView);
        pwdTitleView= (TextView) findViewById(Res.id.pwdTitleView);
        userRegEditText0 = (MMClearEditText) findViewById(Res.id.userRegEditText0);
        userRegEditText = (MMClearEditText) findViewById(Res.id.userRegEditText);
        passwordRegEditText = (MMClearEditText) findViewById(Res.id.passwordRegEditText);
        passwordConfirmRegEditText = (MMClearEditText) findViewById(Res.id.passwordConfirmRegEditText);
        codeRegEditText = (MMClearEditText) findViewById(Res.id.codeRegEditText);
        xnlayout=findViewById(Res.id.xnlayout);
        titleView= (TextView) findViewById(R.id.titleView);
        xnTitleView=(TextView) findViewById(Res.id.xnTitleView);
        button.setOnClickListener(clickListener);
        callCodeView.setOnClickListener(clickListener);
        resetPwdButtonLayout = findViewById(Res.id.resetPwdButtonLayout);
        typeButton1=findViewById(Res.id.typeButton1);
        typeButton2=findViewById(Res.id.typeButton2);
        // These two buttons switch between the plain phone form and the variant that also shows
        // xnlayout; showXnLayout keeps their selected states opposite.
        typeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showXnLayout(false);
            }
        });
        typeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showXnLayout(true);
            }
        });
        // Read before the branches below; with no extra, 0 selects the password-reset layout.
        type=getIntent().getIntExtra(typeKey,0);
        if (type==type_pwd_reset) {
            // Password reset hides resetPwdButtonLayout and starts with xnlayout hidden.
            resetPwdButtonLayout.setVisibility(View.GONE);
            showXnLayout(false);
        } else if (type==type_reset_phone) {
            // The current phone is shown read-only and filled in onResume. The password section is
            // hidden because this flow submits only a code and a new phone.
            userRegEditText0.setEnabled(false);
            xnlayout.setVisibility(View.VISIBLE);
            View passwordLayout = findViewById(Res.id.passwordLayout);
            passwordLayout.setVisibility(View.GONE);
            xnTitleView.setText("当前联系电话");
            titleView.setText("联系电话");
        } else {
            titleView.setText("账        号");
            commonToolBar.setTitle("激活账号");
            pwdTitleView.setText("密        码");
            if (type==type_code_active) {
                commonToolBar.setTitle("邀请码激活");
                codeTitleView.setText("邀  请  码");
                codeRegEditText.setHint("请输入邀请码");
                // With callCodeView gone, this flow has no way to request a code; the typed invite
                // code is submitted directly.
                callCodeView.setVisibility(View.GONE);
            } else if (type==type_sms_active) {
                commonToolBar.setTitle("短信激活");
                codeTitleView.setText("验  证  码");
            } else {
                // Bind types and any unknown type send no password, so the password section is
                // hidden; only type_wx_bind and type_qq_bind get their own title and code label.
                View passwordLayout = findViewById(Res.id.passwordLayout);
                passwordLayout.setVisibility(View.GONE);
                if (type==type_wx_bind) {
                    commonToolBar.setTitle("微信绑定");
                    codeTitleView.setText("验  证  码");
                } else if (type==type_qq_bind) {
                    commonToolBar.setTitle("QQ绑定");
                    codeTitleView.setText("验  证  码");
                }
            }

        }
    }

    /**
     * need=true shows xnlayout with the contact-phone label, and false hides it and uses the
     * mobile-number label; the two buttons' selected states always follow the choice.
     */
    public void showXnLayout(boolean need) {
        xnlayout.setVisibility(need?View.VISIBLE:View.GONE);
        titleView.setText(need?"联系电话":"手  机  号");
        typeButton1.setSelected(!need);
        typeButton2.setSelected(need);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the read-only current phone follows MemData's owner record;
        // if that record is null, the field keeps its earlier text.
        if (type==type_reset_phone) {
            TblCommunityUser phone = MemData.getInstance().getTblOwner();
            if (phone!=null) {
                userRegEditText0.setText(phone.getcTel());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so no delayed tick reschedules itself or writes to
        // callCodeView after the screen is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //----------------------------------CODE
    int timeDown=0;
    // counts down once per second and shows the remaining seconds on the code button
    final Handler timerHandler=new Handler(){

        // Each tick shows arg1 in whole seconds, lowers timeDown (milliseconds) by 1000 and posts
        // the next tick a second later. Starting from 60000, the ticks show 60S, 59S and so on
        // down to 1S. The 1S tick drops timeDown to 0 and posts arg1 0, which restores the default
        // label and, with timeDown already 0, posts nothing more.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String callstr="获取验证码";
            // Both checks matter: the last tick and stopCodeTimer each send arg1 0 with timeDown
            // 0, and each must bring back the default label instead of showing 0S.
            if (msg.arg1>0&&timeDown>0)
                callstr=msg.arg1/1000+"S";
            if (callCodeView!=null)
                callCodeView.setText(callstr);
            if (timeDown>0) {
                timeDown-=1000;
                Message msgx=this.obtainMessage();
                msgx.arg1=timeDown;
                this.sendMessageDelayed(msgx,1000);
            } else {
                timeDown=0;
            }

        }
    };

    /**
     * Cancels the countdown at once: removes every pending tick, zeroes timeDown, and posts one
     * tick with arg1 0, which restores the label without rescheduling. Failed code requests call
     * this so the user can retry straight away.
     */
    public void stopCodeTimer() {
        timerHandler.removeCallbacksAndMessages(null);
        timeDown=0;
        Message msgx=this.timerHandler.obtainMessage();
        msgx.arg1=timeDown;
        this.timerHandler.sendMessage(msgx);
    }

    /**
     * Requests an activation SMS for the typed phone. Unlike callCode, it reads the reply as
     * CommonRsp and maps its code strings to messages itself.
     */
    public void callSmsActiveCode() {
        // Blocks resending while the countdown is running; callCode and callPhoneResetCode use the
        // same guard.
        if (timeDown>0)
            return;
        final String username=userRegEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toastShow("请输入手机号");
            return;
        }
        // onGetData checks instanceof before casting, so a non-null body of any other type shows
        // no toast.
        CommonServer.verifyForActive(username, CommonRsp.class,new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {
                // The countdown starts when the request handle is reported, before any reply
                // arrives, and only if no countdown is running and the handle is non-null.
                if (timeDown==0&&hanler!=null) {
                    timeDown=60*1000;
                    Message msgx=timerHandler.obtainMessage();
                    msgx.arg1=timeDown;
                    timerHandler.sendMessage(msgx);
                }
            }

            @Override
            public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                // Only code "1" counts as sent. Known failure codes get their own text; an unknown
                // code keeps the error passed in or, if that is empty, a generic failure.
                if (data!=null) {
                    if (data instanceof CommonRsp) {
                        CommonRsp dataitem=(CommonRsp)data;
                        if ("1".equals(dataitem.getCode())) {
                            toastShow("发送成功，请稍候");
                        } else {

                            if ("0".equals(dataitem.getCode()))
                                error="发送失败,请重试";
                            else if ("0002".equals(dataitem.getCode()))
                                error="发送失败,参数异常";
                            else if ("0003".equals(dataitem.getCode()))
                                error="发送失败,账号不存在";
                            else if ("0006".equals(dataitem.getCode()))
                                error="账号已激活";
                            else if ("9999".equals(dataitem.getCode()))
                                error="发送失败,系统错误";
                            if (TextUtils.isEmpty(error))
                                error="发送失败";
                            toastShow(error);
                        }
                    }
                } else {
                    // With no body, the outcome depends on error alone: a null error is shown as a
                    // success message, anything else as the error text itself.
                    if (error==null)
                        error="发送成功，请稍候";
                    toastShow(error);
                }
            }}
                , new CommonServer.WebProgressInterface() {

                    // Returns no context and no message for this code request, while the submit
                    // requests below return the activity and a sending message.
                    @Override
                    public Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }}
                , true);

    }

    /**
     * Requests a verification code for the typed phone, for type_pwd_reset and the bind types. The
     * reply is a raw Map whose "code" entry is compared with the string "1"; any other map gets
     * its text from CommonServer.getErrorMessage.
     */
    public void callCode() {
        if (timeDown>0)
            return;
        final String username=userRegEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toastShow("请输入手机号");
            return;
        }

        CommonServer.verify(username, Map.class,new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {
                if (timeDown==0&&hanler!=null) {
                    timeDown=60*1000;
                    Message msgx=timerHandler.obtainMessage();
                    msgx.arg1=timeDown;
                    timerHandler.sendMessage(msgx);
                }
            }

            @Override
            public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                // A non-null error means the request failed, so the countdown started in
                // onGetHttpHanler is cancelled. A null body with no error is treated as sent.
                if (error==null) {
                    if (data!=null) {
                        Map<String, Object> dataitem=(Map<String, Object>)data;
                        if ("1".equals(dataitem.get("code"))) {
                            toastShow("发送成功，请稍候");
                        } else {
                            error=CommonServer.getErrorMessage(dataitem);
                            toastShow(error);
                        }
                    } else {
                        toastShow("发送成功，请稍候");
                    }
                } else {
                    stopCodeTimer();
                    toastShow("发送失败,请重试");
                }
            }}
                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }}
                , true);

    }

    /**
     * Used by type_reset_phone. The new phone must be typed, but the code goes to the current
     * phone in userRegEditText0 when that is non-empty, and to the new phone otherwise.
     */
    public void callPhoneResetCode() {
        if (timeDown>0)
            return;
        final String username=userRegEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toastShow("请输入联系电话");
            return;
        }
        // the code goes to the current phone if one is shown, otherwise to the entered one
        String username0=userRegEditText0.getText().toString();
        String phone=username;
        if (!TextUtils.isEmpty(username0))
            phone=username0;
        VerifyOLReq req=new VerifyOLReq();
        req.setTel(phone);
        CommonServer.verifyOL(req, Map.class,new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {
                if (timeDown==0&&hanler!=null) {
                    timeDown=60*1000;
                    Message msgx=timerHandler.obtainMessage();
                    msgx.arg1=timeDown;
                    timerHandler.sendMessage(msgx);
                }
            }

            @Override
            public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                // Handles the outcome as callCode does, except that CommonServer.isSuccess decides
                // success instead of a literal code comparison.
                if (error==null) {
                    if (data!=null) {
                        Map<String, Object> dataitem=(Map<String, Object>)data;
                        if (CommonServer.isSuccess(dataitem)) {
                            toastShow("发送成功，请稍候");
                        } else {
                            error= CommonServer.getErrorMessage(dataitem);
                            toastShow(error);
                        }
                    } else {
                        toastShow("发送成功，请稍候");
                    }
                } else {
                    stopCodeTimer();
                    toastShow("发送失败,请重试");
                }
            }}
                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }}
                , true);

    }

    /**
     * Sends the typed code together with userRegEditText's number, which holds the new phone. On
     * success it returns that number as the newphone extra and finishes; no countdown is involved.
     */
    public void ckeckResetPhoneVefiry() {
        final String codestr=codeRegEditText.getText().toString();
        if (TextUtils.isEmpty(codestr)) {
            toastShow("请输入验证码");
            return;
        }
        final String username=userRegEditText.getText().toString();
        CheckVerifyReq req=new CheckVerifyReq();
        req.setVerify(codestr);
        req.setTel(username);
        CommonServer.ckeckVefiry(req, Map.class,new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {

            }

            @Override
            public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                // A null body, whether from a failed request or an empty reply, is shown as a
                // wrong-code message; the error argument is not read.
                if (data!=null) {
                    Map<String, Object> dataitem=(Map<String, Object>)data;
                    if (CommonServer.isSuccess(dataitem)) {
                        Intent intent = new Intent();
                        intent.putExtra("newphone", username);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        error= CommonServer.getErrorMessage(dataitem);
                        toastShow(error);
                    }
                } else {
                    toastShow("验证码错误");
                }
            }}
                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
						return getActivity();
                    }

                    @Override
                    public Object onShowMsg() {
						return "正在发送信息";
                    }}
                , true);

    }
    //----------------------------------  RESETPWD

    public void updatePWDForActiveByActiveCode() {
        // Invite-code activation. Checks run in the order phone, code, password, confirmation and
        // stop at the first failure with its own toast. The password and the invite code are both
        // sent as MD5 digests from DataManager.MD5Util; the plain password is kept only for the
        // result intent.
        String username=userRegEditText.getText().toString();
        String password=passwordRegEditText.getText().toString();
        String passwordConfirm=passwordConfirmRegEditText.getText().toString();
        String code=codeRegEditText.getText().toString();

        if (TextUtils.isEmpty(username)) {
            toastShow("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastShow("请输入邀请码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toastShow("请输入密码");
            return;
        }
        // Exact string comparison. An empty confirmation can only match an empty password, and the
        // check above already rejects that.
        if (!password.equals(passwordConfirm)) {
            toastShow("两次请输入密码不一致");
            return;
        }
        String passwordMd5=DataManager.MD5Util.string2MD5(password);
        String codeMd5=DataManager.MD5Util.string2MD5(code);
        CommonServer.updatePWDForActive(username,codeMd5,passwordMd5,CommonRsp.class,new DataManagerInterface() {

                    @Override
                    public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {

                    }

                    @Override
                    public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                        if (error==null) {
                            String errormsg=error;
                            if (data!=null) {
                                CommonRsp dataitem=(CommonRsp)data;
                                // Code "1" (activated now) and "0006" (already active) both count
                                // as success, set first_login_key and finish. Only "1" adds the
                                // password extra, so for an account that was already active the
                                // caller gets just the username.
                                if ("1".equals(dataitem.getCode())||"0006".equals(dataitem.getCode())) {
                                    ShareDataHelper.setObject("first_login_key", "1");
                                    if ("0006".equals(dataitem.getCode()))
                                        errormsg="账号已激活";
                                    else
                                        errormsg="激活成功";
                                    toastShow(errormsg);

                                    Intent intent = new Intent();
                                    intent.putExtra("username", username);
                                    if ("1".equals(dataitem.getCode()))
                                        intent.putExtra("password", password);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // Known failure codes get specific text. errormsg starts from
                                    // the null error, so an unknown code ends at the generic retry
                                    // message.
                                    if ("0002".equals(dataitem.getCode()))
                                        errormsg="激活失败,参数异常";
                                    else if ("0003".equals(dataitem.getCode()))
                                        errormsg="激活失败,账号不存在";
                                    else if ("0004".equals(dataitem.getCode()))
                                        errormsg="激活失败,邀请码错误";
                                    else if ("9999".equals(dataitem.getCode()))
                                        errormsg="激活失败,系统错误";

                                    if (TextUtils.isEmpty(errormsg))
                                        errormsg="激活失败,请重试";

                                    toastShow(errormsg);
                                }
                            } else {
                                // A reply with no body and no error is treated as a new activation
                                // and returns both username and password.
                                ShareDataHelper.setObject("first_login_key", "1");
                                toastShow("激活成功");

                                Intent intent = new Intent();
                                intent.putExtra("username", username);
                                intent.putExtra("password", password);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            if (TextUtils.isEmpty(error))
                                error="激活失败,请重试";
                            toastShow(error);
                        }}}

                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
						return getActivity();
                    }

                    @Override
                    public Object onShowMsg() {
						return "正在发送信息";
                    }}, true);

    }

    /**
     * Shared by type_pwd_reset and type_sms_active. Checks phone, code, password and confirmation
     * in that order, hashes only the password with MD5, and sends the code as typed.
     */
    public void resetPwd() {
        String username=userRegEditText.getText().toString();
        String password=passwordRegEditText.getText().toString();
        String passwordConfirm=passwordConfirmRegEditText.getText().toString();
        String code=codeRegEditText.getText().toString();

        if (TextUtils.isEmpty(username)) {
            toastShow("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastShow("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toastShow("请输入密码");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            toastShow("两次请输入密码不一致");
            return;
        }
        String passwordMd5=DataManager.MD5Util.string2MD5(password);
        CommonServer.resetPWDMd5(username, code, passwordMd5, Map.class, new DataManagerInterface() {

                    @Override
                    public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {
                    }

                    @Override
                    public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                        if (error==null) {
                            // The request is the same for both flows; type changes only the toasts
                            // and whether first_login_key is set. Each success path, including a
                            // null body with no error, returns username and the plain password and
                            // finishes.
                            if (type==type_sms_active) {
                                if (data!=null) {
                                    Map<String, Object> dataitem=(Map<String, Object>)data;
                                    if (CommonServer.isSuccess(dataitem)) {
                                        ShareDataHelper.setObject("first_login_key", "1");
                                        toastShow("激活成功");

                                        Intent intent = new Intent();
                                        intent.putExtra("username", username);
                                        intent.putExtra("password", password);
                                        setResult(RESULT_OK, intent);
                                        finish();

                                    } else {
                                        error= CommonServer.getErrorMessage(dataitem);
                                        toastShow(error);
                                    }
                                } else {
                                    ShareDataHelper.setObject("first_login_key", "1");
                                    toastShow("激活成功");

                                    Intent intent = new Intent();
                                    intent.putExtra("username", username);
                                    intent.putExtra("password", password);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                if (data!=null) {
                                    Map<String, Object> dataitem=(Map<String, Object>)data;
                                    if (CommonServer.isSuccess(dataitem)) {
                                        toastShow("修改成功");

                                        Intent intent = new Intent();
                                        intent.putExtra("username", username);
                                        intent.putExtra("password", password);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        error= CommonServer.getErrorMessage(dataitem);
                                        toastShow(error);
                                    }
                                } else {
                                    toastShow("修改成功");

                                    Intent intent = new Intent();
                                    intent.putExtra("username", username);
                                    intent.putExtra("password", password);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        } else {
                            // A failed request shows a fixed retry message for each flow; the
                            // error text is not shown.
                            if (type==type_sms_active)
                                toastShow("激活失败,请重试");
                            else
                                toastShow("修改失败,请重试");
                        }
                    }}
                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
						return getActivity();
                    }

                    @Override
                    public Object onShowMsg() {
						return "正在发送信息";
                    }}
                , true);

    }

    /**
     * Binds the openid from the launching intent to the typed phone and code. typestr is "1" for
     * type_wx_bind and "2" for type_qq_bind; any other type returns without a request or a toast.
     */
    public void bindThirdAccount() {
        String username=userRegEditText.getText().toString();
        String code=codeRegEditText.getText().toString();

        if (TextUtils.isEmpty(username)) {
            toastShow("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastShow("请输入验证码");
            return;
        }
        // getStringExtra gives null when the launcher supplied no openid. The value is passed on
        // unchecked and returned in the result intent.
        String openid=getIntent().getStringExtra("openid");
        String typestr="";
        if (type==type_wx_bind)
            typestr="1";
        else if (type==type_qq_bind)
            typestr="2";
        if (TextUtils.isEmpty(typestr))
            return;

        CommonServer.thirdBind(typestr, username, code, openid, "1", CommonRsp.class, new DataManagerInterface() {


                    @Override
                    public void onGetHttpHanler(HttpHandler hanler, Object tag, long taskTag) {

                    }


                    @Override
                    public void onGetData(Object data, int totalpages, String error, Object tag, long taskTag) {
                        if (error==null) {
                            if (data!=null) {
                                CommonRsp dataitem=(CommonRsp)data;
                                // Success returns type and openid so the caller can tell which
                                // binding finished. Failure codes here are short single digits,
                                // unlike the four-digit codes of the activation calls.
                                if ("1".equals(dataitem.getCode())) {
                                    toastShow("绑定成功");

                                    Intent intent = new Intent();
                                    intent.putExtra("type", type);
                                    intent.putExtra("openid", openid);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // Codes 0, 2, 3, 4 and 5 get specific text; any other code
                                    // keeps the generic bind-failure message set here.
                                    String errormsg="绑定失败,请重试";
                                    if ("0".equals(dataitem.getCode()))
                                        errormsg="绑定失败,请重试";
                                    else if ("2".equals(dataitem.getCode()))
                                        errormsg="绑定失败,参数异常";
                                    else if ("3".equals(dataitem.getCode()))
                                        errormsg="绑定失败,账号不存在";
                                    else if ("4".equals(dataitem.getCode()))
                                        errormsg="绑定失败,验证码错误";
                                    else if ("5".equals(dataitem.getCode()))
                                        errormsg="绑定失败,验证码失效";

                                    if (TextUtils.isEmpty(errormsg))
                                        errormsg="激活失败,请重试";
                                    toastShow(errormsg);
                                }
                            } else {
                                toastShow("绑定成功");

                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                intent.putExtra("openid", openid);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            toastShow("绑定失败,请重试");
                        }
                    }}
                , new CommonServer.WebProgressInterface() {

                    @Override
                    public Context onContext() {
						return getActivity();
                    }

                    @Override
                    public Object onShowMsg() {
						return "正在发送信息";
                    }}
                , true);

    }


}
