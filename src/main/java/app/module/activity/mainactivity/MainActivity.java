/*
 * Runs the app's main screen: a welcome overlay fades in over the window, then either the main
 * two-page view or a welcome/login flow is revealed. The shared MemData singleton drives most of
 * the state. Its login and selected-community callbacks reload the QR data, the toolbar title and
 * both pages, while toolbar and bottom-tab clicks switch pages, open a side menu, or retry a
 * failed fetch. When community data comes back empty, enableRecallWebData puts the screen into a
 * retry mode that the toolbar, the notices and the network callbacks all check. Side flows handle
 * scan results, runtime permissions, location-driven weather lookup, the do-not-disturb toggle and
 * popup ads.
 */
package app.module.activity.mainactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.base.fragment.FgScrollTabBar;
import app.base.fragment.FgViewPager;
import app.base.fragment.FgViewPagerContainer;
import app.data.LoginResultData;
import app.data.MemData;
import app.data.QRcodeEncode;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblGpsLog;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.MainBottomTab;
import app.module.activity.huiptactivity.HptScListActivity;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.myqrcodeactivity.MyQrcodeActivity;
import app.module.activity.myqrcodeactivity.QrcodeManager;
import app.module.activity.nshop.SpWalletActivity;
import app.module.activity.nshop.WalletExchangeMoneyActivity;
import app.module.activity.sqfw.ddcyjlist.DdcYjListActivity;
import app.module.activity.sqfw.ddcyjlist.DdccdManageActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBMineActivity;
import app.module.activity.user.LoginActivity;
import app.module.activity.yzpage.ScoreManageActivity;
import app.module.activity.yzpage.ScoresHistoryActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import app.module.activity.yzpage.YzPwdModifyActivity;
import app.module.dialogfragment.PopAdFragment;
import app.module.gdmap.GdeLocateManager;

import apphelper.hxcall.HxManager;
import apphelper.notification.MyNotificationManager;
import apphelper.permission.PermissionManager;
import apphelper.screenactivity.ScreenNoticeHelper;
import apphelper.tools.ActivityBrightnessManager;
import apphelper.tools.SimpThread;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorVersionWithBLOBs;
import com.elbebex.transfer.common.door.req.GetOtherWalletInfoReq;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.elrador.MyNotice;
import com.elrador.bean.JNoticeBean;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * Many collaborators (MemData, QrcodeManager, SystemData, MyNotice) are process-wide singletons or
 * static helpers. Listeners registered in init therefore keep a reference to this instance after
 * it is created.
 */
public class MainActivity extends BaseActivity {

    /**
     * Notification ids exposed as constants for other code to use when posting or cancelling
     * notifications.
     */
    final static public int HX_Call_Notification_ID = 103;
    final static public int Reload_Notification_ID = 102;

    /**
     * The login and location codes share value 1, and the community-switch and phone codes share
     * value 2. They never collide because activity results arrive in onActivityResult and
     * permission results in onRequestPermissionsResult.
     */
    final static public int requestCodeLoginActivity = 1;
    final static public int requestCodeUserChangeActivity = 2;
    final static public int requestCode_permission_camera = 3;
    final static public int requestCode_permission_gps = 1;
    final static public int requestCode_permission_phone = 2;

    /**
     * Holds the two pages. Index 0 is the first page and index 1 is the service page, and most
     * click handlers branch on getCurrentItem with that mapping.
     */
    FgViewPagerContainer pagerContainer;
    /**
     * tabFirstPage and tabPersonCenter are kept selected in step with the pager index. tabOpenDoor
     * is only styled, and clicks go to tabOpenDoorLayout instead.
     */
    MainBottomTab tabFirstPage, tabOpenDoor, tabPersonCenter;
    View tabOpenDoorLayout, main_layout;
    /**
     * Makes init build the layout and register its listeners only once. init is reached from
     * onCreate when already logged in and again from a successful login result.
     */
    boolean hadInit = false;

    CommonToolBar commonToolBar;
    View decorView = null;

    MainFirstPage mainFirstPage;
    MainSecondPage mainSecondPage;

    /**
     * Set while the welcome flow may still be showing, and cleared once onCreate finds a login or
     * a welcome button or the login redirect is used.
     */
    boolean flag_welcome = false;

    View welcomeView;
    View activity_welcome_layout;

    //等待页
    View welcomeLayout = null;
    /**
     * Image inside the welcome overlay. It fades in during onCreate and is later reused by
     * onChangeTblOwner to load the selected community's picture.
     */
    ImageView welcomeLayoutImageView1 = null;

    /**
     * Decor root that the welcome overlay was added to. It stays null when the root is not a
     * FrameLayout, and the fade-out message then skips removal.
     */
    FrameLayout rootLayoutTemp = null;
    Handler handler = null;

    /**
     * Loads the community-specific welcome picture from an org id and picture version.
     */
    WelcomeImageLoadHelper welcomeImageLoadHelper = new WelcomeImageLoadHelper();
    /**
     * The ad dialog currently shown by showAds. Its dismiss listener resets it to null, so a new
     * ad can only appear after the old one is closed.
     */
    PopAdFragment popfg = null;

    /**
     * Tracks whether full() has applied the fullscreen flags, so the flags are only undone when
     * they were actually set.
     */
    boolean isFullScreen = false;

    /**
     * True after a fetch of community or QR data came back empty. While it is set, toolbar taps,
     * the SystemData callback and reconnect handling retry the fetch instead of doing their normal
     * action. The toolbar then shows the "重新获取数据" title.
     */
    boolean enableRecallWebData = false;

    /**
     * One listener is shared by the toolbar parts, the bottom tabs and the open-door layout, and
     * it dispatches by comparing view identity. Every branch runs inside one try, so a failure in
     * any handler is only printed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // On page 0, the left area only retries a fetch, and only when logged in and in
                // retry mode. On page 1, it takes the user back to page 0.
                if (v == commonToolBar.commonToolLeftLayout) {
                    if (pagerContainer.getCurrentItem() == 0) {
                        if (MemData.getInstance().getLoginState()) {
                            if(enableRecallWebData){
                                // Retry rule used in several places. If a community is selected,
                                // its QR resources are re-requested with the forcing flag.
                                // Otherwise the whole community list is fetched again for the
                                // logged-in user id.
                                if (MemData.getInstance().getTblOwner() != null) {
                                    commonToolBar.setLeftTitle("获取数据中…");
                                    QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), true);

                                } else {
                                    LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                                    if (loginData != null) {
                                        listOwnerCommunitysByUserID("" + loginData.getId(), true);
                                    }
                                }
                            }

                        }
                    } else {
                        // 切回首页前先收起首页二级界面
                        if (pagerContainer.getCurrentItem() == 0 && mainFirstPage.mainFirstPageSub.getVisibility() == View.VISIBLE) {
                            mainFirstPage.showFirstSubView(false);
                        }
                        // Keeps the bottom tab highlight in step with the page being shown.
                        tabFirstPage.setSelected(true);
                        tabPersonCenter.setSelected(false);
                        pagerContainer.setCurrentItem(0);
                    }
                } else if (v == commonToolBar.leftTitleExtraTextView) {
                    if (pagerContainer.getCurrentItem() == 0) {
                        Intent intent = new Intent(getContext(), UserChangeListActivity.class);
                        startActivityForResult(intent, requestCodeUserChangeActivity);
                    }
                } else if (v == commonToolBar.leftTitleTextView) {
                    if (pagerContainer.getCurrentItem() == 0) {
                        // The title works as a retry button while in retry mode. In every other
                        // case it opens the community switch list, the same as the extra label.
                        if (MemData.getInstance().getLoginState() && enableRecallWebData) {
                            if (MemData.getInstance().getTblOwner() != null) {
                                commonToolBar.setLeftTitle("获取数据中…");
                                QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), true);

                            } else {
                                LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                                if (loginData != null) {
                                    listOwnerCommunitysByUserID("" + loginData.getId(), true);
                                }
                            }
                        } else {
                            Intent intent = new Intent(getContext(), UserChangeListActivity.class);
                            startActivityForResult(intent, requestCodeUserChangeActivity);
                        }

                    }
                } else if (v == commonToolBar.commonToolRightLayout) {
                    // On page 0 the right area clears the badge and opens the message list. On
                    // page 1 it opens the side menu.
                    int page = pagerContainer.getCurrentItem();
                    if (page == 0) {
                        if (commonToolBar != null) {
                            commonToolBar.setShowRoundImageView(false);
                        }
                        if (MemData.getInstance().getLoginState()) {
                            Intent intent = new Intent(getContext(), UserMessageListActivity.class);
                            startActivity(intent);
                        }

                    } else if (page == 1) {
                        if (commonToolBar != null) {
                            commonToolBar.setShowRoundImageView(false);
                        }
                        // The popup is created once and kept. Its item positions map to 0
                        // do-not-disturb, 1 password change, 2 community switch, 3 version check
                        // and anything else logout.
                        if (listPop1 == null) {
                            spinnerAdapter1 = new MyArrayAdapter();
                            listPop1 = new ListPopupWindow(getContext());
                            listPop1.setAdapter(spinnerAdapter1);
                            int dx = AppContext.dip2px(200);
                            listPop1.setWidth(dx);
                            listPop1.setContentWidth(dx);
                            listPop1.setAnimationStyle(0);
                            listPop1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            listPop1.setAnchorView(commonToolBar.commonToolRightLayout);
                            listPop1.setModal(true);
                            listPop1.setDropDownGravity(Gravity.RIGHT | Gravity.BOTTOM);
                            listPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView parent, View view, int position, long id) {
                                    try {
                                        if (listPop1 != null && listPop1.isShowing()) {
                                            listPop1.dismiss();
                                        }
                                        if (position == 0) {
                                            callChangeBusyState();
                                        } else if (position == 1) {
                                            Intent intent = new Intent(getContext(), YzPwdModifyActivity.class);
                                            startActivity(intent);
                                        } else if (position == 2) {
                                            Intent intent = new Intent(getContext(), UserChangeListActivity.class);
                                            startActivityForResult(intent, requestCodeUserChangeActivity);
                                        } else if (position == 3) {
                                            AppContext.getInstance().dismissVersionAlertDialog();
                                            SystemData.version(getContext());
                                        } else {
                                            callLogout();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        // Rebuilds the side menu rows first, so module visibility and the current
                        // person type are up to date, and then slides it open.
                        setDragLayout();
                        onFullRight(null);
                    }

                } else if (v == commonToolBar.imageTitleLayout) {
                    if (commonToolBar != null) {
                        commonToolBar.setShowRoundImageView(false);
                    }
                    if (MemData.getInstance().getLoginState()) {
                        Intent intent = new Intent(getContext(), UserMessageListActivity.class);
                        startActivity(intent);
                    }


                } else if (v == commonToolBar.imageTitleLayout0) {

                    // Without camera permission the scanner is not started here. A grant comes
                    // back through onRequestPermissionsResult with the camera code, which then
                    // launches it.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode_permission_camera);
                    } else {
                        startCaptureActivityForResult();
                    }

                } else if (v == tabFirstPage) {
                    // 切回首页前先收起首页二级界面
                    if (pagerContainer.getCurrentItem() == 0 && mainFirstPage.mainFirstPageSub.getVisibility() == View.VISIBLE) {
                        mainFirstPage.showFirstSubView(false);
                    }
                    tabFirstPage.setSelected(true);
                    tabPersonCenter.setSelected(false);
                    pagerContainer.setCurrentItem(0);
                } else if (v == tabPersonCenter) {
                    // Switches to the service page and asks for the credit balance. Both pages are
                    // refreshed whenever the balance callback fires.
                    tabFirstPage.setSelected(false);
                    tabPersonCenter.setSelected(true);
                    pagerContainer.setCurrentItem(1);
                    SystemData.getCreditbalance(new SystemData.OnGetDataListener() {
                        @Override
                        public void onGetData(Object data, boolean iscache) {
                            refresh();
                        }
                    });
                } else if (v == tabOpenDoorLayout) {
                    // The open-door area always opens the QR screen, whatever page is current.
                    Intent intent = new Intent(getContext(), MyQrcodeActivity.class);
                    getContext().startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Popup menu for page 1's right toolbar area, built lazily in the click listener.
     */
    ListPopupWindow listPop1;

