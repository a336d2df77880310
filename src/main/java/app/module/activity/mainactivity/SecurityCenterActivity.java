/*
 * Security settings screen with four actions: a link to change the password, a fingerprint-unlock
 * switch and bind/unbind toggles for WX (type "1") and QQ (type "2"). The fingerprint switch is
 * stored under "fingerword_open" in ShareDataHelper and mirrored in busyCheck. callSecurityOpen
 * reads the same flag to decide whether to start SecurityOpenActivity. The WX and QQ check views
 * start from the openids in the login data. After that they change only in the server callbacks of
 * bindOL and unbindOL. A WX login reports its openid through a shared listener into the static
 * wxopenid, which onResume binds. A QQ login comes back through onActivityResult.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.yzpage.YzPwdModifyActivity;

import apphelper.share.qq.QQShareHelper;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.wxapi.WXEntryActivity;

import com.elbebex.transfer.common.door.req.BindOLReq;
import com.elbebex.transfer.common.door.req.UnbindOLReq;

import fingerprint.com.fingerprintrecognition.FingerprintUtil;
import fingerprint.com.fingerprintrecognition.core.FingerprintCore;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

public class SecurityCenterActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    /**
     * Any click delivered to this listener goes back, without checking which toolbar view was
     * pressed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View passwordLayout;//密码
    View fingerwordLayout;//指纹
    View facewordLayout;//面容
    View qqLayout;//qq
    View wxLayout;//微信
    View busyCheck;
    View qqCheck;
    View wxCheck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_security_center);
        //设置标题
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");
        setNaviTitle("安全中心");
        passwordLayout = findViewById(Res.id.passwordLayout);
        fingerwordLayout = findViewById(Res.id.fingerwordLayout);
        facewordLayout = findViewById(Res.id.facewordLayout);
        busyCheck = findViewById(Res.id.busyCheck);
        qqLayout = findViewById(Res.id.qqLayout);
        wxLayout = findViewById(Res.id.wxLayout);
        wxCheck = findViewById(Res.id.wxCheck);
        qqCheck = findViewById(Res.id.qqCheck);
        // The core must exist before the fingerprint click handler runs, since that handler calls
        // isSupport and isHasEnrolledFingerprints on it.
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);//设置结果监听

        //修改密码
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),YzPwdModifyActivity.class);
                startActivity(intent);
            }
        });
        //指纹
        fingerwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Only a stored Boolean true counts as on; a missing value or any other type
                    // counts as off, so the click tries to enable the switch.
                    Object temp =ShareDataHelper.getObject("fingerword_open");
                    if((temp!=null)&&(temp instanceof Boolean)&&((boolean)temp))
                    {
                        ShareDataHelper.setObject("fingerword_open",false);
                        busyCheck.setSelected(false);
                    }
                    else {
                        //判断系统相关信息
                        if (mFingerprintCore.isSupport()) {//硬件支持

                            // Enabling needs hardware support and at least one enrolled
                            // fingerprint. Without enrolment, the settings page opens and the flag
                            // stays unchanged.
                            if (mFingerprintCore.isHasEnrolledFingerprints()) {//已经录入指纹
                                ShareDataHelper.setObject("fingerword_open",true);
                                busyCheck.setSelected(true);
                            } else {
                                toastShow("您还没有录制指纹，请录入");
                                FingerprintUtil.openFingerPrintSettingPage(getContext());
                            }
                        } else {
                            toastShow("此设备不支持指纹识别");
                        }
                    }
                } catch (Exception e) {
                    // If a fingerprint call throws, the stored flag and busyCheck keep their
                    // previous state and only a toast is shown.
                    e.printStackTrace();
                    toastShow("指纹功能异常，暂不支持");
                }
            }
        });
        // The check view shows the stored state only when a Boolean is stored; otherwise it keeps
        // its layout default.
        Object temp =ShareDataHelper.getObject("fingerword_open");
        if((temp!=null)&&(temp instanceof Boolean)&&(busyCheck!=null))
        {
            busyCheck.setSelected((boolean)temp);
        }

        //人脸识别
        facewordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //微信
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the check view doubles as the bound flag, so a click
                // unbinds a bound account and otherwise starts a login.
                if(wxCheck.isSelected())
                {
                    unbindOL("1");
                }
                else {
                    // Clearing the static id first means onResume cannot bind an openid left over
                    // from an earlier login.
                    wxopenid="";
                    // The listener is created once on the shared MemData instance. Because it
                    // writes the static wxopenid, a listener set up by an earlier instance of this
                    // screen still feeds the current one.
                    if(MemData.getInstance().wexLoginLinstener==null) {
                        MemData.getInstance().wexLoginLinstener = new WXEntryActivity.WexLoginLinstener() {

                            @Override
                            public void onErrCode(String openid) {
                                wxopenid = openid;
                            }
                        };
                    }
                    // The openid is not used here; it is bound in onResume when this screen
                    // returns to the foreground.
                    WXEntryActivity.WXLogin(getContext());
                }
            }
        });
        //qq
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(qqCheck.isSelected())
                {
                    unbindOL("2");
                }
                else {
                    // The helper is created on the first QQ login and reused; onActivityResult
                    // relies on it to read the login result.
                    if (qqShareHelper == null)
                        qqShareHelper = new QQShareHelper(null);
                    qqShareHelper.login(getActivity());
                }
            }
        });
        // Both toggles reset to unbound, then show bound only if the user is logged in, user ext
        // data exists and the matching openid is non-empty.
        qqCheck.setSelected(false);
        wxCheck.setSelected(false);
        if(MemData.getInstance().getLoginState())
        {
            LoginResultData.LoginData lgd=MemData.getInstance().loginData;
            if(lgd!=null)
            {
                LoginResultData.UserExt userExt=lgd.getUserExt();

                if(userExt!=null)
                {
                    String qqoid=userExt.getcQqopenid();
                    String wxoid=userExt.getcWxopenid();
                    qqCheck.setSelected(!TextUtils.isEmpty(qqoid));
                    wxCheck.setSelected(!TextUtils.isEmpty(wxoid));
                }
            }
        }
    }
    /**
     * Returns true and starts SecurityOpenActivity with CLEAR_TOP only when the stored flag is
     * Boolean true. Otherwise it returns false and starts nothing, so callers can tell whether the
     * lock screen was shown.
     */
    public static boolean callSecurityOpen(Activity activity,boolean fromBackground,boolean showMywareAlert)
    {
        Object temp =ShareDataHelper.getObject("fingerword_open");
        if((temp!=null)&&(temp instanceof Boolean)&&((boolean)temp))
        {
            Intent intent=new Intent(activity,SecurityOpenActivity.class);
            //设定清除模式：清除栈顶之上的页面
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            // showMywareAlert is added only when true, so the receiving screen sees it as absent
            // rather than false.
            intent.putExtra("fromBackground",fromBackground);
            if(showMywareAlert)
            intent.putExtra("showMywareAlert",showMywareAlert);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
    private FingerprintCore mFingerprintCore;

    /**
     * Only failures and errors give feedback; success and start results are ignored on this
     * screen.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener =
            new FingerprintCore.IFingerprintResultListener() {
                @Override
                public void onAuthenticateSuccess() {
                }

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

    private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);
    }

    /**
     * The core is released and both references cleared so no fingerprint callback reaches the
     * screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (null != mFingerprintCore) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        mResultListener = null;
        super.onDestroy();
    }

    QQShareHelper qqShareHelper;
    /**
     * Static so the id written by the listener on MemData outlives any single instance and can be
     * picked up in onResume.
     */
    static String wxopenid="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the QQ helper. Non-empty user data binds QQ (type "2"), and
        // null data shows the returned tag as a toast.
        qqShareHelper.handleResultData(data, new QQShareHelper.LoginListener() {

            @Override
            public void result(String tag, String data, Object userInfo) {
                if (data != null) {     //保存第三方用户信息
                    if (!TextUtils.isEmpty(data)) {
                        bindOL("2", data);
                    }
                } else {
                    if (tag != null)
                        toastShow(tag);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        // Returning from the WX login resumes this screen; the id is cleared after bindOL starts
        // so the same id is bound only once.
        super.onResume();
        if(!TextUtils.isEmpty(wxopenid))
        {
            bindOL("1",wxopenid);
            wxopenid="";
        }
    }
    /**
     * 解绑
     */
    public void unbindOL(final String type) {
        // On success type "1" clears wxCheck and any other type clears qqCheck; a failed request
        // leaves the toggle selected.
        UnbindOLReq req=new UnbindOLReq();
        req.setType(type);
        CommonServer.unbindOL(req, String.class,
                new DataManagerInterface() {

                    @Override
                    public void onGetHttpHanler(HttpHandler hanler, Object lable, long subsid) {
                    }

                    @Override
                    public void onGetData(Object data, int berrorCode, String strerrormsg, Object lable, long subsid) {
                        // Success means an empty reply and no error message. String.valueOf(null)
                        // gives "null", so a null reply is not treated as success.
                        if((TextUtils.isEmpty(String.valueOf(data)))&&(strerrormsg==null))
                        {
                            if(type=="1")
                                wxCheck.setSelected(false);
                            else
                                qqCheck.setSelected(false);
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return getActivity();
                    }
                    @Override
                    public Object onShowMsg() {
                        // onShowMsg supplies the progress text shown while the request runs, and
                        // onContext gives the activity that hosts it.
                        return "正在发送信息";
                    }
                }, true);
    }
    /**
     * loginType "1" fills the WX field of the request and any other value fills QQ; the same rule
     * picks which check view the callback selects.
     */
    public synchronized void bindOL(final String loginType,final String openid) {
        BindOLReq req=new BindOLReq();
        if(loginType=="1")
            req.setWx(openid);
        else
            req.setQq(openid);
        CommonServer.bindOL(req, String.class,
                new DataManagerInterface() {

                    @Override
                    public void onGetHttpHanler(HttpHandler hanler, Object lable, long subsid) {
                    }

                    @Override
                    public void onGetData(Object data, int berrorCode, String strerrormsg, Object lable, long subsid) {
                        // The same success test as in unbindOL applies: an empty reply with a null
                        // error message selects the matching check view, and anything else leaves
                        // it unselected.
                        if((TextUtils.isEmpty(String.valueOf(data)))&&(strerrormsg==null))
                        {
                                if(loginType=="1")
                                    wxCheck.setSelected(true);
                                else
                                    qqCheck.setSelected(true);
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return getActivity();
                    }
                    @Override
                    public Object onShowMsg() {
                        return "正在发送信息";
                    }
                }, true);
    }
}
