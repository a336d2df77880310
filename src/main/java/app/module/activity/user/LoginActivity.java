/*
 * Runs the login screen: it restores the saved-password choice and cached accounts into the
 * fields, shows a drop-down of cached accounts under the username field, and sends password, WX or
 * QQ logins to the server through loginFromWeb. The static hadShownLogin flag keeps one live
 * instance, because a second instance finishes at once in onCreate, and the flag is cleared on
 * successful login or in onDestroy of the instance that set it. Register, reset-password,
 * activation and bind screens report back through onActivityResult, which either fills the fields
 * or calls loginFromWeb again. A successful login stores its data in MemData, sets RESULT_OK and
 * finishes.
 */
package app.module.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.data.MemDataCacheHelper;
import app.datasystem.SystemData;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.myqrcodeactivity.QrcodeManager;

import apphelper.ctrlclearedit.MMClearEditText;
import apphelper.handring.SimpleDataView;
import apphelper.hxcall.HxManager;
import apphelper.imageloader.UILImageView;
import apphelper.share.qq.QQShareHelper;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;
import cn.com.smartdoor.adphone_smartdoor.wxapi.WXEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.elrador.jnotice.JNoticeAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;
import net.valteren.utils.commonutils.AppVersionsUtils;

public class LoginActivity extends BaseActivity {
    /**
     * Read from the ignore_autologin extra in onCreate.
     */
    boolean flag_ignore_autologin = false;
    /**
     * Intent extra key; when true, onCreate ends the whole process instead of showing the screen.
     */
    public static final String key_finish_app = "finishapp";
    public static final String key_ignore_autologin = "ignore_autologin";
    public static final String key_active_password = "reset_password";
    public static final String key_savePasswordFlag = "savePasswordFlag";
    /**
     * True when started with the reset_password extra. The first OK result from the activation or
     * reset screen then presses the login button automatically, and the flag is cleared so this
     * happens only once.
     */
    boolean key_active_password_flag = false;
    /**
     * True only in the instance that set hadShownLogin. A duplicate that finished early therefore
     * cannot clear the flag held by the live instance when it is destroyed.
     */
    boolean ownsShownLogin = false;
    /**
     * Static, so it is shared by every instance in the process.
     */
    public static boolean hadShownLogin = false;
    /**
     * Request codes checked in onActivityResult; any other code is handed to the QQ login helper.
     */
    public static final int requestCodeRegisterActivity = 1;
    public static final int requestCodeResetPwdActivity = 2;
    public static final int requestCodeResetPwdActivityForBind = 3;
    static int clickTimes = 0;

    MMClearEditText userRegEditText;
    MMClearEditText passwordRegEditText;
    CheckBox checkbox;
    View button;
    View phoneNumTagImageView;
    View resetPwd;
    View registerLayout;
    View checkboxPerson0,checkboxPerson1;
    View checkboxPersonImageView0,checkboxPersonImageView1;
    View activeView;
    CommonToolBar commonToolBar;
    TextView textView;
    /**
     * Preference key that stores 1 when the first person option (checkboxPerson0) was chosen at
     * login and 0 otherwise; when it is absent, the first option is selected.
     */
    public static String Key_isYzPerson = "isYzPerson";
    View welcomeView;