    /**
     * Adapter for listPop1. Its rows come from spinnerArrayDatas.
     */
    MyArrayAdapter spinnerAdapter1;

    /**
     * Slide-out side menu from the layout. It is filled by setDragLayout and row taps are
     * dispatched by title.
     */
    CenterDragLayout mTextDragLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            decorView = getWindow().getDecorView();


            TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            View view = decorView.getRootView();
            if (view instanceof FrameLayout) {
                rootLayoutTemp = (FrameLayout) view;
                welcomeLayout = View.inflate(getContext(), R.layout.a_a_welcome_layout, null);
                welcomeLayoutImageView1 = (ImageView) welcomeLayout.findViewById(R.id.imageView1);

                rootLayoutTemp.addView(welcomeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                String picVersion = null;
                if (tblOwner != null) {
                    picVersion = tblOwner.getPicVersion();
                }
                // Without a selected community or picture version, the bundled welcome image is
                // used. Otherwise the picture for the community's org id and version is loaded.
                if (picVersion == null) {
                    welcomeLayoutImageView1.setImageResource(Res.mipmap.welcome_c_1);
                } else {
                    welcomeImageLoadHelper.loadImage_o(welcomeLayoutImageView1, tblOwner.getOrgid(), picVersion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
        initTopAlert();
        AppContext.getInstance().mainActivity = this;
        // isExit is static and outlives this instance. It is reset here and set again in
        // onDestroy, and the no-role dialog path checks it before showing UI.
        isExit = false;

        PermissionManager.getInstance().check(getActivity());


        // Marks the welcome as showing. The logged-in path and the handler's not-logged-in branch
        // clear it again.
        AppContext.getInstance().welcomeIsShowing = true;
        flag_welcome = true;

        // Warms the site config cache for these keys. No callback is passed, so nothing waits on
        // the result.
        SystemData.getSiteconfig("QR_ACTIVE_TIME", null);
        SystemData.getSiteconfig("DENGHU_TEL", null);

        // Builds the APK download path when a new version is announced. A cDownurl starting with
        // "http" is used as is, and any other value is prefixed with the host and a slash. For
        // example, host "H" and cDownurl "d/a.apk" give "H/d/a.apk".
        MemData.getInstance().addOnVersionChangelistener(new MemData.OnVersionChangeinterface() {
            @Override

            public void onChanged(TDoorVersionWithBLOBs tDoorVersionWithBLOBs) {
                try {
                    String temp = tDoorVersionWithBLOBs.getcDownurl();
                    if (temp != null) {
                        if (!temp.startsWith("http")) {
                            temp = tDoorVersionWithBLOBs.getcHost() + "/" + temp;
                        }
                    } else {
                        temp = tDoorVersionWithBLOBs.getcHost() + "/" + temp;
                    }

                    AppContext.getInstance().setLoadApkPath(temp);
                    AppContext.getInstance().setNewVersionToLoad(tDoorVersionWithBLOBs.getcVersion());
                    AppContext.getInstance().setHasNewVersion(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With a saved login, the main UI is built at once and fullscreen is left. The QR listener
        // is only started here if onResume has already run.
        if (MemData.getInstance().getLoginState()) {
            flag_welcome = false;
            init();

            AppContext.getInstance().setWelcomeIsShowing(false);
            full(false);
            if (hadResumed && MemData.getInstance().getLoginState()) {
                if (mainFirstPage != null) {
                    mainFirstPage.startListenQrcode();
                }
            }
        }


        // The handler drives the welcome timeline. Message 1 fades the overlay out and message 0
        // decides what content to reveal.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {


                    if (msg.what == 0) {


                        // When not logged in, a missing "first_login_key" value means a first
                        // launch, which shows the welcome layout with its two buttons. Any stored
                        // value skips straight to the login screen without animation.
                        if (!MemData.getInstance().getLoginState()) {
                            Object first_login_tag = ShareDataHelper.getObject("first_login_key");
                            if (first_login_tag == null) {
                                setContentView(R.layout.activity_welcome);
                                activity_welcome_layout = findViewById(R.id.activity_welcome_layout);
                                View buttonWelcome0 = findViewById(R.id.buttonWelcome0);
                                View buttonWelcome1 = findViewById(R.id.buttonWelcome1);


                                // The first welcome button starts the password reset flow in
                                // LoginActivity. The second button opens login with animation.
                                buttonWelcome0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        flag_welcome = false;

                                        callReset();


                                    }
                                });
                                buttonWelcome1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        flag_welcome = false;
                                        callLogin(getActivity(), true);


                                    }
                                });


                            } else {
                                flag_welcome = false;
                                callLogin(getActivity(), false);
                            }

                            AppContext.getInstance().setWelcomeIsShowing(false);


                        }

                        // Reveals whichever content exists. The welcome layout takes priority, and
                        // otherwise main_layout, which init created GONE, is made visible.
                        if (activity_welcome_layout != null) {
                            activity_welcome_layout.setVisibility(View.VISIBLE);
                        } else {
                            if (main_layout != null) {
                                main_layout.setVisibility(View.VISIBLE);
                            }
                        }


                    } else if (msg.what == 1) {

                        // Fades the overlay from 1 to 0 and removes it when the fade ends. Only a
                        // logged-in user then gets top notices enabled and the myWelfare call.
                        if (welcomeLayout != null && rootLayoutTemp != null) {
                            welcomeLayout.startAnimation(
                                    startAlphaAnimation(1, 0, new Animation.AnimationListener() {


                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            welcomeLayout.clearAnimation();
                                            rootLayoutTemp.removeView(welcomeLayout);
                                            if (MemData.getInstance().getLoginState()) {
                                                MyNotice.getInstance().canShowNotice = true;
                                                AppContext.myWelfare();

                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    })

                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        // Fades the welcome image in from transparent over 450 ms.
        welcomeLayoutImageView1.startAnimation(startAlphaAnimation(0, 1, new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                welcomeLayoutImageView1.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));
        // Message 1 runs at 1400 ms and message 0 at 1410 ms, so the fade-out starts just before
        // the content is revealed. With the 450 ms fade, the overlay still covers the screen until
        // about 1850 ms, which hides the switch of content underneath.
        handler.sendEmptyMessageDelayed(1, 1400);
        handler.sendEmptyMessageDelayed(0, 1410);


    }

    /**
     * Installs the binder MyNotice calls for each top notice view. The view's tag must be a
     * JNoticeBean, or the view gets no text and no click action. The close icon is always hidden.
     */
    public void initTopAlert() {
        MyNotice.getInstance().setListener(new MyNotice.OnMyNoticeListener() {
            @Override
            public void dataSource(View v) {
                if (v != null) {
                    TextView view1 = v.findViewById(R.id.tvTitle);
                    TextView tvContent = v.findViewById(R.id.tvContent);
                    ImageView ivClose = v.findViewById(R.id.ivClose);
                    if (ivClose != null) {
                        ivClose.setVisibility(View.GONE);
                    }
                    Object item = v.getTag();
                    if (item instanceof JNoticeBean) {
                        final JNoticeBean bean = (JNoticeBean) item;

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping removes the notice first. A bean with count 2 then opens
                                // the list screen for a yz person only, and any other count
                                // retries the data fetch the same way as the toolbar.
                                MyNotice.getInstance().removeView(v);

                                try {
                                    if (item instanceof JNoticeBean) {
                                        JNoticeBean bean = (JNoticeBean) item;
                                        if (MemData.getInstance().getLoginState()) {
                                            if (MemData.getInstance().getTblOwner() != null) {
                                                if (bean.getCount() == 2) {
                                                    if(MemData.getInstance().getIsYzPerson()){
                                                        Intent intent = new Intent(getContext(), HptScListActivity.class);
                                                        getContext().startActivity(intent);
                                                    }

                                                    return;
                                                }
                                                commonToolBar.setLeftTitle("获取数据中…");

                                                QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), true);

                                            } else {
                                                LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                                                if (loginData != null) {
                                                    listOwnerCommunitysByUserID("" + loginData.getId(), true);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Count 2 shows the bean's own text. Every other count shows one of two
                        // fixed messages, chosen below.
                        if (bean.getCount() == 2) {
                            tvContent.setText(bean.getText());
                        } else {
                            // flag starts true, which gives the network message. It becomes false,
                            // giving the account-abnormal message, when the newest matching
                            // transmission record is newer than the stored community refresh time.
                            // For example, timeindb 2000 against a stored 1500 gives false. With
                            // no records, it becomes false when the selected community's state is
                            // not "1". Any exception keeps the network message.
                            boolean flag = true;
                            try {
                                int uid = MemData.getInstance().loginData.getId();
                                List<TblTransmission> tblTransmissions = TblTransmission.findDatas("", uid + "", "0", "");
                                if (tblTransmissions != null && tblTransmissions.size() > 0) {
                                    TblTransmission tblTransmission = tblTransmissions.get(0);
                                    Object timeobject = ShareDataHelper.getObject("listCommunitysByUserID_Refresh_Time" + uid);
                                    if (timeobject != null) {
                                        if (tblTransmission.getTimeindb() > Long.valueOf(String.valueOf(timeobject))) {
                                            flag = false;
                                        }
                                    }


                                } else {
                                    TblCommunityUser tmp = MemData.getInstance().getTblOwner();

                                    if (tmp != null) {
                                        if (!"1".equals(tmp.getState())) {
                                            flag = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (flag) {
                                tvContent.setText("网络不给力，点击重新获取数据~");
                            } else {
                                tvContent.setText("账号状态异常无法开门，请您联系物业管家！");
                            }

                        }

                    }
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (AlertDialogTemp != null) {
                AlertDialogTemp.dismiss();
                AlertDialogTemp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (intent != null) {
            String activity = intent.getStringExtra("Activity");
            if (activity != null && "Login".equalsIgnoreCase(activity)) {

                // Coming back from login resets the first page's QR flags, so the code display
                // runs again from the start.
                if (mainFirstPage != null) {
                    mainFirstPage.firstShowQrCodeFinished = false;
                    mainFirstPage.firstShowQrCodeFinishedLock = false;
                }

            } else if (activity != null && "SecurityOpenActivity".equalsIgnoreCase(activity)) {

                callLogout();
            } else if (activity != null && "SpResultActivity".equalsIgnoreCase(activity)) {

            } else {
                // A notice intent re-fetches the community list without local notices or the
                // no-role dialog.
                if (intent.getBooleanExtra("notice", false)) {
                    if (MemData.getInstance().getLoginState()) {
                        LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                        if (loginData != null) {
                            listOwnerCommunitysByUserID("" + loginData.getId(), false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies or removes fullscreen window flags and hides or restores the navigation bar. Every
     * call in this class passes false, which only acts when isFullScreen was set.
     */
    private synchronized void full(boolean enable) {
        View view = getWindow().getDecorView();
        if (enable && !isFullScreen) {
            isFullScreen = true;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
        } else if (isFullScreen) {
            isFullScreen = false;
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Synchronized and guarded by hadInit, so concurrent or repeated calls build the layout once.
     * main_layout starts GONE and becomes visible through handler message 0 or a successful login
     * result.
     */
    public synchronized void init() {
        if (!hadInit) {
            hadInit = true;

            setContentView(R.layout.activity_main);
            main_layout = findViewById(R.id.main_layout);
            main_layout.setVisibility(View.GONE);

            commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(0);
            commonToolBar.setOnClickListener(clickListener);
            if(commonToolBar.leftTitleExtraTextView!=null){
                commonToolBar.leftTitleExtraTextView.setText("(切换)");
            }

            commonToolBar.setRightText("");
            commonToolBar.showImageTitleLayoutForMode1(true);
            commonToolBar.showImageTitleLayoutForMode0(true);
            commonToolBar.setUseInMainActitity(true);

            pagerContainer = (FgViewPagerContainer) findViewById(R.id.fgViewPagerContainer);
            // Receives the QR data outcome. Null data enters retry mode, resets the first page's
            // QR flags, sets the retry title and queues a notice bean with count 0. Any data
            // leaves retry mode, shows the community name and removes notice views with count 1.
            QrcodeManager.setOnGetDataListener(new SystemData.OnGetDataListener() {

                @Override
                public void onGetData(Object data, boolean iscache) {
                    try {
                        if (MemData.getInstance().getLoginState()) {
                            if(data==null){
                                enableRecallWebData = true;
                                if (mainFirstPage != null) {
                                    mainFirstPage.firstShowQrCodeFinished = false;
                                    mainFirstPage.firstShowQrCodeFinishedLock = false;
                                }
                                commonToolBar.setLeftTitle("重新获取数据");
                                MyNotice.getInstance().addUnReadBean(new JNoticeBean(0));
                            }else{
                                enableRecallWebData = false;
                                if (MemData.getInstance().getTblOwner() != null) {
                                    commonToolBar.setLeftTitle(MemData.getInstance().getTblOwner().getCommunitycName());
                                }
                                MyNotice.getInstance().removeViewByCount(1);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            if (pagerContainer != null) {
                // The order of this list defines the page indexes that the rest of the class
                // relies on: first page 0, service page 1.
                FgViewPager fgViewPager = pagerContainer.getContentPager();
                mainFirstPage = new MainFirstPage(getActivity());
                mainSecondPage = new MainSecondPage(getActivity());
                List<View> views = new ArrayList<>();
                views.add(mainFirstPage);
                views.add(mainSecondPage);
                fgViewPager.setViews(views);
                pagerContainer.setCurrentItem(0);

                // Keeps tabs and toolbar in step with pager changes. Page 0 restores mode 0 and
                // the community name unless in retry mode, and hides the switch label when exactly
                // one community exists. Page 1 switches to mode 1 with the service title. The
                // badge is recomputed for the new page either way.
                pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                    @Override
                    public void onClick(View v, int tab) {
                        try {
                            tabFirstPage.setSelected(tab == 0);
                            tabPersonCenter.setSelected(tab == 1);
                            if (tab == 0) {
                                commonToolBar.setBarMode(0);
                                commonToolBar.showImageTitleLayoutForMode1(true);
                                commonToolBar.showImageTitleLayoutForMode0(true);
                                commonToolBar.setUseInMainActitity(true);
                                if (MemData.getInstance().getTblOwner() != null && !enableRecallWebData) {
                                    commonToolBar.setLeftTitle(MemData.getInstance().getTblOwner().getCommunitycName());
                                }
                                if (MemData.getInstance().tblOwners != null && MemData.getInstance().tblOwners.size() == 1) {
                                    if(commonToolBar.leftTitleExtraTextView!=null){
                                        commonToolBar.leftTitleExtraTextView.setVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    if(commonToolBar.leftTitleExtraTextView!=null){
                                        commonToolBar.leftTitleExtraTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                commonToolBar.setBarMode(1);
                                commonToolBar.setTitle("服务中心");
                            }

                            refreshPushState();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


            tabFirstPage = (MainBottomTab) findViewById(R.id.tabFirstPage);
            tabOpenDoor = (MainBottomTab) findViewById(R.id.tabOpenDoor);
            tabPersonCenter = (MainBottomTab) findViewById(R.id.tabPersonCenter);
            // The inner views of all three tabs are hidden, leaving only icon and title. The
            // open-door tab gets a fixed white title colour, while the other two use selector
            // drawables driven by setSelected.
            tabFirstPage.innerView.setVisibility(View.GONE);
            tabOpenDoor.innerView.setVisibility(View.GONE);
            tabPersonCenter.innerView.setVisibility(View.GONE);

            tabOpenDoorLayout = findViewById(R.id.tabOpenDoorLayout);

            tabFirstPage.titleTextView.setText("首页");
            tabFirstPage.iconIamgeView.setImageResource(Res.drawable.text_selector_main_bottomtab_icon);

            tabOpenDoor.titleTextView.setText("开门");
            tabOpenDoor.iconIamgeView.setImageResource(Res.mipmap.icon_main_bottom_tab1);

            tabPersonCenter.titleTextView.setText("服务");
            tabPersonCenter.iconIamgeView.setImageResource(Res.drawable.text_selector_main_bottomtab_icon1);
            tabOpenDoor.titleTextView.setTextColor(getResources().getColor(Res.color.activity_white_back));
            tabFirstPage.titleTextView.setTextSize(12);

            tabOpenDoor.titleTextView.setTextSize(12);

            tabPersonCenter.titleTextView.setTextSize(12);
            tabFirstPage.setSelected(true);


            tabFirstPage.setOnClickListener(clickListener);
            tabOpenDoorLayout.setOnClickListener(clickListener);

            tabPersonCenter.setOnClickListener(clickListener);

            if (tabOpenDoorLayout != null) {


            }

            // React to global login and community changes. On login, the push token is sent, page
            // 0 is shown and the community list is fetched with notices. The Hx account is logged
            // in only when a username exists, and the flag records whether one did. Both pages are
            // refreshed on every login-state change.
            MemData.getInstance().addOnChangeDatainterface(new MemData.OnChangeDatainterface() {

                @Override
                public void onChangeLoginState(boolean flag) {
                    try {
                        if (flag) {

                            AppContext.sendGTTokenid();

                            pagerContainer.setCurrentItem(0);

                            LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                            if (loginData != null) {

                                listOwnerCommunitysByUserID("" + loginData.getId(), true);

                                try {
                                    LoginResultData.UserExt userExt = loginData.getUserExt();
                                    if (userExt != null && !TextUtils.isEmpty(userExt.getcHxusername())) {
                                        MemData.getInstance().hasHxAccountForThisPerson = true;
                                        HxManager.loginInMain(userExt.getcHxusername(), userExt.getcHxpassword(), "", "");
                                    } else {
                                        MemData.getInstance().hasHxAccountForThisPerson = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        refresh();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onChangeTblOwner(TblCommunityUser tblOwner) {
                    try {
                        if (tblOwner != null) {
                            QrcodeManager.setTblCommunityUser(tblOwner, false);
                            commonToolBar.setLeftTitle(tblOwner.getCommunitycName());


                            String picVersion = tblOwner.getPicVersion();
                            welcomeImageLoadHelper.loadImage_o(welcomeLayoutImageView1, tblOwner.getOrgid(), picVersion);


                            SystemData.listMyUnit(null);

                            refresh();

                        } else {
                            commonToolBar.setLeftTitle("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Global data callback that only matters in retry mode and once the toolbar exists. It
            // repeats the same retry rule as the toolbar tap.
            SystemData.setOnGetDataListener(new SystemData.OnGetDataListener() {
                @Override
                public void onGetData(Object data, boolean iscache) {
                    if (!enableRecallWebData) {
                        return;
                    }
                    if (commonToolBar == null || commonToolBar.commonToolLeftLayout == null) {
                        return;
                    }
                    if (MemData.getInstance().getTblOwner() != null) {
                        commonToolBar.setLeftTitle("获取数据中…");
                        QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), true);

                    } else {
                        LoginResultData.LoginData loginData = MemData.getInstance().loginData;
                        if (loginData != null) {
                            listOwnerCommunitysByUserID("" + loginData.getId(), true);
                        }
                    }

                }
            });

            // With a saved login, location permission is checked and the login state is
            // re-announced to MemData. QR data is loaded for the already selected community.
            if (MemData.getInstance().getLoginState()) {
                checkGpsPermission();
                MemData.getInstance().setLoginState(true, false);
                if (MemData.getInstance().getTblOwner() != null) {
                    QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), false);
                }

            }
            // Registered here with the application context and again in onStart with this
            // activity. onDestroy unregisters only the activity registration.
            ScreenNoticeHelper.registerMessageReceiver(AppContext.getInstance());
            ScreenNoticeHelper.addListener(new ScreenNoticeHelper.ScreenNoticeHelperListener() {
                @Override
                public void onStateChanged(boolean screenOn) {
                }
            });

            AppContext.getInstance().setMainActivity(this);


            mTextDragLayout = (CenterDragLayout) findViewById(R.id.includ_text_drag);
            // Rows are matched by their title text, so a title here must equal the one set in
            // setDragLayout or the tap does nothing. The menu is closed before any action.
            mTextDragLayout.setListener(new CenterDragLayout.OnRowClickListener() {
                @Override
                public void onClick(CenterDragLayout layout, Map<String, Object> data) {
                    try {
                        if (mTextDragLayout != null && mTextDragLayout.isOpen()) {
                            mTextDragLayout.close();
                        }
                        String title = (String) data.get("title");
                        if ("勿扰模式".equalsIgnoreCase(title)) {
                            callChangeBusyState();
                        } else if ("我的钱包".equalsIgnoreCase(title)) {
                            Intent intent = new Intent(getContext(), SpWalletActivity.class);
                            getContext().startActivity(intent);
                        } else if ("我的积分".equalsIgnoreCase(title)) {
                            // Edition "1" opens the points history, and every other edition opens
                            // points management.
                            String cEdition = MemData.getInstance().getTblOwner().getcEdition();
                            if ("1".equals(cEdition)) {
                                Intent intent = new Intent(getContext(), ScoresHistoryActivity.class);
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), ScoreManageActivity.class);
                                getContext().startActivity(intent);
                            }
                        } else if ("我的家人".equalsIgnoreCase(title)) {
                            // The same detail screen serves both rows, told apart by the "type"
                            // extra: 5 for family, 4 for IC cards.
                            Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                            intent.putExtra("type", 5);
                            getContext().startActivity(intent);
                        } else if ("我的IC卡".equalsIgnoreCase(title)) {
                            Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                            intent.putExtra("type", 4);
                            getContext().startActivity(intent);
                        } else if ("我的水电表".equalsIgnoreCase(title)) {
                            Intent intent = new Intent(getContext(), ZNSDBMineActivity.class);
                            getContext().startActivity(intent);
                        } else if ("安全中心".equalsIgnoreCase(title)) {
                            Intent intent = new Intent(getContext(), SecurityCenterActivity.class);
                            startActivity(intent);
                        } else if ("切换小区".equalsIgnoreCase(title)) {
                            Intent intent = new Intent(getContext(), UserChangeListActivity.class);
                            startActivityForResult(intent, requestCodeUserChangeActivity);
                        } else if ("检查新版本".equalsIgnoreCase(title)) {
                            AppContext.getInstance().dismissVersionAlertDialog();
                            SystemData.version(getContext());
                        } else if ("退出登录".equalsIgnoreCase(title)) {
                            callLogout();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            setDragLayout();

        }

    }

    /**
     * The no-role dialog, kept so it is shown at most once at a time. It is set back to null on
     * button press, on dismiss, on a new intent and on login success.
     */
    AlertDialog AlertDialogTemp = null;


    /**
     * Builds the side menu rows in a fixed order. Module-gated rows come first (wallet "7", points
     * "8", and for yz persons only family "9", IC card "10" and meters "11"), then five rows that
     * are always present. A non-yz person with modules 7 and 8 on gets 7 rows: wallet, points,
     * do-not-disturb, security, switch, update, logout.
     */
    public void setDragLayout() {
        if (mTextDragLayout != null) {
            ArrayList<Map<String, Object>> spinnerDatas = new ArrayList<>();
            Map<String, Object> menuMap = new HashMap<>();

            if (MainSecondPage.judgeModuleshow("7")) {
                menuMap = new HashMap<>();
                menuMap.put("title", "我的钱包");
                menuMap.put("icon", R.mipmap.mine_wallet_menu);
                spinnerDatas.add(menuMap);
            }
            if (MainSecondPage.judgeModuleshow("8")) {
                menuMap = new HashMap<>();
                menuMap.put("title", "我的积分");
                menuMap.put("icon", R.mipmap.grid_score);
                spinnerDatas.add(menuMap);
            }

            if (MemData.getInstance().getIsYzPerson()) {
                if (MainSecondPage.judgeModuleshow("9")) {
                    menuMap = new HashMap<>();
                    menuMap.put("title", "我的家人");
                    menuMap.put("icon", R.mipmap.grid_family);
                    spinnerDatas.add(menuMap);
                }
                if (MainSecondPage.judgeModuleshow("10")) {
                    menuMap = new HashMap<>();
                    menuMap.put("title", "我的IC卡");
                    menuMap.put("icon", R.mipmap.grid_iccard);
                    spinnerDatas.add(menuMap);
                }

                if (MainSecondPage.judgeModuleshow("11")) {
                    menuMap = new HashMap<>();
                    menuMap.put("title", "我的水电表");
                    menuMap.put("icon", R.mipmap.mine_electricmeter_watermeter);
                    spinnerDatas.add(menuMap);
                }

            }
            menuMap = new HashMap<>();
            menuMap.put("title", "勿扰模式");
            menuMap.put("icon", R.mipmap.icon_wurao);
            spinnerDatas.add(menuMap);

            menuMap = new HashMap<>();
            menuMap.put("title", "安全中心");
            menuMap.put("icon", R.mipmap.mine_setting);
            spinnerDatas.add(menuMap);


            menuMap = new HashMap<>();
            menuMap.put("title", "切换小区");
            menuMap.put("icon", R.mipmap.icon_change_user);
            spinnerDatas.add(menuMap);

            menuMap = new HashMap<>();
            menuMap.put("title", "检查新版本");
            menuMap.put("icon", R.mipmap.icon_update);
            spinnerDatas.add(menuMap);

            menuMap = new HashMap<>();
            menuMap.put("title", "退出登录");
            menuMap.put("icon", R.mipmap.icon_logout);
            spinnerDatas.add(menuMap);

            mTextDragLayout.setDatas(spinnerDatas);
        }
    }

    /**
     * The view argument is ignored. mTextDragLayout is only assigned in init, so this must not be
     * called before init has run.
     */
    public void onFullRight(View v) {
        mTextDragLayout.open();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTextDragLayout != null && mTextDragLayout.isOpen()) {
                mTextDragLayout.close();
                return true;
            }
            onBackPressed();

        }
        return false;
    }


    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Delegates to both pages. The null checks make it safe to call before init has created them.
     */
    public synchronized void refresh() {

        if (tabOpenDoorLayout != null) {

        }


        if (mainFirstPage != null) {
            mainFirstPage.refresh();
        }

        if (mainSecondPage != null) {
            mainSecondPage.refresh();
        }
    }


    /**
     * Reconnect retry happens only when logged in, in toolbar mode 0, and when the title is
     * exactly the retry text. The displayed title acts as the retry-state marker here.
     */
    public void netReConnected() {
        try {
            if (MemData.getInstance().getLoginState()) {
                if (commonToolBar != null && commonToolBar.mode == 0 && "重新获取数据".equals(commonToolBar.leftTitleTextView.getText().toString())) {
                    commonToolBar.setLeftTitle("获取数据中…");
                    QrcodeManager.setTblCommunityUser(MemData.getInstance().getTblOwner(), true);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the screen-state receiver each time the activity becomes visible.
        ScreenNoticeHelper.registerMessageReceiver(this);
    }

    /**
     * On page 0 the badge shows when the message list reports the string "1". On other pages it
     * reflects a new app version, lit only when AppContext's version timestamp is newer than the
     * last one seen here. For example, 500 against 0 shows it and stores 500, and a later 500
     * leaves the badge untouched. No new version clears it.
     */
    public void refreshPushState() {
        try {
            if (pagerContainer != null) {
                int page = pagerContainer.getCurrentItem();
                Object objTemp = null;

                if (page == 0) {

                    objTemp = UserMessageListActivity.getHadnewPush();
                    if ("1".equals(objTemp)) {
                        commonToolBar.setShowRoundImageView(true);
                    } else {
                        commonToolBar.setShowRoundImageView(false);
                    }
                } else {
                    boolean flag = AppContext.getInstance().hasNewVersion();
                    long time = AppContext.getInstance().timeGetNewVersion;
                    if (flag) {
                        if (timeGetNewVersion < time) {
                            timeGetNewVersion = time;
                            commonToolBar.setShowRoundImageView(flag);
                        }
                    } else {
                        commonToolBar.setShowRoundImageView(false);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last version-check timestamp for which the badge was shown. It stops the same version from
     * re-lighting the badge.
     */
    long timeGetNewVersion = 0;

    @Override
    public void onResume() {
        super.onResume();


        try {
            showGpsError = true;
            if (mainFirstPage != null) {
                mainFirstPage.startListenQrcode();
            }
            hadResumed = true;

            Object obj = ShareDataHelper.getObject("FILESITE");
            if (obj == null) {
                SystemData.getSiteconfig("FILESITE", new SystemData.OnGetDataListener() {
                    @Override
                    public void onGetData(Object data, boolean iscache) {
                        try {
                            if (mainSecondPage != null) {
                                mainSecondPage.refresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


            ActivityBrightnessManager.setLight(this);

            if (MemData.getInstance().getLoginState()) {

                refresh();

                if (pagerContainer != null) {
                    int index = pagerContainer.getCurrentItem();
                    tabFirstPage.setSelected(index == 0);
                    tabPersonCenter.setSelected(index == 1);
                    if (tabPersonCenter != null && tabPersonCenter.isSelected()) {
                        SystemData.getCreditbalance(new SystemData.OnGetDataListener() {
                            @Override
                            public void onGetData(Object data, boolean iscache) {
                                refresh();
                            }
                        });
                    }
                }

            }
            showAds(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // -1 is not above 2000, so the default four-hour staleness window applies.
            checkGpsTime(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshPushState();


    }


    public void showAds(final boolean loginflag) {
        // The running flag, read and set under the lock, makes overlapping calls from onResume and
        // the login result start just one request. The background step only waits one second
        // before the ads are requested. The flag is cleared inside the data callback, so the next
        // request can start only after the previous one answered.
        synchronized (this) {
            if (!simpAdThreadRunning) {
                simpAdThreadRunning = true;
                SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                                   @Override
                                   public Object onRunning() {
                                       try {
                                           Thread.sleep(1000);
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                       return null;
                                   }
                               }

                        , new SimpThread.onFinsedListener<Object>() {
                            @Override
                            public void onFinised(Object data) {
                                PopAdFragment.getMyAlert(loginflag, new PopAdFragment.GetMyAlertInterface() {
                                    @Override
                                    public void onGetDatas(ArrayList<Map<String, Object>> datas) {
                                        try {
                                            simpAdThreadRunning = false;

                                            // With ads, a dialog is shown only if none is open.
                                            // With no ads, any open dialog is closed.
                                            if (datas != null && datas.size() > 0) {
                                                if (popfg == null) {
                                                    popfg = PopAdFragment.newInstance("", datas);
                                                    popfg.setDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialogInterface) {
                                                            popfg = null;
                                                        }
                                                    });

                                                    popfg.show(getSupportFragmentManager(), "popfg");
                                                }
                                            } else {
                                                if (popfg != null) {
                                                    popfg.dismiss();
                                                    popfg = null;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        });
            }
        }

    }

    /**
     * Guards showAds. It is set before the request and cleared when PopAdFragment delivers its
     * data.
     */
    boolean simpAdThreadRunning = false;

    /**
     * Backing rows for MyArrayAdapter. An empty list yields an empty popup.
     */
    ArrayList<Map<String, Object>> spinnerArrayDatas = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        // Restores default brightness, pairing with setLight in onResume.
        ActivityBrightnessManager.setDefaultLight(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {

            // Leaving the screen drops fullscreen and paints the decor white. QR listening stops
            // here and is restarted by onResume.
            if (isFullScreen) {
                full(false);
                decorView.setBackgroundColor(getResources().getColor(Res.color.activity_white_back));
            }
            if (mainFirstPage != null) {
                mainFirstPage.stopListenQrcode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Marks the activity as gone for the static flag, cancels every pending QR countdown and
        // removes the activity's screen receiver.
        isExit = true;
        QrcodeManager.TimerDownQueue.cancelAll();
        ScreenNoticeHelper.unRegisterMessageReceiver(this);
        try {
            MemData.getInstance().getLoginState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public static boolean isExit = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Scanner result from startCaptureActivityForResult. A text with an underscore is
            // split, and its first part selects a screen: "DPCCDZ" or "HPTDD". The second part is
            // passed on, so "HPTDD_42" opens the fee detail with objectid and text "42". An
            // unknown prefix does nothing. A text without an underscore opens the result screen if
            // it starts with "http", and otherwise is looked up as a wallet code.
            if (requestCode == 0xF000) {
                if (data == null) {
                    return;
                }
                String text = data.getStringExtra("SCAN_RESULT");

                if (TextUtils.isEmpty(text)) {
                    toastShow("扫描内容为空");
                } else {
                    String[] texts = text.split("_");

                    if (texts != null && texts.length > 1) {
                        Intent intent = null;

                        if ("DPCCDZ".equalsIgnoreCase(texts[0])) {
                            intent = new Intent(getContext(), DdccdManageActivity.class);
                        } else if ("HPTDD".equalsIgnoreCase(texts[0])) {
                            intent = new Intent(getContext(), HuiptFeeDetailActivity.class);
                            intent.putExtra("objectid", texts[1]);
                        }

                        if (intent != null) {
                            intent.putExtra("text", texts[1]);
                            startActivity(intent);
                        }
                        return;
                    } else {
                        if (text.startsWith("http")) {
                            Intent intent = new Intent(getContext(), QRcodeResultActivity.class);
                            intent.putExtra("text", text);
                            startActivity(intent);
                            return;
                        } else {
                            getOtherWalletInfo(1, text);

                        }
                    }
                }
            } else if (requestCode == requestCodeLoginActivity) {
                // Only a successful login continues. A cancelled login leaves the current screen
                // as it is.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    if (AlertDialogTemp != null) {
                        AlertDialogTemp.dismiss();
                        AlertDialogTemp = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // init does nothing if the layout already exists, so this also covers the case
                    // where onCreate built it. The main layout is revealed, location and QR
                    // listening start, and ads are requested with the login flag before top
                    // notices are enabled.
                    init();

                    if (main_layout != null) {
                        main_layout.setVisibility(View.VISIBLE);
                    }
                    full(false);

                    checkGpsPermission();

                    if (hadResumed && MemData.getInstance().getLoginState()) {

                        if (mainFirstPage != null) {
                            mainFirstPage.startListenQrcode();
                        }
                    }
                    showAds(true);

                    MyNotice.getInstance().canShowNotice = true;
                    AppContext.myWelfare();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == requestCodeUserChangeActivity) {
                // A new community choice only needs the service page refreshed here. The first
                // page is updated through the MemData owner-change callback.
                if (resultCode == Activity.RESULT_OK) {
                    mainSecondPage.refresh();
                }


            } else if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getContext(), DdcYjListActivity.class);
                    getContext().startActivity(intent);
                }
            } else if (requestCode == MyNotice.request_code) {
                // Back from the overlay-permission screen on API 26 and later, a granted
                // permission replays the notice MyNotice saved for this request, using its saved
                // delay.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (Settings.canDrawOverlays(getContext())) {
                        if (MyNotice.getInstance().objForRequest != null && MyNotice.getInstance().delayMillisForRequest > 0) {
                            MyNotice.getInstance().addUnReadBean(MyNotice.getInstance().objForRequest, MyNotice.getInstance().delayMillisForRequest);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Type 1 sends the text as an encoded string, and any other type sends it as a username. A
     * returned map is passed as "toperson" to the transfer screen, and null data shows a retry
     * toast. Logged-out users get no request at all.
     */
    public void getOtherWalletInfo(int type, String text) {
        if (MemData.getInstance().getLoginState()) {
            GetOtherWalletInfoReq req = new GetOtherWalletInfoReq();
            if (type == 1) {
                req.setEncodeString(text);
            } else {
                req.setUsername(text);
            }
            req.setType(type + "");
            CommonServer.getOtherWalletInfo(req, Map.class, new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                        }

                        @Override
                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                            if (data != null) {
                                Map mapData = (Map) data;
                                if (mapData != null) {

                                    Intent intent = new Intent(getContext(), WalletExchangeMoneyActivity.class);
                                    intent.putExtra("toperson", (Serializable) mapData);

                                    getContext().startActivity(intent);

                                }
                            } else {
                                toastShow("获取对方信息失败,请重试");

                            }

                        }
                    }
                    , new CommonServer.WebProgressInterface() {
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
    }

    /**
     * Set by the first onResume. It lets the login paths start QR listening only once the activity
     * has actually been resumed.
     */
    boolean hadResumed;


    /**
     * Ordinary logout, without the token-error message.
     */
    public void callLogout() {
        callLogout(getActivity(), false);
    }

    /**
     * Does nothing while LoginActivity reports it has already been shown. A token error disables
     * and clears notices and shows either the other-device message or the timeout message. It also
     * clears "latestClientid" when its first comma field is the current user id; for example
     * "15,x" with user 15 becomes empty. The login screen is always opened ignoring auto-login.
     */
    public static void callLogout(Activity context, boolean tokenError) {

        if (!LoginActivity.hadShownLogin) {
            if (tokenError) {
                MyNotice.getInstance().canShowNotice = false;
                MyNotice.getInstance().removeViewAndClear();

                String msg = "该账号在其他设备登录,请重新登录!";
                if (MemData.getInstance().isLocalLoginOutDate()) {
                    msg = "登录已超时，请重新登录!";
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                try {
                    if (MemData.getInstance().getLoginState()) {
                        Object obj = ShareDataHelper.getObject("latestClientid");
                        if (obj != null) {

                            String[] strings = String.valueOf(obj).split(",");
                            if (strings != null && strings.length > 1) {
                                String userid = strings[0];
                                if ((MemData.getInstance().loginData.getId() == Integer.valueOf(userid))) {
                                    ShareDataHelper.setObject("latestClientid", "");
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            MyNotificationManager.getInstance().cancel(6);
            callLogin(context, true, false, true);
        }

    }

    /**
     * Plain login entry: auto-login allowed, app not finished.
     */
    public static void callLogin(Activity context, boolean animate) {
        callLogin(context, false, false, animate);
    }

    /**
     * Skipped entirely when QRcodeEncode.specialKmUseid is set. Otherwise the user is marked
     * logged out, Hx is logged out, and LoginActivity is started for a result. The result returns
     * to the calling activity under requestCodeLoginActivity. finshedApp also keeps the login
     * screen out of history and recents.
     */
    public static void callLogin(Activity context, boolean flag_ignore_autologin, boolean finshedApp, boolean animate) {

        if (!QRcodeEncode.specialKmUseid) {
            MemData.getInstance().setLoginState(false);

            HxManager.logout();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ignore_autologin", flag_ignore_autologin);
            if (finshedApp) {
                intent.putExtra("finishapp", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            if (!animate) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            context.startActivityForResult(intent, requestCodeLoginActivity);
        }
    }

    /**
     * Opens LoginActivity in password-reset mode. It reuses the login request code, so a
     * successful reset goes through the same login-success path.
     */
    public void callReset() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("reset_password", true);
        startActivityForResult(intent, requestCodeLoginActivity);
    }

    /**
     * City name last sent for a weather lookup. It is cleared when the plist lookup fails, so the
     * same city can be tried again.
     */
    String callWeatherForCity;

    /**
     * Fetches the user's communities and picks the selected one. It can be called with cached and
     * fresh data, and iscache tells them apart. A non-null userid shows the fetching title first.
     * showLocalNotice decides whether an empty or failed fresh result shows the no-role dialog or
     * a notice.
     */
    public void listOwnerCommunitysByUserID(final Object userid, final boolean showLocalNotice) {


        if (userid != null) {
            commonToolBar.setLeftTitle("获取数据中…");
        }
        SystemData.listOwnerCommunitysByUserID(userid, new SystemData.OnGetDataListener() {
            @Override
            public void onGetData(Object data, boolean iscache) {
                // A result that is not a list leaves tblOwners null. The selection code below
                // treats that like a missing list while still counting data as present.
                List<TblCommunityUser> tblOwners = null;
                try {
                    tblOwners = (List<TblCommunityUser>) data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (data != null) {


                        if (tblOwners != null) {
                            MemData.getInstance().tblOwners = tblOwners;
                        }


                        // With no current selection, the first community is picked and any open
                        // no-role dialog is closed. An empty list clears the selection.
                        if (MemData.getInstance().getTblOwner() == null) {
                            if (MemData.getInstance().tblOwners != null && MemData.getInstance().tblOwners.size() > 0) {
                                MemData.getInstance().setCacheXiaoQu(MemData.getInstance().tblOwners.get(0));
                                //如果网页验证返回通过，则关闭自动提示框
                                try {
                                    if (AlertDialogTemp != null) {
                                        AlertDialogTemp.dismiss();
                                        AlertDialogTemp = null;

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                MemData.getInstance().setCacheXiaoQu(null);
                            }

                        } else {
                            // An existing selection is kept if its id is still in the list, and
                            // otherwise the first entry is used. Ids [3,7] with current 7 keep 7,
                            // while [3,5] picks 3. An empty list clears it, and a non-list result
                            // re-applies the current one.
                            TblCommunityUser communityUser = null;
                            if (tblOwners != null) {
                                if (tblOwners.size() > 0) {

                                    for (int i = 0; i < tblOwners.size(); i++) {
                                        try {
                                            TblCommunityUser tmp = tblOwners.get(i);
                                            if (tmp.getId().equals(MemData.getInstance().getTblOwner().getId())) {
                                                communityUser = tblOwners.get(i);
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }

                                    }

                                    if (communityUser == null) {
                                        communityUser = tblOwners.get(0);
                                    }

                                    MemData.getInstance().setCacheXiaoQu(communityUser);

                                } else {
                                    MemData.getInstance().setCacheXiaoQu(null);
                                }

                            } else {
                                MemData.getInstance().setCacheXiaoQu(MemData.getInstance().getTblOwner());
                            }


                        }

                    } else {
                        // With no data, the current selection is re-applied so listeners fire with
                        // the cached choice.
                        if (MemData.getInstance().getTblOwner() != null) {

                            MemData.getInstance().setCacheXiaoQu(MemData.getInstance().getTblOwner());
                        }
                    }

                    // Only a fresh response that is null or an empty list counts as a failure. Any
                    // cached response, and any fresh non-empty one, leaves retry mode instead.
                    if (!iscache && (data == null || (tblOwners != null && tblOwners.size() <= 0))) {
                        if (userid != null) {
                            if (MemData.getInstance().getLoginState()) {

                                // Retry mode is entered only when nothing is selected. A kept
                                // selection keeps the normal title.
                                if (MemData.getInstance().getTblOwner() == null) {
                                    enableRecallWebData = true;
                                    if (mainFirstPage != null) {
                                        mainFirstPage.firstShowQrCodeFinished = false;
                                        mainFirstPage.firstShowQrCodeFinishedLock = false;
                                    }
                                    commonToolBar.setLeftTitle("重新获取数据");
                                }
                                if (!MainActivity.isExit) {
                                    if (showLocalNotice) {
                                        // A fresh empty list means the user has no role: the
                                        // selection is cleared, QR resources are re-requested and
                                        // the dialog is shown once. A null result only queues a
                                        // notice with count 0.
                                        if (!iscache && tblOwners != null && tblOwners.size() <= 0) {
                                            MemData.getInstance().setCacheXiaoQu(null);
                                            QrcodeManager.recallQrcodeResourceFormWeb(true);
                                            //强制验证失败后，弹窗提示
                                            if (AlertDialogTemp == null) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setTitle("提示");

                                                builder.setMessage("该用户无角色信息,抱歉无法使用看门狗APP,请联系物业人员添加信息。");
                                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        AlertDialogTemp = null;

                                                    }
                                                });

                                                AlertDialogTemp = builder.show();

                                                AlertDialogTemp.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        AlertDialogTemp = null;
                                                    }
                                                });
                                            }
                                        } else {
                                            MyNotice.getInstance().addUnReadBean(new JNoticeBean(0));
                                        }
                                    }
                                }
                            }


                        }
                    } else {
                        enableRecallWebData = false;

                    }


                    // Exactly one community hides the switch label. A null list or any other count
                    // shows it, after calling getMostNearestCommunity.
                    if (MemData.getInstance().tblOwners != null && MemData.getInstance().tblOwners.size() == 1) {
                        if(commonToolBar.leftTitleExtraTextView!=null){
                            commonToolBar.leftTitleExtraTextView.setVisibility(View.GONE);
                        }

                    } else {
                        getMostNearestCommunity(false);
                        if(commonToolBar.leftTitleExtraTextView!=null){
                            commonToolBar.leftTitleExtraTextView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Number awaiting the call permission, redialled from onRequestPermissionsResult when the
     * phone permission is granted.
     */
    String phoneCalling;

    /**
     * An empty number is ignored. With showAlert, a confirm dialog calls back into this method
     * without the alert. Without it, the phone permission is requested on API 23 and later when
     * missing, and only a granted permission places the call directly.
     */
    public void callPhone(final String phone, boolean showAlert) {
        if (!TextUtils.isEmpty(phone)) {


            if (showAlert) {
                phoneCalling = phone;
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("是否要拨打" + phone + "此号码？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(phone, false);
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                boolean flag = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                    }
                }

                if (flag) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    getContext().startActivity(intent);
                }
            }

        }
    }


    /**
     * Opens the scanner with its settings bundle. The result comes back under 0xF000 and is parsed
     * in onActivityResult.
     */
    private void startCaptureActivityForResult() {
        Intent intent = new Intent(MainActivity.this, MyCaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", false);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 2);
        bundle.putByte("ORIENTATION_MODE", (byte) 0);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        startActivityForResult(intent, 0xF000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == requestCode_permission_camera) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivityForResult();
            } else {
                Toast.makeText(this, "二维码码扫描需要使用摄像头", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == requestCode_permission_gps) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGps();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");

                builder.setMessage(getString(Res.string.app_name) + "需要使用定位功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode_permission_gps);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();

            }
        } else if (requestCode_permission_phone == requestCode) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(getString(Res.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * On API 23 and later a missing coarse location permission is requested, and a grant continues
     * through onRequestPermissionsResult. If already granted, any running location request is
     * stopped and the cache cleared before starting fresh, so an old fix is not reused.
     */
    public void checkGpsPermission() {
        try {
            boolean flag = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode_permission_gps);

                }
            }
            if (flag) {
                if (GdeLocateManager.getInstance().isLocate()) {
                    GdeLocateManager.getInstance().stopLocate();
                }
                GdeLocateManager.getInstance().clearCache();
                startGps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Allows one location error toast per resume. onResume sets it and the first error clears it.
     */
    boolean showGpsError = true;

    /**
     * A fix with a city name records the time, starts the weather lookup, logs it and destroys the
     * locator. checkGpsTime later restarts it after the timeout. A fix without a city name is
     * ignored. Errors are logged and toasted only once per resume.
     */
    private GdeLocateManager.OnStateDatainterface onStateDatainterface = new GdeLocateManager.OnStateDatainterface() {
        @Override
        public void onGpsChange(String error) {
            if (error == null) {
                String cityFind = GdeLocateManager.getInstance().getCityFind();
                if (!TextUtils.isEmpty(cityFind)) {
                    gpsUpdatedTime = new Date().getTime();
                    selectWeatherByCity(cityFind);
                    TblGpsLog.addData(new Date().getTime(),"获取到gps");
                    GdeLocateManager.getInstance().destory();

                }

            } else {
                if (showGpsError) {
                    TblGpsLog.addData(new Date().getTime(),"获取gps失败，继续获取中");
                    showGpsError = false;
                    toastShow(error);
                }
            }
        }
    };

    /**
     * 每4小时获取一次gps
     */
    long gpsUpdatedTime = -1;
    /**
     * Default window is 4 hours, 4*60*60*1000 = 14,400,000 ms, and a timeoutOnce above 2000 ms
     * replaces it. Location is restarted only after at least one successful fix, once the window
     * has passed and nothing is running. A fix at T checked at T+5h restarts it.
     */
    public void checkGpsTime(long timeoutOnce) {
        long timeout = 4 * 60 * 60 * 1000;
        if (timeoutOnce > 2000) {
            timeout = timeoutOnce;
        }
        try {
            long now = new Date().getTime();
            if (gpsUpdatedTime > 0) {
                if ((now - gpsUpdatedTime) > timeout) {
                    if (!GdeLocateManager.getInstance().isLocate()) {
                        startGps();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean hadAlert = false;

    /**
     * A stored city id gives an immediate weather request from cache, unless weather has already
     * succeeded. The locator is then set up, the listener added, and locating started with a 10000
     * interval unless it is already running.
     */
    public synchronized void startGps() {
        Object tempCityIdCache = ShareDataHelper.getObject("cityCache");
        if (tempCityIdCache != null && tempCityIdCache instanceof String) {
            if (!selectWeatherByCityidSuccess) {
                if (!TextUtils.isEmpty((String) tempCityIdCache)) {
                    selectWeatherByCityid((String) tempCityIdCache);
                }
            }
        }

        GdeLocateManager.getInstance().initLocate(this);
        GdeLocateManager.getInstance().addOnStateChangelistener(onStateDatainterface);
        startLocate(10000);


    }

    /**
     * Starts the locator only if it is idle, so repeated startGps calls do not restart an active
     * request.
     */
    private void startLocate(int time) {
        if (!GdeLocateManager.getInstance().isLocate()) {
            GdeLocateManager.getInstance().startLocate(time);
        }
    }


    /**
     * Re-runs the lookup for the last city name, if any.
     */
    public void selectWeatherByCity() {
        if (!TextUtils.isEmpty(callWeatherForCity)) {
            selectWeatherByCity(callWeatherForCity);
        }
    }

    /**
     * The plist search runs when the city name is new or no city id is cached yet, and only after
     * the first page has finished its first QR display. Otherwise the name is still recorded. A
     * repeat of the same city with a cached id skips parsing and re-queries that id.
     */
    public void selectWeatherByCity(String cityName) {
        if ((!TextUtils.isEmpty(cityName) && !cityName.equals(callWeatherForCity)) || TextUtils.isEmpty(cityIdCache)) {

            callWeatherForCity = cityName;
            if (mainFirstPage.firstShowQrCodeFinished) {

                // 在assets的address.plist中按城市名查找城市编码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            // Parses assets address.plist on a worker thread. The root array holds
                            // arrays of arrays of dicts with "district" and "code". The first
                            // district contained in the city name, such as district "A" in city
                            // "A1", supplies the code.
                            PListXMLParser parser = new PListXMLParser();
                            PListXMLHandler handler = new PListXMLHandler();
                            parser.setHandler(handler);
                            InputStream plistStream = getAssets().open("address.plist");
                            try {
                                parser.parse(plistStream);
                            } finally {
                                plistStream.close();
                            }
                            PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
                            Array root = (Array) actualPList.getRootElement();

                            for (int i = 0; i < root.size(); i++) {
                                Array address = (Array) root.get(i);

                                for (int k = 0; k < address.size(); k++) {
                                    Array districts = (Array) address.get(k);
                                    for (int j = 0; j < districts.size(); j++) {
                                        Dict dic = (Dict) districts.get(j);
                                        com.longevitysoft.android.xml.plist.domain.String district = dic.getConfiguration("district");
                                        com.longevitysoft.android.xml.plist.domain.String code = dic.getConfiguration("code");
                                        if (code != null && district != null) {
                                            if (cityName.contains(district.getValue())) {
                                                String cityId = code.getValue();
                                                selectWeatherByCityid(cityId);
                                                // break leaves only the innermost loop, so later
                                                // groups can still match and call
                                                // selectWeatherByCityid again. Each call overwrites
                                                // cityIdCache, so only the response for the last
                                                // match passes the check in the weather callback.
                                                break;
                                            }
                                        }


                                    }
                                }
                            }


                        } catch (IllegalStateException e) {
                            // On any parse or asset failure, the recorded city is cleared if it is
                            // still this one, so the next call with the same name tries again.
                            if (cityName.equals(callWeatherForCity)) {
                                callWeatherForCity = "";
                            }

                            e.printStackTrace();
                        } catch (Exception e) {
                            if (cityName.equals(callWeatherForCity)) {
                                callWeatherForCity = "";
                            }
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

        } else {
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityIdCache)) {
                selectWeatherByCityid(cityIdCache);

            }

        }


    }

    /**
     * Retry timer for the weather lookup. Each message re-queries the cached city id, and
     * selectWeatherByCityid reschedules it every 30 s until a lookup succeeds.
     */
    final Handler tempHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!TextUtils.isEmpty(cityIdCache)) {
                selectWeatherByCityid(cityIdCache);
            }

        }
    };

    /**
     * Set once a response has both a temperature range and a weather text. It stops the 30 s
     * retries and the cached-id lookup in startGps.
     */
    boolean selectWeatherByCityidSuccess = false;

    /**
     * City id of the most recent lookup. Responses for any other id are ignored, and a successful
     * one is saved under "cityCache".
     */
    String cityIdCache = "";

    long lastQueryGpsData = -1;

    boolean hadOnceQuery = false;

    /**
     * Remembers the id, then acts only after the first QR display has finished. Logged in, it
     * queries the server on the UI thread. Logged out, it schedules a retry in 30 s.
     */
    public void selectWeatherByCityid(final String cityId) {

        if (!TextUtils.isEmpty(cityId)) {


            cityIdCache = cityId;
            if (mainFirstPage.firstShowQrCodeFinished) {
                if (MemData.getInstance().getLoginState()) {
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          CommonServer.selectWeatherByCityid(cityId, Map.class, new DataManagerInterface() {
                                                      @Override
                                                      public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                                                      }

                                                      @Override
                                                      public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                                          try {

                                                              // Skips responses for a city id that has since been
                                                              // replaced. A retry is still scheduled below while
                                                              // no lookup has succeeded.
                                                              if (cityIdCache.equals(cityId)) {
                                                                  if (data != null) {
                                                                      Map map = (Map<String, Object>) data;
                                                                      Map weather = (Map) map.get("weather");
                                                                      // Temperature is shown as "low~high", for example
                                                                      // cTemp1 10 and cTemp2 18 give "10~18". Optional
                                                                      // keys default to empty strings.
                                                                      String temp = weather.get("cTemp1") + "~" + weather.get("cTemp2");
                                                                      String cWeather = "";
                                                                      if (weather.containsKey("cWeather")) {
                                                                          cWeather = "" + weather.get("cWeather");
                                                                      }
                                                                      String keyWords = "";
                                                                      if (weather.containsKey("keyWords")) {
                                                                          keyWords = "" + weather.get("keyWords");
                                                                      }
                                                                      String s = "";
                                                                      if (weather.containsKey("weatherPic")) {
                                                                          s = "" + weather.get("weatherPic");
                                                                      }

                                                                      if (!TextUtils.isEmpty(temp)) {
                                                                          if (!TextUtils.isEmpty(cWeather)) {
                                                                              selectWeatherByCityidSuccess = true;
                                                                          }
                                                                      }

                                                                      mainFirstPage.setWether(temp, cWeather, keyWords, s, true);

                                                                      ShareDataHelper.setObject("cityCache", cityIdCache);

                                                                      getMostNearestCommunity(false);
                                                                  }

                                                              }


                                                              if (!selectWeatherByCityidSuccess) {
                                                                  Message msg = tempHandler.obtainMessage();
                                                                  tempHandler.sendMessageDelayed(msg, 1000 * 30);
                                                              }
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                  }
                                                  , new CommonServer.WebProgressInterface() {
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
                                  }
                    );
                } else {
                    Message msg = tempHandler.obtainMessage();
                    tempHandler.sendMessageDelayed(msg, 1000 * 30);
                }

            }
        }
    }

    public void getMostNearestCommunity(boolean forceFind) {

    }

    /**
     * "1" in cBusy means do-not-disturb is on, and the dialog text and the value sent are chosen
     * from that. The server is asked for the opposite value: "0" to turn it off, "1" to turn it
     * on. A success map, or null data with no error, flips the local flag, and anything else
     * toasts a failure. Logged-out users only get a toast.
     */
    public void callChangeBusyState() {
        if (MemData.getInstance().getLoginState()) {
            LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
            if (userExt != null) {
                final boolean busyFlag = "1".equals(userExt.getcBusy());

                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(busyFlag ? "关闭勿扰模式" : "勿扰模式启动后，访客将无法向您预约来访！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YzPhoneServer.busy(busyFlag ? "0" : "1", Map.class, new DataManagerInterface() {
                                    @Override
                                    public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                                    }

                                    @Override
                                    public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                        if (data != null) {
                                            Map mapData = (Map) data;
                                            if (CommonServer.isSuccess(mapData)) {
                                                changedBusyState();


                                            } else {
                                                toastShow("设置勿扰模式失败，请重试");
                                            }


                                        } else {
                                            if (error == null) {
                                                changedBusyState();
                                            } else {
                                                toastShow("设置勿扰模式失败，请重试");

                                            }
                                        }

                                    }
                                }
                                , new CommonServer.WebProgressInterface() {
                                    @Override
                                    public Context onContext() {
                                        return getContext();
                                    }

                                    @Override
                                    public Object onShowMsg() {
                                        return "正在发送信息";
                                    }
                                }, true);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                builder.create();
                builder.show();

            }
        } else {
            toastShow("请先登录");
        }


    }

    /**
     * Flips the local busy flag to match what the server accepted and tells MemData listeners the
     * login data changed. Then refreshes this activity's pages.
     */
    private void changedBusyState() {
        LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
        if (userExt != null) {
            boolean flag = "1".equals(userExt.getcBusy());
            userExt.setcBusy(!flag ? "1" : "0");
            MemData.getInstance().notifyDepHadChanged(MemData.notifyType_login_data_changed);
            Activity activity = (Activity) getContext();
            if (activity instanceof MainActivity) {
                MainActivity activity1 = (MainActivity) activity;
                activity1.refresh();
            }
        }


    }


    /**
     * Shared 450 ms alpha fade with no repeat. fillAfter keeps the final alpha until
     * clearAnimation, which both welcome callers run when their fade ends.
     */
    public AlphaAnimation startAlphaAnimation(float fromAlpha, float toAlpha, Animation.AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(450);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setRepeatMode(0);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(animationListener);
        return alphaAnimation;
    }

    /**
     * Rows for listPop1, built from spinnerArrayDatas with "title" and "icon" keys. The extra
     * widgets depend on position and match the popup's item mapping: row 3 shows the new-version
     * dot and row 0 shows the busy check.
     */
    public class MyArrayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return spinnerArrayDatas != null ? spinnerArrayDatas.size() : 0;
        }

        @Override
        public Map<String, Object> getItem(int position) {
            // Out-of-range positions return null, and getView then renders an empty title with
            // icon 0.
            return spinnerArrayDatas != null && spinnerArrayDatas.size() > position ? spinnerArrayDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            Map<String, Object> mapData = getItem(position);
            View view = convertView;
            try {
                // Reuses the recycled row when one is given, and otherwise inflates a new
                // pop_menu_row.
                if (view == null) {
                    view = View.inflate(getContext(), Res.layout.pop_menu_row, null);
                }
                TextView textView = view.findViewById(Res.id.textView);
                ImageView imageView = view.findViewById(Res.id.imageView);
                View roundImageView = view.findViewById(Res.id.roundImageView);

                String title = "";
                if (mapData != null && mapData.containsKey("title")) {
                    title = String.valueOf(mapData.get("title"));
                }
                textView.setText(title);
                int iconRes = 0;

                if (mapData != null && mapData.containsKey("icon")) {
                    iconRes = (int) mapData.get("icon");
                }
                imageView.setImageResource(iconRes);


                if (roundImageView != null) {
                    // The version dot is shown only on row 3 and only while AppContext reports a
                    // new version.
                    roundImageView.setVisibility((position == 3 && AppContext.getInstance().hasNewVersion()) ? View.VISIBLE : View.GONE);
                }


                View busyCheck = view.findViewById(Res.id.busyCheck);

                if (busyCheck != null) {
                    // Only row 0 shows the busy check, selected while the user is in
                    // do-not-disturb mode.
                    if (position == 0) {
                        boolean isBusy = MemData.getInstance().isUserBusyMode();
                        busyCheck.setVisibility(View.VISIBLE);
                        busyCheck.setSelected(isBusy);
                    } else {
                        busyCheck.setVisibility(View.GONE);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

}
