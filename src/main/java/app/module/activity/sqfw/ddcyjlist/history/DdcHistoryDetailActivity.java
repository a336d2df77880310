/*
 * Shows one alarm record, fetched from the server by the "objectid" intent extra, as five labelled
 * text rows above an image gallery with dot indicators. onCreate wires the toolbar and buttons,
 * hides every action view, then runs initGallery and getDetail; the detail callback fills
 * tDoorAlarmMsg, hands the photo URL to setUrls and calls refreshText, which picks the visible
 * buttons from the alarm state. The help and dismiss buttons send a ChangeAlarmReq and, on a
 * "SUCCESS" code, set stateChanged so onBackPressed returns RESULT_OK. callPhone confirms, then
 * asks for CALL_PHONE, and onRequestPermissionsResult redials the number kept in phoneCalling.
 */
package app.module.activity.sqfw.ddcyjlist.history;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.SecretDataManager;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;

import apphelper.notification.MyNotificationManager;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorAlarmMsg;
import com.elbebex.transfer.common.door.req.ChangeAlarmReq;
import com.elbebex.transfer.common.door.req.GetElectrAlarmReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;

import ru.truba.touchgallery.testsactivity.GalleryView;

public class DdcHistoryDetailActivity extends BaseActivity {
	CommonToolBar commonToolBar;
    TextView ddcTextView;
    TextView yzTextView;
    TextView hsTextView;
    TextView stateTextView;
    TextView xqTextView;
    View askForHelpButton;
    View okButton;
    View cancelButton;
    View   callhostLayout;