    /**
     * Built on the first showPopList call and used by every drop-down row for its rounded head
     * icon.
     */
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception is only printed, so a failure before setLoginView leaves the activity
        // without its login layout.
        try{
            if(hadShownLogin){
                // 已有登陆窗口存在，直接退出
                finish();
                return;
            }
            //实例化商户的支付对象
            PayTask alipay = new PayTask(getActivity());
            alipay.getVersion();
            //关闭IM消息提示
            JNoticeAgent.canShowNotice=false;
            // Set before the finish-app and activation checks, so a new instance started meanwhile
            // finishes at once.
            hadShownLogin = true;
            ownsShownLogin = true;

            // With this extra the process is killed right after finish(), so the code below never
            // runs.
            boolean flag_finish_app = getIntent().getBooleanExtra(key_finish_app, false);
            if(flag_finish_app){
                LoginActivity.this.finish();
                // 完全退出应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            flag_ignore_autologin = getIntent().getBooleanExtra(key_ignore_autologin, false);
            key_active_password_flag = getIntent().getBooleanExtra(key_active_password, false);
            if(key_active_password_flag){
                // 启动激活界面
                Intent intent = new Intent(getContext(), LoginActiveManageActivity.class);
                startActivityForResult(intent,requestCodeResetPwdActivity);
            }

            // Runs even while the activation screen is starting, so the login form is ready when
            // that screen returns.
            setLoginView();
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Alternative content view with two buttons, and each ends up replacing this layout with the
     * login layout.
     */
    public void setWelcomeView(){
        setContentView(R.layout.activity_welcome);
        View buttonWelcome0 = findViewById(R.id.buttonWelcome0);
        View buttonWelcome1 = findViewById(R.id.buttonWelcome1);

        buttonWelcome0 .setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View v) {
                // 重置密码
                Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                startActivity(intent);
                // The switch to the login layout is posted 200 ms later, after the reset-password
                // screen has been started.
                Handler hd = new Handler(){
                    @Override                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        setLoginView();
                    }
                };
                hd.sendEmptyMessageDelayed(0,200);
            }
        });
        buttonWelcome1 .setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View v) {
                setLoginView();
            }
        });
    }
    /**
     * Sets the layout again and finds every view again, so all listeners are bound to the new
     * views each time this runs.
     */
    public void setLoginView(){
        setContentView(R.layout.activity_login);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("登录");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.commonToolLeftLayout.setVisibility(View.GONE);

        button = findViewById(R.id.button);
        resetPwd = findViewById(R.id.resetPwd);
        registerLayout = findViewById(R.id.registerLayout);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        userRegEditText = (MMClearEditText) findViewById(R.id.userRegEditText);
        phoneNumTagImageView = findViewById(R.id.phoneNumTagImageView);
        // Filters the cached accounts by the typed prefix and shows or hides the drop-down to
        // match.
        userRegEditText.addTextChangedListener(new TextWatcher() {
            @Override            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {            }
            @Override            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // spinnerAdapter1 exists only after showPopList has built the popup once; before
                // that, typing does not open the list.
                if(spinnerAdapter1!=null){
                    ArrayList<Map<String,Object>> spinnerDatas=new ArrayList<Map<String, Object>>();

                    for(int z=0;z<cacheUsers.size();z++){
                        MemDataCacheHelper userItem=cacheUsers.get(z);
                        String user=userItem.getLastLoginUserEditText();
                        // Cached entries with no remembered username are left out of the filtered
                        // list.
                        if(user!=null){
                            Map<String,Object> menuMap = new HashMap<String, Object>();
                            menuMap.put("title", user);
                            menuMap.put("icon", R.mipmap.icon_change_user);
                            menuMap.put("user", userItem);
                            // Empty text lists every account; otherwise the match is a
                            // case-sensitive startsWith, so typing "138" keeps "13800000000" and
                            // drops "13900000000".
                            if(s!=null&& !TextUtils.isEmpty(s.toString())){
                                if(user.startsWith(s.toString())){
                                    if(userItem.tblOwner!=null){
                                        String iconUrl=userItem.tblOwner.getHeadIcon();
                                        menuMap.put("iconUrl",iconUrl );
                                    }
                                    spinnerDatas.add(menuMap );
                                }
                            }else{
                                if(userItem.tblOwner!=null){
                                    String iconUrl=userItem.tblOwner.getHeadIcon();
                                    menuMap.put("iconUrl",iconUrl );
                                }
                                spinnerDatas.add(menuMap );
                            }
                        }

                    }
                    // The popup already exists here, so showPopList only shows it, and
                    // refreshPopList then replaces its rows with the filtered set.
                    if(spinnerDatas.size()>0){
                        showPopList();
                        refreshPopList(spinnerDatas);
                    }else{
                        if(listPop1!=null&&listPop1.isShowing()){
                            listPop1.dismiss();
                        }
                    }
                }
            }
            @Override            public void afterTextChanged(Editable editable) {
                if(phoneNumTagImageView!=null){
                    // The phone tag is shown only from 11 characters up: 10 characters hide it and
                    // 11 show it.
                    if(editable==null||editable.toString()==null||editable.toString().length()<11){
                        phoneNumTagImageView.setVisibility(View.GONE);
                    }else{
                        phoneNumTagImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        userRegEditText.setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View view) {
                // isPopListShowing stays true until 400 ms after a dismiss (handler message 1), so
                // a tap or focus event right after closing does not reopen the list.
                if(isPopListShowing==false){
                    showPopList();
                }
            }
        });
        userRegEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override            public void onFocusChange(View view, boolean b) {
                if(b==false){
                    if(listPop1!=null&&listPop1.isShowing()){
                        listPop1.dismiss();
                    }
                }else{
                    if(isPopListShowing==false){
                        showPopList();
                    }
                }
            }
        });
        passwordRegEditText = (MMClearEditText) findViewById(R.id.passwordRegEditText);

        AppVersionsUtils.AppStruct appStruct=AppVersionsUtils.getPackageVersion(AppContext.getInstance());
        // For the "individual" meta-data value, the authorisation text is hidden with INVISIBLE,
        // so it still takes up its space in the layout.
        if("individual".equals( appStruct.my_mete_data)){
            View authoriseTextView = findViewById(R.id.authoriseTextView);
            if(authoriseTextView!=null){
                authoriseTextView.setVisibility(View.INVISIBLE);
            }
        }
        TextView versionTextView=(TextView)findViewById(R.id.versionTextView);
        versionTextView.setText(appStruct.versionName);

        // Only a stored Boolean is applied. Otherwise the checkbox keeps its layout default, and
        // bflag stays false, so no fields are filled.
        boolean bflag=false;
        if(checkbox!=null){
            Object flag = ShareDataHelper.getObject(key_savePasswordFlag);
            if(flag!=null &&(flag instanceof Boolean)){
                bflag=(Boolean)flag;
                checkbox.setChecked(bflag);
            }
        }
        // The cached account list is stored as one object under key_cache_users and is cast
        // without a check.
        Object cache_users=ShareDataHelper.getObject("key_cache_users");
        boolean flag_cache_users=cache_users!=null;
        if(cache_users==null){
            cacheUsers = new ArrayList<MemDataCacheHelper>();
        } else{
            cacheUsers = (ArrayList<MemDataCacheHelper>) cache_users;
        }

        MemDataCacheHelper tmp_user = null;
        // Without a cached list, key_user_1 holds the name of the preference key under which the
        // last user's MemDataCacheHelper is stored.
        if(flag_cache_users==false){
            String lastUser = ShareDataHelper.getObject("key_user_1",String.class);
            if(lastUser!=null){
                MemDataCacheHelper userItem = ShareDataHelper.getObject(lastUser,MemDataCacheHelper.class);
                tmp_user = userItem;
            }
        }else{
            // With a cached list, its first element is taken as the last user.
            if(0==0 &&  cacheUsers.size()>0){
                tmp_user = cacheUsers.get(0);
            }else{
                tmp_user = null;
            }
        }
        // The fields are filled only when the save-password flag was true and the chosen user has
        // login data; the stored plain password is what gets shown.
        if(bflag&&tmp_user!=null&&tmp_user.loginData!=null){
            String lastUser=tmp_user.getLastLoginUserEditText();
            String pwd=tmp_user.loginData.getPwdSource();
            userRegEditText.setText(lastUser);
            passwordRegEditText.setText(pwd);
        }

        // A missing value keeps the first option selected; any value other than 1 selects the
        // second.
        Integer iType=ShareDataHelper.getObject(Key_isYzPerson,Integer.class);
        boolean isYzPerson = true;
        if(iType!=null){
            isYzPerson = iType==1?true:false;
        }

        activeView = findViewById(R.id.activeView);

        button.setOnClickListener(clickListener);
        activeView.setOnClickListener(clickListener);
        resetPwd.setOnClickListener(clickListener);
        registerLayout.setOnClickListener(clickListener);

        checkboxPerson0 = findViewById(R.id.checkboxPerson0);
        checkboxPersonImageView0 = findViewById(R.id.checkboxPersonImageView0);
        checkboxPerson1 = findViewById(R.id.checkboxPerson1);
        checkboxPersonImageView1 = findViewById(R.id.checkboxPersonImageView1);
        checkboxPerson0.setOnClickListener(clickListener);
        checkboxPerson1.setOnClickListener(clickListener);
        checkboxPersonImageView0.setSelected(isYzPerson);
        checkboxPersonImageView1.setSelected(!isYzPerson);

        // Setup of the optional views runs in its own try, so a failure here only prints the error
        // and does not undo the views set up earlier.
        try {
            // The test address field shows the current address, and clickListener writes its
            // edited text back on every click.
            if(IpSetActivity.isEnableSetIp()){
                EditText textView = (EditText) findViewById(R.id.ipAddress);
                textView.setVisibility(View.VISIBLE);
                textView.setText(IpSetActivity.getTestHttpAddress());
            }

            View shareLoginLayout = findViewById(R.id.shareLoginLayout);
            if(shareLoginLayout!=null){
                View sxLoginView = findViewById(R.id.sxLoginView);
                if(sxLoginView!=null){
                    sxLoginView.setOnClickListener(new View.OnClickListener() {
                        @Override                        public void onClick(View v) {
                            // wxopenid is cleared first. The callback is registered only if none
                            // exists yet, and it stores the returned id in the static wxopenid,
                            // which onResume uses to log in after the WX screen returns.
                            wxopenid = "";
                            if(MemData.getInstance().wexLoginLinstener==null){
                                MemData.getInstance().wexLoginLinstener= new WXEntryActivity.WexLoginLinstener(){
                                    @Override
                                    public void onErrCode(String openid) {
                                        wxopenid = openid;
                                    }
                                };
                            }
                            WXEntryActivity.WXLogin(getContext());
                        }
                    });
                }
                View qqLoginView = findViewById(R.id.qqLoginView);
                if(qqLoginView!=null){
                    qqLoginView.setOnClickListener(new View.OnClickListener() {
                        @Override                        public void onClick(View v) {
                            // Created on first use; the login result arrives through the last
                            // branch of onActivityResult.
                            if(qqShareHelper==null){
                                qqShareHelper = new QQShareHelper(null) ;
                            }
                            qqShareHelper.login(LoginActivity.this);
                        }
                    });
                }

            }
            View testHandringButton = findViewById(R.id.testHandringButton);
            if(testHandringButton!=null){
                // Sizes the view as a square as wide as the screen minus 60 dp. For example, if
                // dip2px(60) gives 180, a 1080-pixel-wide screen gives 900 by 900.
                final SimpleDataView sv = (SimpleDataView) findViewById(R.id.simpleDataView);
                sv.setType(0);
                // 把长和宽设置为屏幕宽度-AppContext.dip2px(60)
                int w_screen = this.getResources().getDisplayMetrics().widthPixels;
                int w = w_screen - AppContext.dip2px(60);
                RelativeLayout.LayoutParams params =    (RelativeLayout.LayoutParams) sv.getLayoutParams();
                params.width = w;
                params.height = w;
                sv.setLayoutParams(params);
                testHandringButton.setOnClickListener(new View.OnClickListener() {
                    @Override                    public void onClick(View view) {
                        sv.refresh();
                    }
                });
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

    @Override    public void onBackPressed() {
        // Back first closes an open drop-down. Otherwise the task moves to the background instead
        // of finishing, so this instance and hadShownLogin stay in place.
        if(listPop1!=null&&listPop1.isShowing()){
            listPop1.dismiss();
        }else{
            moveTaskToBack(true);
        }
    }

    /**
     * Static, so the id set by the WX callback is still there when onResume runs. loginFromWeb
     * clears it at the start of every attempt.
     */
    static String wxopenid = "";
    /**
     * Message 0 runs the new-version check after the first resume, and message 1 re-enables
     * opening the drop-down after a dismiss.
     */
    Handler handlerT = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(msg.what==0){
                    if(AppContext.getInstance().versionAlertDialog!=null){
                        // A version dialog opened on another screen is dismissed here and the
                        // new-version flag set again, while a dialog that already belongs to this
                        // activity is left alone.
                        if(AppContext.getInstance().contextForVersionAlertDialog==LoginActivity.this){
                            // 对话框属于当前界面，不需要处理
                        }else{
                            // 将旧的覆盖掉
                            AppContext.getInstance().dismissVersionAlertDialog();
                            if(AppContext.getInstance().hasNewVersion()){
                                AppContext.getInstance().setHasNewVersion(true);
                            }
                        }
                    }else{
                        // 没有新版本提示，判断是否有新版本
                        if(AppContext.getInstance().hasNewVersion()){
                            AppContext.getInstance().setHasNewVersion(true);
                        }
                    }
                }else if(msg.what==1){
                    isPopListShowing = false;
                }
            }catch (Exception err){
                err.printStackTrace();
            }
        }
    };
    /**
     * Only the first resume schedules the version check; every later resume tries a WX login if an
     * id was received meanwhile.
     */
    boolean firstshow = true;
    @Override    public void onResume() {
        super.onResume();
        if(firstshow ){
            firstshow = false;
            // 延迟一下在开启
            handlerT.sendEmptyMessageDelayed(0,1 );
        }else{
            if(!TextUtils.isEmpty(wxopenid)){
                // Login type "1" with no username or password; loginFromWeb skips the field checks
                // for this type.
                loginFromWeb("","","1",wxopenid);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the owning instance releases the single-instance flag.
            if(ownsShownLogin){
                hadShownLogin = false;
            }
            // Removes pending version and drop-down messages so they do not run after destroy.
            if(handlerT!=null){
                handlerT.removeCallbacksAndMessages(null);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }
    /**
     * One listener shared by the tool bar, login, reset, register, activation and person-option
     * views, which it tells apart by identity. It first saves the test address so the request uses
     * the edited value.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if(IpSetActivity.isEnableSetIp()){
                    EditText textView = (EditText) findViewById(R.id.ipAddress);
                    String temp = textView.getText().toString();
                    IpSetActivity.setTestHttpAddress(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(view==commonToolBar.commonToolLeftLayout){
                // 返回状态栏
                LoginActivity.this.onBackPressed();
            }else if(view==commonToolBar.commonToolRightLayout){
            }else if(view==button){
                // loginFromWeb checks for empty values and shows the warning toast itself.
                String username=userRegEditText.getText().toString();
                String password=passwordRegEditText.getText().toString();

                loginFromWeb(username,password,"","");
            }else if(view==resetPwd){
                // 重置密码
                Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                startActivityForResult(intent,requestCodeResetPwdActivity);
            }else if(view==registerLayout){
                Intent intent = new Intent(getContext(), RegisterActivity.class);
                startActivityForResult(intent,requestCodeRegisterActivity);
            }else if(view==checkboxPerson0||view==checkboxPerson1){
                // The two image views act as a radio pair; loginFromWeb reads the first one's
                // selection as the person type.
                checkboxPersonImageView0 .setSelected( view== checkboxPerson0);
                checkboxPersonImageView1 .setSelected( view==  checkboxPerson1);
            }else if(view==activeView){
                // 启动激活账号
                Intent intent = new Intent(getContext(), LoginActiveManageActivity.class);
                // Activation shares the reset-password request code, so its result fills the
                // fields the same way.
                startActivityForResult(intent,requestCodeResetPwdActivity);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, the register and reset screens are expected to return a non-null intent
        // with username and password.
        if(requestCode==requestCodeRegisterActivity){
            if (resultCode == RESULT_OK) {
                // 返回将账号密码写入文本框
                String username =data. getStringExtra("username");
                String password = data.getStringExtra("password");
                userRegEditText.setText(username);
                passwordRegEditText.setText(password);
            }
        }else if(requestCode==requestCodeResetPwdActivity){
            if (resultCode == RESULT_OK) {
                // 返回将账号密码写入文本框
                String username =data. getStringExtra("username");
                String password = data.getStringExtra("password");
                userRegEditText.setText(username);
                passwordRegEditText.setText(password);
                // Only when started with reset_password: the returned credentials are submitted at
                // once through the login button, which also saves the test address first.
                if(key_active_password_flag){
                    key_active_password_flag = false;
                    if(button!=null){
                        button.performClick();
                    }
                }
            }
        }else if(requestCode==requestCodeResetPwdActivityForBind){
            // 绑定界面取消返回时没有数据
            if(data!=null){
                // Type 10 logs in as type "2" and type 11 as type "1"; any other value, including
                // the -1 default, does nothing.
                int bindType = data.getIntExtra("type",-1);
                String openid = data.getStringExtra("openid");
                if(10==bindType||11==bindType){
                    loginFromWeb("","",10==bindType?"2":"1",openid);
                }
            }
        }else{
            // QQ登录
            qqShareHelper.handleResultData(data, new QQShareHelper.LoginListener() {
                @Override                public void result(String error, String userid,Object userinfo) {
                    // A null user id shows the helper's error, if any; an empty id does nothing.
                    if (userid != null) {
                        if(!TextUtils.isEmpty(userid)){
                            loginFromWeb("","","2",userid);
                        }
                    } else {
                        if(error!=null){
                            toastShow(error);
                        }
                    }
                }
            }) ;
        }
    }

    /**
     * Types "1" and "2" are third-party logins keyed by openid and skip the field checks; any
     * other type needs a username and a password. It clears wxopenid so onResume won't resend,
     * saves the person type, clears the saved QR data and requests the QR activation time, then
     * sends the MD5 hash of the password.
     */
    public synchronized void loginFromWeb(String username,String password,String loginType,String openid){
        // 普通登录
        if("1".equals(loginType) ||    "2".equals(loginType) ){
            // qq登录  // 微信登录
        }else{
            if(TextUtils.isEmpty(username)){
                toastShow("请输入用户名");
                return;
            }
            if(TextUtils.isEmpty(password)){
                toastShow("请输入密码");
                return;
            }
        }
        wxopenid = "";
        // Read once and made final, so the callback stores the person type chosen at send time.
        final boolean  isYzPerson = checkboxPersonImageView0 .isSelected() ;
        if(isYzPerson){
            ShareDataHelper.setObject(Key_isYzPerson, 1);
        }else{
            ShareDataHelper.setObject(Key_isYzPerson, 0);
        }
        // Only the hash is sent; the plain password is kept in finalPassword so it can be saved
        // when the checkbox is ticked.
        String pwdEncode = DataManager.MD5Util.string2MD5(password);
        MemData.getInstance().refreshDataManagerHead(true);
        //清除二维码内存保存
        QrcodeManager.clearOldMessage();
        //二维码激活时间
        SystemData.getSiteconfig("QR_ACTIVE_TIME",null);
        final String finalUsername = username;
        final String finalPassword = password;
        final String finalPwdEncode = pwdEncode;
        CommonServer.newLoginMd5(username,pwdEncode,loginType,openid, Map.class,new DataManagerInterface(){
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
            }

            @Override            public void onGetData(Object objData, int errormode, String error ,Object tag,long requestTime) {
                // The token-expired alert is closed for every response, success or not.
                AppContext.getInstance().dismissTokenOutAlert();
                if(objData != null){
                    Map mapData = (Map)objData;
                    String errorMsg = error;
                    // String.valueOf turns a numeric code into text and a missing code into
                    // "null", which falls through to the error branch.
                    String code = String.valueOf(mapData.get("code"));
                    if("1".equals(code)){
                        // 登陆成功
                        ShareDataHelper.setObject("first_login_key","1");

                        LoginResultData.LoginData loginData = new LoginResultData.LoginData();
                        LoginResultData.UserExt userExt = new LoginResultData.UserExt();

                        // "user" must be a map; a missing userExt leaves an empty UserExt
                        // attached.
                        Map usr = (Map)mapData.get("user");
                        loginData.setValuesFromMap( usr );
                        if(usr.containsKey("userExt")){
                            userExt.setValuesFromMap( (Map) usr.get("userExt"));
                        }
                        loginData.setUserExt(userExt);
                        //清除以前的登陆account
                        if(MemData.getInstance().tblOwners!=null){
                            MemData.getInstance().tblOwners.clear();
                        }
                        MemData.getInstance().setCacheXiaoQuWithoutNotify(null);

                        MemData.getInstance().lastLoginUserEditText = finalUsername;
                        MemData.getInstance().loginData = loginData;
                        MemData.getInstance().setLatestTime(new Date().getTime());
                        MemData.getInstance().setIsYzPerson(isYzPerson);
                        // The checkbox decides whether the hash and plain password are kept;
                        // otherwise both are set to empty. The flag is saved so setLoginView
                        // restores the checkbox next time.
                        if(checkbox.isChecked()){
                            MemData.getInstance().loginData.pwdEncode = finalPwdEncode;
                            MemData.getInstance().loginData.pwdSource = finalPassword;
                        }else{
                            MemData.getInstance().loginData.pwdEncode = "";
                            MemData.getInstance().loginData.pwdSource = "";
                        }
                        MemData.getInstance().setLoginState(true);

                        ShareDataHelper.setObject(key_savePasswordFlag,checkbox.isChecked());

                        // The HX login runs only when the server sent an HX username.
                        if(!TextUtils.isEmpty( userExt.getcHxusername())){
                            MemData.getInstance().hasHxAccountForThisPerson = true;
                            HxManager.loginInMain(userExt.getcHxusername(),userExt.getcHxpassword());
                        }

                        // Released here because the activity finishes; onDestroy of the owner
                        // clears it again.
                        hadShownLogin = false;
                        JNoticeAgent.clear();
                        JNoticeAgent.canShowNotice=true;
                        // The launching intent is returned with an extra marking that the result
                        // came from this screen.
                        Intent intent = getIntent();
                        intent.putExtra("Activity", "Login");
                        setResult(RESULT_OK, intent);
                        LoginActivity.this.finish();
                    }else{
                        // A third-party account without a bound phone gets a dialog. Confirming
                        // opens the bind screen with the openid, using WX bind for type "1" and QQ
                        // bind otherwise, and its result comes back as
                        // requestCodeResetPwdActivityForBind.
                        if(("1".equals(loginType) ||    "2".equals(loginType)) &&
                                "0007".equals(code)){
                            // 第三方登录尚未绑定手机号
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("尚未未绑定手机号,是否立刻去绑定?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                                    intent.putExtra("openid", openid);
                                    intent.putExtra("typeKey", "1".equals(loginType)? ResetPwdActivity.type_wx_bind: ResetPwdActivity.type_qq_bind);
                                    startActivityForResult(intent, requestCodeResetPwdActivityForBind);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setCancelable(true);
                            builder.create();
                            builder.show();

                        }else{
                            // Known codes get a local message. Other codes keep the server error
                            // text, and an empty one becomes a generic failure message.
                            if("0002".equals(code)){
                                errorMsg = "登录失败,参数异常";
                            }else if("0003".equals(code)){
                                errorMsg = "用户名或密码错误";
                            }else if("0005".equals(code)){
                                errorMsg = "登录失败,账号未激活";
                            }else if("9999".equals(code)){
                                errorMsg = "登录失败,系统异常";
                            }else if("0006".equals(code)){
                                errorMsg = "登录失败,获取第三方信息失败";
                            }
                            if(TextUtils.isEmpty(errorMsg)){
                                errorMsg = "登录失败";
                            }
                            toastShow(errorMsg);
                        }
                    }
                }else{
                    // No data means the request itself failed; the server error is shown if
                    // present, otherwise a network hint.
                    toastShow(TextUtils.isEmpty(error)?"登录失败，请检查网络后重试":error);
                }

            }
        } ,new CommonServer.WebProgressInterface(){
            // Gives the context and message the request uses for its progress display.
            @Override            public Context onContext() {
                return LoginActivity.this.getActivity();
            }

            @Override            public Object onShowMsg() {
                return "正在发送信息";
            }
        },true);
    }

    /**
     * Built once in showPopList. spinnerArrayDatas holds the rows shown, and the adapter, the item
     * click and the row delete button all read it.
     */
    ListPopupWindow listPop1;
    MyArrayAdapter spinnerAdapter1;
    ArrayList<Map<String,Object>> spinnerArrayDatas= new ArrayList<Map<String,Object>>();
    /**
     * Set in setLoginView; showPopList needs it to be non-null.
     */
    ArrayList<MemDataCacheHelper> cacheUsers = null;
    boolean isPopListShowing = false;
    /**
     * Does nothing when there are no cached accounts. The first call builds the popup, adapter,
     * image options and full row list; later calls only show it if it is hidden.
     */
    public void showPopList(){
        if(cacheUsers.size()<=0){
            return;
        }
        if(listPop1==null){
            spinnerAdapter1 = new MyArrayAdapter();
            listPop1 = new ListPopupWindow(getContext());
            listPop1.setAdapter(spinnerAdapter1);
            int px=180;
            px=AppContext.dip2px(px);
            // The width is copied from the username field as it is at creation time.
            int dx=userRegEditText.getWidth();
            listPop1.setWidth(dx);
            listPop1.setContentWidth(dx);
            listPop1.setAnimationStyle(R.style.MyPopupAnimation);
            listPop1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPop1.setAnchorView(userRegEditText);
            listPop1.setModal(false);
            listPop1.setDropDownGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

            listPop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override                public void onDismiss() {
                    // Message 1 resets isPopListShowing 400 ms after the popup closes.
                    if(handlerT!=null){
                        handlerT.sendEmptyMessageDelayed(1,400);
                    }
                }
            });

            listPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    try{
                        // pos indexes the rows currently shown, which may be filtered. The row's
                        // cached username and plain password fill the fields, and any failure such
                        // as missing login data is only printed.
                        MemDataCacheHelper userItem=(MemDataCacheHelper)spinnerArrayDatas.get(pos).get("user");
                        String user=userItem.getLastLoginUserEditText();
                        String pwd=userItem.loginData.getPwdSource();
                        userRegEditText.setText(user);
                        passwordRegEditText.setText(pwd);

                        if(listPop1!=null&&listPop1.isShowing()){
                            listPop1.dismiss();
                        }
                    }catch (Exception err){
                        err.printStackTrace();
                    }
                }
            });
            int px2=26;
            // A 26 dp corner radius for the head icons; failed or empty URLs show the default
            // icon, and images are cached in memory only.
            px2=AppContext.dip2px(px2);
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.icon_change_user)
                    .showImageForEmptyUri(  R.mipmap.icon_change_user)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .displayer(new RoundedBitmapDisplayer(px2))
                    .build();

            // Unlike the text watcher, this first list holds every cached user, whatever has been
            // typed.
            ArrayList<Map<String,Object>> spinnerDatas=new ArrayList<Map<String, Object>>();

            for(int z=0;z<cacheUsers.size();z++){
                MemDataCacheHelper userItem=cacheUsers.get(z);
                String user=userItem.getLastLoginUserEditText();
                Map<String,Object> menuMap = new HashMap<String, Object>();
                menuMap.put("title", user);
                menuMap.put("icon", R.mipmap.icon_change_user);
                menuMap.put("user", userItem);
                if(userItem.tblOwner!=null){
                    String iconUrl=userItem.tblOwner.getHeadIcon();
                    menuMap.put("iconUrl",iconUrl );
                }
                spinnerDatas.add(menuMap );
            }

            refreshPopList(spinnerDatas);
        }
        if(listPop1.isShowing()==false){
            listPop1.show();
            isPopListShowing = true;
        }
    }

    /**
     * Replaces the contents of the same list object the adapter reads, then redraws;
     * spinnerAdapter1 must already exist.
     */
    public void refreshPopList(ArrayList<Map<String,Object>> spinnerDatas){
        spinnerArrayDatas.clear();
        spinnerArrayDatas.addAll(spinnerDatas);
        spinnerAdapter1.notifyDataSetChanged();
    }

    /**
     * Reads the outer spinnerArrayDatas instead of a copy of its own, and its filter can swap that
     * reference for the filtered list.
     */
    public class MyArrayAdapter extends BaseAdapter implements Filterable
    {

        ArrayFilter mFilter;
        private ArrayList<Map<String,Object>> mUnfilteredData;

        @Override        public long getItemId(int i) {
            return i;
        }

        @Override        public Map<String,Object> getItem(int i) {
            // Out-of-range positions give null, and getView then draws an empty title with no
            // icon.
            return spinnerArrayDatas!=null&&spinnerArrayDatas.size()>i?spinnerArrayDatas.get(i):null;
        }

        @Override        public int getCount() {
            return spinnerArrayDatas != null ? spinnerArrayDatas.size() : 0;
        }

        @Override        public View getView(final int index, View view, ViewGroup viewGroup) {
            try{
                Map<String,Object> mapData = getItem(index);
                // Row views are reused, so only a null view is inflated; the texts, icons and
                // delete listener are set again on every bind.
                if(view==null){
                    view = View.inflate(getContext(),R.layout.login_user_pop_menu_row,null);
                }
                final int row = index;
                TextView textView = (TextView) view.findViewById(R.id.textView);
                UILImageView imageView= (UILImageView) view.findViewById(R.id.imageView);
                View roundImageVie = view.findViewById(R.id.roundImageView);
                textView.setText( (mapData!=null)&&mapData.containsKey("title")?String.valueOf( mapData.get("title")):"");
                imageView.setImageResource( (mapData!=null)&&mapData.containsKey("icon")?(Integer)mapData.get("icon"):0);
                imageView.setImageObject(  (mapData!=null)&&mapData.containsKey("iconUrl")?(String)mapData.get("iconUrl"):null,options);
                // The delete button removes this row's account object from cacheUsers and the row
                // from the shown list, then saves the list so it stays removed after restart. The
                // row check skips positions that are no longer valid.
                roundImageVie.setOnClickListener(new View.OnClickListener() {
                    @Override                    public void onClick(View view) {
                        // 删除指定位置的的帐号信息
                        if(row < spinnerArrayDatas.size()){
                            cacheUsers.remove(spinnerArrayDatas.get(row).get("user"));
                            spinnerArrayDatas.remove(row);
                        }
                        ShareDataHelper.setObject("key_cache_users",cacheUsers);
                        spinnerAdapter1.notifyDataSetChanged();
                    }
                });
            } catch(Exception err){
                err.printStackTrace();
            }
            return view;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }
        /**
         * On first use it takes a snapshot of the current rows and filters that snapshot from then
         * on.
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<Map<String,Object>>(spinnerArrayDatas);
                }

                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Map<String,Object>> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Only the prefix is lowercased and titles are not, so "Ab" becomes "ab" and
                    // matches "abc" but not "Abc".
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<Map<String,Object>> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();

                    ArrayList<Map<String,Object>> newValues = new ArrayList<Map<String,Object>>(count);

                    for (int i = 0; i < count; i++) {
                        Map<String,Object> mapData = unfilteredValues.get(i);
                        String text = (mapData!=null)&&mapData.containsKey("title")?String.valueOf( mapData.get("title")):"";
                        if (text.startsWith(prefixString)) {
                            newValues.add(mapData);
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                spinnerArrayDatas = (ArrayList<Map<String,Object>>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Created by the QQ button's first click and used again when the login result returns.
     */
    QQShareHelper qqShareHelper;
}
