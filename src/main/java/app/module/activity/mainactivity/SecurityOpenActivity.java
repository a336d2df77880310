/*
 * Lock screen that keeps the app hidden until a fingerprint is accepted. onCreate fills the header
 * with the logged-in owner's avatar, name and phone from MemData, then runs init, either right
 * away or after an 800 ms wait when the intent's "fromBackground" extra is true. init lazily
 * builds a FingerprintCore that reports to mResultListener, checks support and enrollment, wires
 * the fingerprint button, and starts authentication after another 800 ms. Success finishes the
 * activity, and failure or error sets errorflag so the next tap rebuilds the core. onDestroy
 * releases the core and nulls mResultListener, and the delayed callbacks check that to detect a
 * destroyed screen.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.SecretDataManager;

import apphelper.imageloader.UILImageView;
import apphelper.tools.SimpThread;

import applictioncontext.AppContext;
import applictioncontext.Res;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import fingerprint.com.fingerprintrecognition.FingerprintUtil;
import fingerprint.com.fingerprintrecognition.core.FingerprintCore;

public class SecurityOpenActivity extends BaseActivity {

    UILImageView headIamgeView;
    TextView nameView;
    TextView phoneView;
    View fingerwordLayout;
    View  otherlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_security_open);
        headIamgeView=(UILImageView) findViewById(Res.id.headIamgeView);
        nameView=(TextView) findViewById(Res.id.nameView);
        phoneView=(TextView) findViewById(Res.id.phoneView);
        fingerwordLayout=findViewById(Res.id.fingerwordLayout);
        otherlayout=findViewById(Res.id.otherlayout);

        // Tapping this layout does not authenticate; it leaves through MainActivity instead.
        otherlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOutFromSecurityOpen(getActivity());
            }
        });

        initView();

        boolean isbg=getIntent().getBooleanExtra("fromBackground",false);
        if(isbg){
            SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                @Override
                public Object onRunning() {
                    try{Thread.sleep(800);}catch (Exception ex){}
                    return null;
                }
            }, new SimpThread.onFinsedListener<Object>() {
                @Override
                public void onFinised(Object data) {
                    // mResultListener is only nulled in onDestroy, so this skips init when the
                    // activity was destroyed during the 800 ms wait.
                    if(mResultListener!=null){
                        init();
                    }
                }
            });
        }
        else{
            init();
        }

    }

    /**
     * On a device without support only the toast shows: no click listener is set and no
     * authentication starts, so fingerwordLayout does nothing.
     */
    public void init(){
        initFingerRecognize();
        //判断是否支持指纹识别
        if (mFingerprintCore == null || !mFingerprintCore.isSupport()) {
            toastShow("此设备不支持指纹识别");
        }
        else {
            //判断是否已录入指纹
            if (!mFingerprintCore.isHasEnrolledFingerprints()) {
                // Even when nothing is enrolled, the listener below is still set and the delayed
                // start still runs.
                toastShow("您还没有录制指纹，请录入");
                FingerprintUtil.openFingerPrintSettingPage(getContext());
            }

            fingerwordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branches are checked in order: a past failure or error wins and forces a
                    // rebuild, then missing enrollment, then an authentication already running,
                    // and only then a fresh start.
                    synchronized (SecurityOpenActivity.this){

                        if(errorflag){
                            // Destroys and recreates the core after a 500 ms delay, then starts
                            // authenticating with the new instance.
                            initFingerRecognize(true);
                        }
                        else if( mFingerprintCore.isSupport()&&!mFingerprintCore.isHasEnrolledFingerprints()){
                            toastShow("您还没有录制指纹，请录入");
                            FingerprintUtil.openFingerPrintSettingPage(getContext());
                        }
                        else if (mFingerprintCore.isAuthenticating()) {
                            toastShow("指纹识别已开启");
                        } else {
                            mFingerprintCore.startAuthenticate();
                        }


                    }

                }
            });

            //初期启动时，主动开启手机指纹
            SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                @Override
                public Object onRunning() {
                    try{Thread.sleep(800);}catch (Exception ex){}
                    return null;
                }
            }, new SimpThread.onFinsedListener<Object>() {
                @Override
                public void onFinised(Object data) {
                    // Needed because onDestroy may have cleared the core during the sleep.
                    if(mFingerprintCore!=null){
                        mFingerprintCore.startAuthenticate();//开始识别
                    }
                }
            });

        }
    }


    /**
     * Static so any activity can call it; CLEAR_TOP plus the "Activity" extra set to
     * "SecurityOpenActivity" goes back to an existing MainActivity instance and tags the intent
     * with this screen.
     */
    public static void callLogOutFromSecurityOpen(Activity from){
        Intent it=new Intent(from,MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("Activity","SecurityOpenActivity");
        from.startActivity(it);
    }


    /**
     * Empty body swallows the back key, so the screen only closes on successful authentication or
     * through otherlayout.
     */
    @Override
    public void onBackPressed() {
    }



    //指纹识别




    @Override
    protected void onDestroy() {
        // The listener is nulled here so pending delayed callbacks see a destroyed activity and
        // skip their work.
        fingerprintDestroy();
        mResultListener=null;
        super.onDestroy();
    }

    /**
     * Safe to call twice: the second call finds the core null. Any exception from releasing it is
     * ignored.
     */
    public void fingerprintDestroy() {
        try {
            if (mFingerprintCore != null) {
                mFingerprintCore.onDestroy();
                mFingerprintCore = null;
            }
        } catch (Exception ex) {

        }
    }

    private FingerprintCore mFingerprintCore;
    /**
     * Every new core made by initFingerRecognize reports to this same listener.
     */
    private  FingerprintCore.IFingerprintResultListener mResultListener=new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            // When the intent carries showMywareAlert=true, AppContext.myWelfare runs before the
            // screen closes.
            boolean showMywareAlert=getIntent().getBooleanExtra("showMywareAlert",false);
            if(showMywareAlert){
                AppContext.myWelfare();
            }
            finish();
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            toastShow("指纹识别失败，请重试");
            // Once set, every later tap of fingerwordLayout takes the forced-rebuild path.
            errorflag=true;
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            toastShow("指纹识别错误，请等待几秒之后再试");
            errorflag=true;
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

            //开始指纹认证回调
        }
    };

    boolean errorflag=false;//标记识别出过错误

    /**
     * Only creates a core when none exists, so repeated calls reuse the same instance.
     */
    public void initFingerRecognize() {
        if (mFingerprintCore == null) {
            mFingerprintCore = new FingerprintCore(this);
            mFingerprintCore.setFingerprintManager(mResultListener);
        }
    }
    /**
     * With force false this is the same as the no-argument version. With true, the rebuild happens
     * after a 500 ms delay off the click.
     */
    public void initFingerRecognize(final boolean force) {

        if(force){
            SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                @Override
                public Object onRunning() {
                    try{Thread.sleep(500);}catch (Exception ex){}
                    return null;
                }
            }, new SimpThread.onFinsedListener<Object>() {
                @Override
                public void onFinised(Object data) {
                    // The mResultListener check skips the rebuild if the activity was destroyed
                    // while waiting.
                    if (force && mResultListener != null) {
                        fingerprintDestroy();
                        initFingerRecognize();
                        if(mFingerprintCore!=null){
                            mFingerprintCore.startAuthenticate();
                        }
                    }
                }
            });

        }
        else{
            initFingerRecognize();
        }
    }



    public void initView(){

        boolean loginstate= MemData.getInstance().getLoginState();

        if(loginstate){
            String headIcon="";
            String cName="";
            String cSex="";
            String cTel="";
            // Without a current owner record the strings stay empty, giving the default avatar, an
            // empty name and an empty phone value.
            if(MemData.getInstance().getTblOwner()!=null){
                // The name comes from the login data, while the avatar, phone and sex come from
                // the owner record.
                cName=MemData.getInstance().loginData.getUserName();
                headIcon=MemData.getInstance().getTblOwner().getHeadIcon();
                cTel=MemData.getInstance().getTblOwner().getcTel();
                cSex=MemData.getInstance().getTblOwner().getcSex();

            }
            int defImageId=Res.mipmap.icon_fk_list_row_head_default_2;
            // A sex value of "1" picks default_1. Any other value, including empty, keeps
            // default_2.
            if("1".equals(cSex)){
                defImageId=Res.mipmap.icon_fk_list_row_head_default_1;
            }

            if(!TextUtils.isEmpty(headIcon)){
                // 64 dp converted to pixels serves as the corner radius for
                // RoundedBitmapDisplayer.
                int width=AppContext.getInstance().dip2px(64);

                // Memory and disk caching are off, so the avatar is fetched again on each display.
                // The default image also covers load failure and an empty URI.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(defImageId)
                        .showImageForEmptyUri(defImageId)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(width))
                        .build();
                headIamgeView.setImageObject(headIcon,options);
            }
            else{
                headIamgeView.setImageObject(defImageId);
            }
            nameView.setText(cName);
            // The phone goes through SecretDataManager.getSecretMobile instead of being shown raw.
            phoneView.setText(SecretDataManager.getSecretMobile(cTel));

        }
        else{
            // Logged out: generic user icon and blank texts.
            headIamgeView.setImageObject(Res.mipmap.icon_login_user_default);
            nameView.setText("");
            phoneView.setText("");
        }

    }
}