    /**
     * Dot bitmaps built once in initGallery and shared by every indicator ImageView; the focused
     * one is white and the unfocused one gray, both 50x50 pixels.
     */
    Bitmap focusIndicationStyle;
    Bitmap unFocusIndicationStyle;
    public final static int requestCode_permission_gps = 1;
    /**
     * Tags the CALL_PHONE permission request so onRequestPermissionsResult can match the answer to
     * it.
     */
    public final static int requestCode_permission_phone = 2;
    boolean stopAlert=false;
    /**
     * Set to true only by a successful help or dismiss response; onBackPressed reads it to decide
     * whether to return RESULT_OK.
     */
    boolean stateChanged=false;
    /**
     * Null until the getDetail response arrives; the call-owner click returns early while it is
     * still null.
     */
    TDoorAlarmMsg  tDoorAlarmMsg=null;
    /**
     * The URL list last handed to the gallery; its size decides how many indicator dots
     * initIndication creates.
     */
    List<String> urlsCache = null;
    private GalleryView galleryView;
    private LinearLayout mIndicationGroup;
    private View ll_indication_group_background;
    /**
     * Fraction of the indicator group's height used as each dot's left margin, e.g. a group 20 px
     * high gives every dot a 10 px left margin.
     */
    private float indication_self_margin_percent = 0.5f;
    /**
     * Index of the dot currently drawn in the focused style, or -1 before the first highlight, so
     * changeIndication knows which dot to turn gray again.
     */
    int preIndex = -1;
    Map<String, String> serverPathMap = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.activity_ddc_his_detail_view);
		commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
		commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        // The whole right side of the toolbar is hidden, so only the left area reacts, through
        // clickListener, and acts as back.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        commonToolBar.rightTitleTextView.setVisibility(View.GONE);
        commonToolBar.rightTitleTextView.setTextColor(
                0xFFFFFFFF
        );
        commonToolBar.rightIconImageView.setVisibility(View.GONE);
        commonToolBar.setTitle("报警详情");

        ddcTextView=(TextView)findViewById(Res.id.ddcTextView);
        yzTextView=(TextView)findViewById(Res.id.yzTextView);
        hsTextView=(TextView)findViewById(Res.id.hsTextView);
        stateTextView=(TextView)findViewById(Res.id.stateTextView);
        xqTextView=(TextView)findViewById(Res.id.xqTextView);
        askForHelpButton=findViewById(Res.id.askForHelpButton);
        okButton=findViewById(Res.id.okButton);
        cancelButton=findViewById(Res.id.cancelButton);
        callhostLayout=findViewById(Res.id.callhostLayout);
        // For users where getIsYzPerson is false the help button is relabelled; the visibility set
        // here is reset a few lines below, where all action views are hidden and refreshText
        // decides later.
        if (MemData.getInstance().getIsYzPerson()==false){
            cancelButton.setVisibility(View.GONE);
            ((Button)askForHelpButton).setText("呼叫车主");
            askForHelpButton.setVisibility(View.GONE);
        }
        // The help flow only runs when getIsYzPerson is true; for other users the click does
        // nothing.
        askForHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MemData.getInstance().getIsYzPerson()){
                    String temp="确认求助";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage(temp);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MemData.getInstance().getIsYzPerson();
                            // The request carries the alarm id plus the logged-in owner's name,
                            // user type and id, all read from MemData's TblOwner at the moment of
                            // confirmation.
                            ChangeAlarmReq mch = new ChangeAlarmReq();
                            mch.setAlarmid(tDoorAlarmMsg.getId());
                            mch.setUsername(MemData.getInstance().getTblOwner().getcUserName());
                            // Concatenating with an empty string turns the user type into the
                            // String the request expects.
                            mch.setUsertype(""+MemData.getInstance().getTblOwner().userType);
                            mch.setOwnerid((int) MemData.getInstance().getTblOwner().getcUserid());
                            // The response is parsed as a Map; the callback below is the only
                            // place that judges success.
                            YzPhoneServer.electrAppeal(mch, Map.class, new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requesttime) {

                                }

                                @Override
                                public void onGetData(Object data, int errormode, String errordesc, Object tag, long requesttime) {
                                    String msg="求助失败,请重试";
                                    // Success needs a non-null map whose "code" equals "SUCCESS"
                                    // ignoring case; a missing key becomes the text "null" through
                                    // String.valueOf and counts as failure.
                                    if (data !=null){
                                        Map map =(Map)data;
                                        String code=String.valueOf(map.get("code"));
                                        if (code!=null&& code.equalsIgnoreCase("SUCCESS")){
                                            stateChanged=true;
                                            msg="求助成功";
                                        }
                                    }
                                    // msg is always set at this point, so a toast is shown for
                                    // both success and failure.
                                    if (!TextUtils.isEmpty(msg)){
                                        toastShow(msg);
                                    }
                                    // Leaving through onBackPressed after success makes the caller
                                    // receive RESULT_OK.
                                    if (stateChanged){
                                        onBackPressed();
                                    }
                                }
                            }, new CommonServer.WebProgressInterface() {
                                @Override
                                public Object onShowMsg() {
                                    return "正在处理,请稍候";
                                }

                                @Override
                                public Context onContext() {
                                    return getContext();
                                }
                            },true);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
            }
        });

        // Both branches below show the same dismissal confirmation and send the same
        // cancelElectrAlarm request; only the getIsYzPerson flag passed with it differs per user.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp="是否解除警报";
                if (MemData.getInstance().getIsYzPerson()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage(temp);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is read again at confirmation time and handed to
                            // cancelElectrAlarm together with the request.
                            boolean isyz = MemData.getInstance().getIsYzPerson();
                            ChangeAlarmReq mch = new ChangeAlarmReq();
                            mch.setAlarmid(tDoorAlarmMsg.getId());
                            mch.setUsername(MemData.getInstance().getTblOwner().getcUserName());
                            mch.setUsertype(""+MemData.getInstance().getTblOwner().userType);
                            mch.setOwnerid((int) MemData.getInstance().getTblOwner().getcUserid());
                            YzPhoneServer.cancelElectrAlarm(mch, isyz, Map.class, new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requesttime) {

                                }

                                @Override
                                public void onGetData(Object data, int errormode, String errordesc, Object tag, long requesttime) {
                                    // Starts as the failure message and is replaced only when the
                                    // response code is "SUCCESS".
                                    String msg="解除警报失败请重试~";
                                    if (data !=null){
                                        Map map =(Map)data;
                                        String code=String.valueOf(map.get("code"));
                                        if (code!=null&& code.equalsIgnoreCase("SUCCESS")){
                                            stateChanged=true;
                                            msg="解除警报成功";
                                        }
                                    }
                                    if (!TextUtils.isEmpty(msg)){
                                        toastShow(msg);
                                    }
                                    if (stateChanged){
                                        onBackPressed();
                                    }
                                }
                            }, new CommonServer.WebProgressInterface() {
                                @Override
                                public Object onShowMsg() {
                                    return "正在处理,请稍候";
                                }

                                @Override
                                public Context onContext() {
                                    return getContext();
                                }
                            },true);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage(temp);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean isyz = MemData.getInstance().getIsYzPerson();
                            ChangeAlarmReq mch = new ChangeAlarmReq();
                            mch.setAlarmid(tDoorAlarmMsg.getId());
                            mch.setUsername(MemData.getInstance().getTblOwner().getcUserName());
                            mch.setUsertype(""+MemData.getInstance().getTblOwner().userType);
                            mch.setOwnerid((int) MemData.getInstance().getTblOwner().getcUserid());
                            YzPhoneServer.cancelElectrAlarm(mch, isyz, Map.class, new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requesttime) {

                                }

                                @Override
                                public void onGetData(Object data, int errormode, String errordesc, Object tag, long requesttime) {
                                    String msg="解除警报失败请重试~";
                                    if (data !=null){
                                        Map map =(Map)data;
                                        String code=String.valueOf(map.get("code"));
                                        if (code!=null&& code.equalsIgnoreCase("SUCCESS")){
                                            stateChanged=true;
                                            msg="解除警报成功";
                                        }
                                    }
                                    if (!TextUtils.isEmpty(msg)){
                                        toastShow(msg);
                                    }
                                    if (stateChanged){
                                        onBackPressed();
                                    }
                                }
                            }, new CommonServer.WebProgressInterface() {
                                @Override
                                public Object onShowMsg() {
                                    return "正在处理,请稍候";
                                }

                                @Override
                                public Context onContext() {
                                    return getContext();
                                }
                            },true);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
            }
        });

        // Dials the owner phone stored on the alarm, always going through the confirmation dialog
        // first by passing secret as true.
        callhostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tDoorAlarmMsg == null) {
                    return;
                }
                String phone = tDoorAlarmMsg.getcOwnertel();
                callPhone(phone,true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });

        // Every action view starts hidden; callhostLayout comes back only for users where
        // getIsYzPerson is false, and refreshText may later hide it again or reveal okButton and
        // the button panel.
        callhostLayout.setVisibility(View.GONE);

        askForHelpButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        if (!MemData.getInstance().getIsYzPerson()){
            callhostLayout.setVisibility(View.VISIBLE);
        }
        // initGallery must run before getDetail, because the detail callback calls setUrls and
        // refresh, which use galleryView and the indicator views set up here.
        initGallery();
        getDetail();
        // The default of -1 means the screen was not opened from a notification, and the block
        // below is skipped.
        int notificationid = getIntent().getIntExtra("notificationId",-1);
        if(notificationid != -1){
            //如果有推送消息
            if(!MemData.getInstance().getLoginState()){
                toastShow("请先登录系统");
            }else{
                try {
                    MyNotificationManager.getInstance().cancel(notificationid);
                    // Only a positive "tblTransmission" id is looked up; the first matching cached
                    // row is marked read and saved.
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    // Clears the new-push flag held by UserMessageListActivity.
                    UserMessageListActivity.setHadnewPush(false);
                }catch (Exception e){
                    // Any failure in the notification cleanup is only logged, so the detail screen
                    // still opens.
                    e.printStackTrace();
                }
            }
        }
	}
    /**
     * Requests the alarm named by the "objectid" extra; the callback copies the response map into
     * a fresh TDoorAlarmMsg through DBIndenty.setValuesFromMap, then updates the gallery before
     * the text rows.
     */
    public void getDetail(){
        String objectid= getIntent().getStringExtra("objectid");
        GetElectrAlarmReq getAlarmReq=new GetElectrAlarmReq();
        getAlarmReq.setAlarmid(objectid);
        YzPhoneServer.getElectrAlarm(getAlarmReq, MemData.getInstance().getIsYzPerson(), Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requesttime) {

            }

            @Override
            public void onGetData(Object data, int errormode, String errordesc, Object tag, long requesttime) {
                // msg is cleared to null on any non-null response, so the toast below only appears
                // when data is null.
                String msg="取消失败,请重试";
                if (data !=null){
                    Map map=(Map)data;
                    List<String> items=new ArrayList<String>();
                    tDoorAlarmMsg=new TDoorAlarmMsg();
                    DBIndenty.setValuesFromMap(tDoorAlarmMsg,map);
                    String cphoto=tDoorAlarmMsg.getcPhoto();
                    if (cphoto!=null){
                        // A photo path not starting with "http" is prefixed with the "FILESITE"
                        // string from ShareDataHelper, with no separator added: "img/1.jpg"
                        // becomes that root directly followed by "img/1.jpg". If no such string is
                        // stored, the path is kept unchanged.
                        if (!cphoto.startsWith("http") ){
                            Object o=ShareDataHelper.getObject("FILESITE");
                            if (o !=null && o instanceof String){
                                String root=(String)o;
                                cphoto=root+cphoto;
                            }
                        }
                        items.add(cphoto);
                    }
                    // With no photo the list is empty, setUrls skips refresh, and no gallery page
                    // or dot is created.
                    setUrls(items);
                    refreshText();
                    msg=null;
                }
                if (!TextUtils.isEmpty(msg)){
                    toastShow(msg);
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Object onShowMsg() {
                return "正在处理,请稍候";
            }

            @Override
            public Context onContext() {
                return getContext();
            }
        },true);
    }
    /**
     * Fills the five text rows, each a gray #989898 label followed by the value in the view's own
     * color, and shows the action buttons from the alarm's cState code.
     */
    public void refreshText(){
        String cElectrname=tDoorAlarmMsg.getcElectrname();
        String cAddress=tDoorAlarmMsg.getcAddress();
        String cDesc=tDoorAlarmMsg.getcDesc();
        String cState=tDoorAlarmMsg.getcState();
        // cState "0", "1" and "2" map to their own state texts; any other value, null included,
        // keeps the unknown text, and "2" also hides the call-owner row.
        String tstate="未知";
        if ("0".equalsIgnoreCase(cState)){
            tstate="报警";
        }else if ("1".equalsIgnoreCase(cState)){
            tstate="求助";
        }else if ("2".equalsIgnoreCase(cState)){
            tstate="已处理";
            if (callhostLayout !=null){
                callhostLayout.setVisibility(View.GONE);
            }
        }
        // A null value is concatenated as the text "null"; the owner name comes from the logged-in
        // owner in MemData, not from the alarm.
        String rowDdc="电  瓶  车：" + cElectrname;
        String rowYz="业主姓名：" + MemData.getInstance().getTblOwner().getcRealName();
        String rowHs="所属户室："+ (cAddress==null?"未知":cAddress);
        String rowState="当前状态：" + tstate;
        String rowXq="详        情：" + (cDesc ==null? "":cDesc);

        SpannableString msp = new SpannableString(rowDdc);
        // Each label sits at the start of its row, so indexOf returns 0 and the color span covers
        // exactly the label.
        int start=rowDdc.indexOf("电  瓶  车：");
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), start,start+ "电  瓶  车：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ddcTextView.setText(msp);

        msp = new SpannableString(rowYz);
        start=rowYz.indexOf("业主姓名：");
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), start,start+ "业主姓名：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yzTextView.setText(msp);

        msp = new SpannableString(rowHs);
        start=rowHs.indexOf("所属户室：");
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), start,start+ "所属户室：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indent wrapped lines so they line up after the label
        float paddingLeft =hsTextView.getPaint().measureText("所属户室：");
        // The first line gets no margin while every wrapped line is indented by the label's width
        // in pixels.
        LeadingMarginSpan.Standard ss = new LeadingMarginSpan.Standard(0, (int) paddingLeft);
        // The inclusive flags make the indent span cover the whole string, including text at its
        // edges.
        msp.setSpan(ss, 0, msp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hsTextView.setText(msp);

        msp = new SpannableString(rowState);
        start=rowState.indexOf("当前状态：");
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), start,start+ "当前状态：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateTextView.setText(msp);

        msp = new SpannableString(rowXq);
        start=rowXq.indexOf("详        情：");
        // The indent is measured with hsTextView's paint, so it lines up in xqTextView only while
        // both views use the same text size.
        paddingLeft =hsTextView.getPaint().measureText("详        情：");
        ss = new LeadingMarginSpan.Standard(0, (int) paddingLeft);
        msp.setSpan(ss, 0, msp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")),
                start,start+ "详        情：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xqTextView.setText(msp);

        // okButton is shown for states "0" and "1" only; for "2" or unknown it stays hidden as set
        // in onCreate.
        if ("0".equalsIgnoreCase(cState)){
            okButton.setVisibility(View.VISIBLE);
        }else if ("1".equalsIgnoreCase(cState)){
            okButton.setVisibility(View.VISIBLE);
        }
        // For users where getIsYzPerson is true the button text is replaced, while its click still
        // opens the dismissal dialog.
        if (MemData.getInstance().getIsYzPerson()){
            ((Button)okButton).setText("请您关注此条告警信息并及时处理");
        }
        View buttonPanelLayout = findViewById(Res.id.buttonPanelLayout);
        if (buttonPanelLayout !=null){
            // The panel is shown only for states "0" and "1", and the step is skipped when the
            // layout has no view with this id.
            buttonPanelLayout.setVisibility(("0".equalsIgnoreCase(cState)||"1".equalsIgnoreCase(cState))?View.VISIBLE:View.GONE);
        }

    }
    /**
     * Looks up the gallery and indicator views, builds the two 50 px dot bitmaps and makes the
     * gallery layout visible. Every page selection calls changeIndication so the highlighted dot
     * follows the current page.
     */
    public void initGallery(){
        View gallerylayout = findViewById(Res.id.gallerylayout);
        galleryView =(GalleryView)findViewById(Res.id.galleryView);
        mIndicationGroup =(LinearLayout)findViewById(Res.id.ll_indication_group);
        ll_indication_group_background=findViewById(Res.id.ll_indication_group_background);
        unFocusIndicationStyle = drawCircle(50, Color.GRAY);
        focusIndicationStyle = drawCircle(50, Color.WHITE);
        gallerylayout.setVisibility(View.VISIBLE);
        // Keeps up to three pages on each side of the current one alive, so swiping back does not
        // reload them.
        galleryView.getGalleryViewPager().setOffscreenPageLimit(3);
        galleryView.getGalleryViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                changeIndication();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    /**
     * Stores the list for the indicator code; refresh runs only for a non-empty list, so an empty
     * one leaves the gallery and dots as they were.
     */
    public void setUrls(List<String> urls){
        urlsCache = urls;
        if (urls.size()>0){
            refresh(0);
        }
    }
    /**
     * Hands the whole list to the gallery, selects the requested page or, when the index is out of
     * range, the last one, e.g. two URLs and index 5 select item 1, then updates the dots. Errors
     * are logged and the screen stays as it is.
     */
    public void refresh(int index){
        try {
            galleryView.setUrls(urlsCache, false, null);
            if (urlsCache != null && urlsCache.size() > index) {
                galleryView.getGalleryViewPager().setCurrentItem(index);

            }else{
                galleryView.getGalleryViewPager().setCurrentItem(urlsCache.size()-1);
            }
            changeIndication();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the dots only when the child count differs from count, so repeated calls with the
     * same count keep the existing dots and their highlight. The background strip is shown only
     * when there is more than one image.
     */
    private void initIndication(int count) {
        try {
            if (mIndicationGroup == null) {
                return;
            }
            if (mIndicationGroup.getChildCount() != count) {
                mIndicationGroup.removeAllViews();
                for (int i = 0, mCount = count; i < mCount; i++) {
                    ImageView imageView = new ImageView(getContext());
                    // Each dot is as wide as the group is high, making it square, and -1 is
                    // MATCH_PARENT for its height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.mIndicationGroup.getLayoutParams().height, -1);
                    params.leftMargin = (int) (indication_self_margin_percent * this.mIndicationGroup.getLayoutParams().height);
                    imageView.setScaleType(ScaleType.FIT_XY);
                    imageView.setLayoutParams(params);
                    // New dots all start gray; changeIndication turns the current one white.
                    imageView.setImageBitmap(unFocusIndicationStyle);
                    mIndicationGroup.addView(imageView);
                }
            }
            ll_indication_group_background.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Makes sure the dot count matches the URL list, then, only when the page changed, turns the
     * previous dot gray and the current one white. E.g. moving from page 0 to page 1 grays dot 0,
     * whitens dot 1 and stores 1 in preIndex.
     */
    public void changeIndication() {
        if (urlsCache!=null &&urlsCache.size()>0){

            initIndication(urlsCache.size());
        }
        int currentIndex = galleryView.getGalleryViewPager().getCurrentItem();
        if (currentIndex != preIndex) {
            if (preIndex >= 0) {
                ((ImageView) mIndicationGroup.getChildAt(preIndex)).setImageBitmap(unFocusIndicationStyle);
            }
            ((ImageView) mIndicationGroup.getChildAt(currentIndex)).setImageBitmap(focusIndicationStyle);
            preIndex = currentIndex;
        }
    }
    /**
     * Returns a size x size ARGB_8888 bitmap, transparent except for a filled anti-aliased circle
     * of radius size/2 at its center, e.g. size 50 draws radius 25 at (25, 25). Returns null if
     * creating the bitmap throws.
     */
    private Bitmap drawCircle(int size, int color) {
        Bitmap bitmap = null;
        try {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the toolbar's left area is handled, and it behaves like the back key.
			if (v == commonToolBar.commonToolLeftLayout) {
				onBackPressed();
			} else if (v == commonToolBar.commonToolRightLayout) {

			}
		}
	};


    /**
     * Sets RESULT_OK with an empty intent only after a successful help or dismiss request;
     * otherwise no result is set, so the caller gets Android's default RESULT_CANCELED. It
     * finishes directly without calling super.
     */
    @Override
    public void onBackPressed()
    {
        if (stateChanged) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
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
        super.onDestroy();
        stopAlert=true;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
     }
     /**
      * Number remembered by the confirmation step so onRequestPermissionsResult can dial it once
      * CALL_PHONE is granted.
      */
     String phoneCalling;
    /**
     * Does nothing for a null or empty number. With secret true it shows a non-cancelable dialog
     * with the number as returned by SecretDataManager.getSecretMobile, and "yes" calls back with
     * secret false. With secret false it dials straight away, or requests CALL_PHONE first and
     * stops there.
     */
    public  void callPhone(final String tel,boolean secret){
        try {
            if (!TextUtils.isEmpty(tel)) {
                if (secret) {
                    phoneCalling=tel;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Res.style.AlertDialogTheme);
                    builder.setTitle("提示");
                    builder.setMessage("是否要是否呼叫监护人(" + SecretDataManager.getSecretMobile(tel) + ")");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(tel,false);
                        }
                    });

                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();

                } else {
                    boolean can=true;
                    // Runtime permissions exist only from API 23; older versions hold CALL_PHONE
                    // from install.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            can=false;
                            // The call is not placed here; onRequestPermissionsResult resumes it
                            // with phoneCalling once the user answers.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                    if (can) {
                        // ACTION_CALL starts the call without the dialer's own confirmation, which
                        // is why CALL_PHONE must be granted before this line.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Handles only the phone request code: a grant redials phoneCalling, a denial shows a dialog
     * whose retry asks again and comes back here. super runs afterwards for every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode_permission_phone==requestCode){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling,false);
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name)+"需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry request is sent only on API 23 or higher, where runtime
                        // permission requests exist.
                        if (Build.VERSION.SDK_INT >= 23) {

                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                builder.create();
                builder.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
