/*
 * Shows the detail of one visitor appointment and lets the user act on it. The appointment comes
 * either as a serialized object in the launching intent or, from a notification, by a server fetch
 * keyed by an id. setVisitappoint stores the object in a field shared by every handler and fills
 * the text views, and checkState then shows or hides the bottom controls from the appointment's
 * flags and its time window. The network actions (leave, cancel, agree or reject, re-invite) each
 * update that shared object on success and set stateChanged, so onBackPressed can hand the changed
 * appointment back to the caller as a result.
 */
package app.module.activity.sqfw.yydetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.QrcodeResource;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkMsgActivity;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.myqrcodeactivity.QrcodeManager;

import apphelper.imageloader.UILImageView;
import apphelper.notification.MyNotificationManager;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorVisitappoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * Activity for one appointment; all handlers read and write the single tDoorVisitappoint field, so
 * setVisitappoint must run before any of the action methods do anything.
 */
public class YyLfActivity extends BaseActivity {


    /**
     * Notification id read from the intent, with -1 when the extra is absent; only values of zero
     * or more trigger cancelling the notification in onCreate.
     */
    public int notificationId = -1;
    /**
     * Appointment id taken from the intent under lfIdKey when no "data" extra is present; it is
     * the key sent to the server fetch.
     */
    public String lfId = "";

    /**
     * Appointment currently shown, assigned only in setVisitappoint and changed in place by
     * confirmLeave and confirmVisitrec; onBackPressed puts it in the result intent.
     */
    TDoorVisitappoint tDoorVisitappoint;
    public static final String lfIdKey = "lfId";
    /**
     * Extra key of the boolean result that tells the caller whether the appointment was cancelled.
     */
    public static final String key_canceledflag = "canceled";


    public static final int LF_Notification_ID = 100;
    CommonToolBar commonToolBar;
    TextView stateTextView;
    TextView timeTextView0;
    TextView timeTextView1;

    TextView numTextView;
    TextView nameTextView;
    TextView phoneTextView;
    TextView carTextView;
    Button finishButton;
    Button shareButton;

    View bottomLayout;
    UILImageView stateImageView;
    View finishLayout2;
    //spinner
    ListPopupWindow listPop1;
    /**
     * Backing list read by MyArrayAdapter; it is filled only inside the lazy popup setup, so it
     * holds the single menu entry once however often the menu is opened.
     */
    ArrayList<Map<String, Object>> spinnerArrayDatas = new ArrayList<>();
    MyArrayAdapter spinnerAdapter1;

    /**
     * One listener shared by the toolbar, finishButton and shareButton; it dispatches by comparing
     * the clicked view's identity against each of them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==commonToolBar.commonToolLeftLayout)
            {
                YyLfActivity.this.onBackPressed();
            } else
            if(v==commonToolBar.commonToolRightLayout){
                // The popup, its adapter and its menu data are built on the first tap of the right
                // toolbar area only; later taps reuse them and just call show().
                if(null==listPop1)
                {
                    spinnerAdapter1 = new MyArrayAdapter();
                    listPop1 = new ListPopupWindow(getContext());
                    listPop1.setAdapter(spinnerAdapter1);
                    // 160 dp converted to pixels, used for both the popup width and its content
                    // width so the list rows fill the popup.
                    int dx = AppContext.dip2px(160);
                    listPop1.setWidth(dx);
                    listPop1.setContentWidth(dx);
                    listPop1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    listPop1.setAnchorView(commonToolBar.commonToolRightLayout);
                    listPop1.setModal(true);
                    listPop1.setDropDownGravity(Gravity.BOTTOM|Gravity.RIGHT);

                    listPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The popup is dismissed before acting, since a successful cancel ends
                            // in onBackPressed and finishes the activity.
                            try {
                                if (null != listPop1)
                                {
                                    if (listPop1.isShowing()) {
                                        listPop1.dismiss();
                                    }
                                }
                                // Position 0 is the only entry, the "取消预约" row built below, so it
                                // is the only one that starts cancel().
                                if(position==0)
                                {
                                    cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });

                    ArrayList<Map<String, Object>> spinnerDatas = new ArrayList<>();
                    Map<String, Object> menuMap = new HashMap<>();
                    menuMap.put("title","取消预约");
                    menuMap.put("icon", R.mipmap.icon_yy_cancel);
                    spinnerDatas.add(menuMap);




                    // The adapter reads this list when the popup draws, so adding entries after
                    // setAdapter is enough as long as it happens before show().
                    spinnerArrayDatas.addAll(spinnerDatas);
                }

                listPop1.show();
            }else
            if(v==finishButton)
            {
                confirmLeave();
            }else
            if(v==shareButton)
            {
                // With cEdition "1" the door permissions are fetched first and FkMsgActivity is
                // opened from getSwDoors with a QrcodeResource; any other value opens it at once
                // with type 0 and the appointment only.
                TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
                String cEdition = tblOwner.getcEdition();
                if("1".equals(cEdition))
                {
                    getSwDoors();
                }else{
                    Intent intent = new Intent(getContext(), FkMsgActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("data", tDoorVisitappoint);
                    startActivity(intent);
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk_yy_lf_detail_view);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("预约详情");

        finishButton = (Button) findViewById(R.id.finishButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        stateTextView = (TextView) findViewById(R.id.stateTextView);
        timeTextView0 = (TextView) findViewById(R.id.timeTextView0);
        timeTextView1 = (TextView) findViewById(R.id.timeTextView1);
        numTextView = (TextView) findViewById(R.id.numTextView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        carTextView = (TextView) findViewById(R.id.carTextView);
        stateImageView = (UILImageView) findViewById(R.id.stateImageView);
        bottomLayout = findViewById(R.id.bottomLayout);
        finishLayout2 = findViewById(R.id.finishLayout2);

        // These two buttons are looked up as plain views and may be absent from the layout, hence
        // the null checks before wiring them.
        View agreeButton = findViewById(R.id.agreeButton);
        View unagreeButton = findViewById(R.id.unagreeButton);

        if(null!=agreeButton)
        {
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; only the positive button sends the agree
                    // request with type "1", and the negative button just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("是否确认同意该访客的请求来访");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmVisitrec("1");
                        }
                    });
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        }

        if(null!=unagreeButton)
        {
            unagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same dialog flow as agree, but the positive button sends type "2", which
                    // checkState later shows as a rejected request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("是否确认拒绝该访客的请求来访");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmVisitrec("2");
                        }
                    });
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        }



        finishButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        // Two ways in: a serialized appointment under "data" is shown directly, otherwise the
        // appointment is fetched by the id under lfIdKey.
        Serializable data = getIntent().getSerializableExtra("data");
        // The bottom controls stay hidden until setVisitappoint has an appointment to show them
        // for.
        if(null!=bottomLayout)
        {bottomLayout.setVisibility(View.GONE);}


        // The cancel menu stays hidden until setVisitappoint knows the appointment's cFlag.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        if(null!=data ) {
            // A "data" extra of any other type is ignored, leaving the screen with empty fields
            // and hidden controls.
            if(data instanceof  TDoorVisitappoint)
            {
                setVisitappoint((TDoorVisitappoint) data);
            }
         }else
           {
               lfId = getIntent().getStringExtra(lfIdKey);
               notificationId = getIntent().getIntExtra("notificationId",-1);
               // Launched from a notification: the notification is cleared and, when a cache row
               // id above zero was passed, that TblTransmission row is marked read and saved.
               if(notificationId>=0)
               {
                   // Failures in the notification bookkeeping are only printed, so the fetch below
                   // still runs.
                   try {
                       MyNotificationManager.getInstance().cancel(notificationId);
                       int tblTransmissionid = getIntent().getIntExtra("tblTransmission",-1);
                       if(tblTransmissionid>0)
                       {
                           List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                           if(cacheTables!=null&&cacheTables.size()>0)
                           {
                               TblTransmission tblTransmissionTemp = cacheTables.get(0);
                               tblTransmissionTemp.setReadFlag(true);
                               tblTransmissionTemp.save();
                           }
                       }
                       // Clears the new-push marker held by UserMessageListActivity once this
                       // message has been opened.
                       UserMessageListActivity.setHadnewPush(false);
                   }catch (Exception ex)
                   {
                       ex.printStackTrace();
                   }
               }
               // The fetch runs only for a logged-in user; otherwise a toast asks the user to log
               // in and the screen stays empty.
               if(MemData.getInstance().getLoginState())
               {
                   YzPhoneServer.visitAppoint(lfId, Map.class, new DataManagerInterface() {
                       @Override
                       public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                       }

                       @Override
                       public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                           try {
                               if(data!=null)
                               {
                                   // A successful response map is copied field by field into a
                                   // fresh appointment by DBIndenty; the local variable shadows
                                   // the field, which setVisitappoint then assigns.
                                   Map mapData = (Map) data;
                                   if(CommonServer.isSuccess(mapData))
                                   {
                                       TDoorVisitappoint tDoorVisitappoint = new TDoorVisitappoint();
                                       DBIndenty.setValuesFromMap(tDoorVisitappoint,mapData);

                                       setVisitappoint(tDoorVisitappoint);
                                   }else
                                   {
                                       toastShow(CommonServer.getErrorMessage(mapData));
                                   }
                               }else
                               {
                                   // A null response gets a fixed failure toast, while a response
                                   // that is not a success shows the server's own error message.
                                   toastShow("信息获取失败，请尽快登陆客户端查看详情");
                               }
                           }catch (Exception ex){
                               ex.printStackTrace();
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
                   },true);
               }else
               {
                   toastShow("请先登录系统");
               }

           }

    }

    /**
     * Set by every successful server action; onBackPressed only returns a result when it is true.
     */
    boolean stateChanged;
    /**
     * Set only by a successful cancel and returned to the caller under key_canceledflag.
     */
    boolean canceledAppoint;
    /**
     * Stores the appointment, fills the detail views and finishes with checkState, which decides
     * the state text and which bottom controls stay visible.
     */
    public void setVisitappoint(TDoorVisitappoint tdoorVisitappoint)
    {
        tDoorVisitappoint= tdoorVisitappoint;
        if(null!=bottomLayout)
        {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        String time ="";
        String timeend ="";
        int cVittnum =0;
        String cName = "";
        String cTel = "";
        String cCarid = "";
        if (null !=tDoorVisitappoint) {
            // cFlag "1" or "2" hides the cancel menu; it is the same test isNeedAskHost uses to
            // pick the host-confirmation layout.
            if("1".equals(tDoorVisitappoint.getcFlag())||
                    "2".equals(tDoorVisitappoint.getcFlag()))
            {
                commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
            }else{
                commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
            }


            if(null!=tDoorVisitappoint.getcVisitstart()) {
                // Start and end are formatted as "yyyy-MM-dd HH:mm"; a missing date leaves its
                // view empty.
                time = TimeUtils.getDateString(tDoorVisitappoint.getcVisitstart().getTime(), "yyyy-MM-dd HH:mm");
            }
            if(null!=tDoorVisitappoint.getcVisitend()) {
                timeend = TimeUtils.getDateString(tDoorVisitappoint.getcVisitend().getTime(), "yyyy-MM-dd HH:mm");
            }

            if(null!=tDoorVisitappoint.getcVittnum())
            {
               cVittnum =  tDoorVisitappoint.getcVittnum();
            }

            cName = tDoorVisitappoint.getcName();
            cTel = tDoorVisitappoint.getcTel();
            cCarid = tDoorVisitappoint.getcCarid();
        }


        timeTextView0.setText(time);
        timeTextView1.setText(timeend);


        // A visitor count of zero or a missing count shows blank; a count of 3 shows "3".
        numTextView.setText(cVittnum>0? (cVittnum  + "") : "");


        // An empty name falls back to the door code followed by "访客"; for door code 12 the view
        // shows "12访客".
        if(TextUtils.isEmpty(cName))
        {
            cName = tDoorVisitappoint.getcDoorcode()+"访客";
        }
        nameTextView.setText(cName);
        phoneTextView.setText(cTel);
        carTextView.setText(cCarid);

        // Runs after the fields are filled, so its state text and buttons overwrite any earlier
        // layout state.
        checkState();
    }

    @Override
    public void onBackPressed() {
        // The caller gets the possibly changed appointment and the cancel flag only after a
        // successful action; otherwise the activity finishes with no result set here.
        if(stateChanged){
            Intent intent = new Intent();
            intent.putExtra("data",tDoorVisitappoint);
            intent.putExtra(key_canceledflag,canceledAppoint);
            setResult(Activity.RESULT_OK, intent);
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
    }


    /**
     * True when cFlag is "1" or "2", meaning the visit needs the host's decision; a null
     * appointment or any other flag gives false.
     */
    boolean isNeedAskHost()
    {
        boolean needAskHost = false ;
        if(null!=tDoorVisitappoint) {
                String flag = tDoorVisitappoint.getcFlag();
            if (null!=flag&&
                    ("1".equals(flag)||"2".equals(flag)))
            {
                needAskHost=true;
            }
        }
        return needAskHost;
    }

    /**
     * Buckets the current time against the visit window, with missing dates counted as 0; start
     * 10:00, end 12:00 and now 11:00 give "进行中", now 13:00 gives "过期". The method reads
     * tDoorVisitappoint without a null check, and its only caller, checkState, checks it first.
     */
    String stateForOutOfTime()
    {

        String state = "预约";

        Calendar calendar = Calendar.getInstance();
        long lnow = calendar.getTimeInMillis();
        long ltime0 = 0;
        if(null!=tDoorVisitappoint.getcVisitstart())
        {
            ltime0 = tDoorVisitappoint.getcVisitstart().getTime();
        }
        long ltime = 0;
        if(null!=tDoorVisitappoint.getcVisitend())
        {
            ltime = tDoorVisitappoint.getcVisitend().getTime();
        }

        // If now equals the end time exactly, no branch matches and the initial "预约" is returned;
        // with both dates missing any present time is past 0 and gives "过期".
        if(lnow<ltime0)
        {
            state = "预约";
        }else
        if(lnow<ltime){
            state = "进行中";
        }else
        if(lnow>ltime){
            state = "过期";
        }

        return state;
    }

    /**
     * Precedence is leave first, then the agree flag: cIsleave "1" gives "已结束", else cAgreeopen
     * "0" gives "未处理" and "2" gives "拒绝"; cAgreeopen "1" or any other value gives "".
     */
    String getAppointState()
    {
        String state = "";

        if(null!=tDoorVisitappoint)
        {
            if("1".equals(tDoorVisitappoint.getcIsleave()))
            {
                state = "已结束";
            }else
            if("0".equals(tDoorVisitappoint.getcAgreeopen())) {
                state = "未处理";
            }else
            if("2".equals(tDoorVisitappoint.getcAgreeopen()))
            {
                state = "拒绝";
            }

        }

        return state;
    }



    /**
     * Chooses the bottom layout from the appointment: a visit already left shows the ended view, a
     * host-confirm appointment shows agree/reject or finish controls by its agree state, and any
     * other appointment shows finish plus a re-invite button enabled by the time window.
     */
    public void checkState()
    {
        if (null != tDoorVisitappoint) {
            // The leave flag is checked first, so the branches below only ever see appointments
            // that are not marked left.
            if("1".equals(tDoorVisitappoint.getcIsleave()))
            {
                //已离开
                setShowStateImage(0);
            }else {
                String stateForOutofTime = stateForOutOfTime();
                String appointState = getAppointState();
                // In the host-confirm layout the re-invite button and bottomTempLayout2 are hidden
                // whatever the agree state is.
                if (isNeedAskHost())
                {
                    //需要主人确认

                    if(null!=bottomLayout)
                    {
                        View bottomTempLayout2 = bottomLayout.findViewById(R.id.bottomTempLayout2);
                        if(null!=bottomTempLayout2)
                        {
                            bottomTempLayout2.setVisibility(View.GONE);
                        }

                        if(null!=shareButton)
                        {
                            shareButton.setVisibility(View.GONE);
                        }

                    }

                    // Rejected: the finish button stays visible but disabled with a rejected
                    // label, and the agree/reject pair in finishLayout2 is hidden.
                    if("拒绝".equals(appointState))
                    {


                        //已拒绝被访主人
                        if(null!=stateTextView)
                        {
                            stateTextView.setText("亲，该请求已拒绝~");
                        }
                        if(null!=finishButton)
                        {
                            finishButton.setText("已拒绝访问");
                            finishButton.setEnabled(false);
                            finishButton.setVisibility(View.VISIBLE);
                        }
                        if(null!=finishLayout2)
                        {
                            finishLayout2.setVisibility(View.GONE);
                        }
                    }else
                    if("未处理".equals(appointState))
                    {

                        if(null!=stateTextView)
                        {
                            stateTextView.setText("亲，请您处理该条访问请求~");
                        }
                        if(null!=finishButton)
                        {
                            finishButton.setVisibility(View.GONE);
                        }
                        if(null!=finishLayout2)
                        {
                            finishLayout2.setVisibility(View.VISIBLE);
                        }
                    }else
                    if("已结束".equals(appointState))
                    {
                        if(null!=bottomLayout) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if(null!=stateTextView)
                        {
                            stateTextView.setText("亲，客人走了吗？");
                        }

                        if(null!=finishButton) {
                            finishButton.setEnabled(true);
                            finishButton.setText("完  成");
                        }
                       if(null!=finishButton) {

                            finishButton.setVisibility(View.VISIBLE);
                        }
                        if(null!=finishLayout2) {
                            finishLayout2.setVisibility(View.GONE);
                        }



                    }
                } else {


                    if("已结束".equals(appointState))
                    {
                        if(null!=bottomLayout) {
                            bottomLayout.setVisibility(View.GONE);
                        }

                    }
                    if(null!=finishLayout2)
                    {
                        finishLayout2.setVisibility(View.GONE);
                    }

                    if(null!=stateTextView)
                    {
                        stateTextView.setText("亲，客人走了吗？");
                    }

                    // A visit whose end time has passed keeps the re-invite button visible but
                    // disabled, with a gray background and an "(过期)" suffix in its label.
                    if("过期".equals(stateForOutofTime))
                    {
                        if(null!=shareButton)
                        {
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setBackgroundResource(R.drawable.bg_selector_gray_white_ripple);
                            shareButton.setEnabled(false);
                            shareButton.setText("再次邀请(过期)");
                        }

                    }else {
                        if (null != shareButton) {
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setBackgroundResource(R.drawable.bg_selector_fk_btn_print_ripple);
                            shareButton.setEnabled(true);
                            shareButton.setText("再次邀请");
                        }
                    }

                    if(null!=finishButton) {
                        finishButton.setText("完  成");
                    }
                }
            }
        }
    }


    /**
     * Switches to the ended view: hides the bottom controls and agree/reject pair, shows the state
     * image and sets the ended text, then adjusts the inner layouts by isNeedAskHost.
     */
    public void setShowStateImage(int resid)
    {
        if(null!=bottomLayout)
        {
            bottomLayout.setVisibility(View.GONE);
        }

        if(null!=stateImageView){
            stateImageView.setVisibility(View.VISIBLE);
        }

        if(null!=finishLayout2)
        {
            finishLayout2.setVisibility(View.GONE);
        }
        if(null!=stateTextView)
        {
            stateTextView.setText("亲，该请求已结束～");
        }



        // Host-confirm appointments hide the finish button and bottomTempLayout2; others hide
        // bottomTempLayout and make bottomTempLayout2 visible inside bottomLayout.
        if(isNeedAskHost())
        {
            if( null!=finishButton)
            {
                finishButton.setVisibility(View.GONE);
            }

            if(null!=finishLayout2)
            {
                finishLayout2.setVisibility(View.GONE);
            }


            if(null!=bottomLayout)
            {
                View bottomTempLayout2 = bottomLayout.findViewById(R.id.bottomTempLayout2);
                if(null!=bottomTempLayout2)
                {
                    bottomTempLayout2.setVisibility(View.GONE);
                }
            }

        }else {
            if(null!=finishLayout2)
            {
                finishLayout2.setVisibility(View.GONE);
            }

            if(null!=bottomLayout)
            {
                View bottomTempLayout = bottomLayout.findViewById(R.id.bottomTempLayout);
                if(null!=bottomTempLayout)
                {
                    bottomTempLayout.setVisibility(View.GONE);
                }

                View bottomTempLayout2 = bottomLayout.findViewById(R.id.bottomTempLayout2);
                if(null!=bottomTempLayout2)
                {
                    bottomTempLayout2.setVisibility(View.VISIBLE);

                }
            }

        }
    }



    /**
     * Sends the visitor-left confirmation for the current appointment; nothing is sent when no
     * appointment is set.
     */
    public void confirmLeave() {
        if(null!=tDoorVisitappoint) {
            YzPhoneServer.confirmLeave(tDoorVisitappoint.getId(), Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                        }

                        @Override
                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                            // This first test holds only when data is null and error is non-null,
                            // so a missing response with an error message shows the retry toast.
                            if(data==null&&(error!=null||data!=null))
                            {
                                toastShow("信息发送失败,请重试");
                            }else
                            if(data!=null)
                            {
                                Map mapData = (Map) data;
                                if(CommonServer.isSuccess(mapData))
                                {
                                    // On success the local copy is marked left and the ended view
                                    // is shown without refetching.
                                    stateChanged = true;
                                    tDoorVisitappoint.setcIsleave("1");
                                    setShowStateImage(0);
                                    toastShow("发送成功");
                                }else
                                {
                                    toastShow(CommonServer.getErrorMessage(mapData));
                                }
                            }else if(error!=null)
                            {
                                toastShow("信息发送失败,请重试");
                            }else
                            {
                                // No data and no error is handled as a success, with the same
                                // updates as a successful response map.
                                stateChanged = true;
                                tDoorVisitappoint.setcIsleave("1");
                                setShowStateImage(0);
                                toastShow("发送成功");
                            }
                        }
                    }, new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            // Gives the progress interface this activity as context and the
                            // message text to show while the request runs.
                            return getActivity();
                        }

                        @Override
                        public Object onShowMsg() {
                            return "正在发送信息";
                        }
                    }, true);


        }
    }

    /**
     * Asks the server to cancel the current appointment; nothing is sent when no appointment is
     * set.
     */
    public void cancel() {
        if(null!=tDoorVisitappoint) {
            YzPhoneServer.cancel(tDoorVisitappoint.getId(), Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                        }

                        @Override
                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {

                            // As in confirmLeave, this test holds only for a null response with a
                            // non-null error.
                            if(data==null&&(error!=null||data!=null))
                            {
                                toastShow("取消预约失败,请重试");
                            }else
                            if(data!=null)
                            {
                                Map mapData = (Map) data;
                                if(CommonServer.isSuccess(mapData))
                                {
                                    stateChanged = true;
                                    canceledAppoint=true;
                                    toastShow("取消成功");
                                    // onBackPressed sets the result with the cancelled flag true,
                                    // then finishes the activity.
                                    onBackPressed();
                                }else
                                {
                                    toastShow(CommonServer.getErrorMessage(mapData));
                                }
                            }else if(error!=null)
                            {
                                toastShow("信息发送失败,请重试");
                            }else
                            {
                                // No data and no error is handled as a successful cancel.
                                stateChanged = true;
                                canceledAppoint=true;
                                toastShow("取消成功");
                                onBackPressed();
                            }

                        }
                    }, new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return getActivity();
                        }

                        @Override
                        public Object onShowMsg() {
                            return "正在取消预约";
                        }
                    }, true);


        }
    }






    /**
     * Sends the host's decision, "1" from the agree dialog or "2" from the reject dialog; it sends
     * nothing unless the user is logged in, an owner record exists and an appointment is set.
     */
    public void confirmVisitrec(String type) {
        if (MemData.getInstance().getLoginState()) {
            if (null != MemData.getInstance().getTblOwner()) {
                if(null!=tDoorVisitappoint) {

                    // The callback updates this captured object, which is the same instance held
                    // in tDoorVisitappoint when the request was sent.
                    final TDoorVisitappoint item = tDoorVisitappoint;
                    String id = item.getId();

                    // The owner id is sent as text through String.valueOf, whatever type getId
                    // returns.
                    Object ownerid = MemData.getInstance().getTblOwner().getId();
                    final String typetemp = type;
                    YzPhoneServer.confirmVisitrec(String.valueOf(ownerid), id, typetemp, Map.class,
                            new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                                }

                                @Override
                                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                    if(data!=null)
                                    {
                                        Map mapData = (Map) data;
                                        if(CommonServer.isSuccess(mapData))
                                        {
                                            stateChanged = true;
                                            // After storing the decision, checkState redraws: "2"
                                            // maps to "拒绝" and the disabled rejected button, while
                                            // "1" gives an empty state and the enabled finish
                                            // button.
                                            item.setcAgreeopen(typetemp);
                                            checkState();
                                        }else
                                        {
                                            // Both a null response and a response that is not a
                                            // success show the same retry toast, and the
                                            // appointment is left unchanged.
                                            toastShow("发送失败，请重试");
                                        }
                                    }else
                                    {
                                        toastShow("发送失败，请重试");
                                    }
                                }
                            }, new CommonServer.WebProgressInterface() {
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
            }
        }
    }



    /**
     * Row adapter for the toolbar popup menu, reading title and icon entries from the activity's
     * spinnerArrayDatas.
     */
    public class MyArrayAdapter extends BaseAdapter{

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Map<String,Object> getItem(int i) {
           // Returns null for a position past the end, so getView must cope with a null map.
           return spinnerArrayDatas!=null&&spinnerArrayDatas.size()>i?spinnerArrayDatas.get(i):null;
        }

        @Override
        public int getCount() {
            return spinnerArrayDatas!=null?spinnerArrayDatas.size():0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Map<String,Object> mapData = getItem(i);
            View convertView = view;
            try {
                // Recycled rows are reused, and a new pop_menu_row view is inflated only when none
                // is passed in.
                if (null == convertView) {
                    convertView = View.inflate(getContext(), R.layout.pop_menu_row, null);
                }

                TextView textView = (TextView) convertView.findViewById(R.id.textView);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

                String title = "";
                if(null!=mapData&&mapData.containsKey("title"))
                {
                    title = String.valueOf(mapData.get("title"));
                }
                textView.setText(title);

                // A row without an "icon" entry gets resource 0; a row without "title" shows an
                // empty string.
                int iconRes = 0;
                if(null!=mapData&&mapData.containsKey("icon"))
                {
                    iconRes = ( Integer)mapData.get("icon");

                }
                imageView.setImageResource(iconRes);

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * 获取权限
     */
    public void getSwDoors() {
        // Fetches the owner's doors, keeps the codes whose cAppoint is "1" in the shared
        // QrcodeResource, then opens FkMsgActivity with that resource and the appointment. It does
        // nothing unless the user is logged in and an owner record exists.
        if(MemData.getInstance().getLoginState()){
            TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if(null!=tblOwner)
            {
                CommonServer.appointDoors(tblOwner.getId(), Map.class,
                        new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                            }

                            @Override
                            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                if(data!=null)
                                {
                                    Map mapData = (Map) data;
                                    if(CommonServer.isSuccess(mapData)){
                                        // The resource is the static one held by QrcodeManager; if
                                        // it is null, a successful response starts nothing and
                                        // shows no message.
                                        QrcodeResource resource = QrcodeManager.qrCodeResource;
                                        if(null!=resource) {
                                            Integer boxCode = tDoorVisitappoint.getcBoxusercode();
                                            // The appointment's box user code is copied only when
                                            // the resource has none yet, so an existing value is
                                            // kept.
                                            if(resource.getBoxuserCode()==null&&boxCode!=null)
                                            {
                                                resource.setBoxuserCode(boxCode);

                                            }

                                            // Missing "doors" leaves the resource's door codes
                                            // unchanged; a present list replaces them with only
                                            // the appointable codes.
                                            ArrayList doorCodes = (ArrayList) mapData.get("doors");
                                            if(null!=doorCodes)
                                            {
                                                ArrayList<Integer> swDoorCodes = new ArrayList<>();
                                                for(int i=0;i<doorCodes.size();i++)
                                                {
                                                    try {
                                                        Map doorcode = (Map) doorCodes.get(i);
                                                        if ("1".equals(doorcode.get("cAppoint")))
                                                        {
                                                            // cDoorcode is cast to Double and truncated, so 3.0
                                                            // becomes 3; an entry that fails a cast is printed
                                                            // and skipped, and the rest still count.
                                                            Double cDoorCode = (Double)doorcode.get("cDoorcode");
                                                            swDoorCodes.add(cDoorCode.intValue());
                                                        }
                                                    }catch (Exception ex)
                                                    {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                resource.setDoorCodes(swDoorCodes);
                                            }


                                            // The re-invite screen gets type 0, the updated
                                            // resource and the appointment.
                                            Intent intent = new Intent(YyLfActivity.this.getContext(), FkMsgActivity.class);
                                            intent.putExtra("type", 0);
                                            intent.putExtra("QrcodeResource", resource);
                                            intent.putExtra("data", tDoorVisitappoint);
                                            YyLfActivity.this.startActivity(intent);
                                        }
                                    }else
                                    {
                                        // A response that is not a success shows the server's
                                        // error message; a null response shows a fixed failure
                                        // toast.
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                }else
                                {
                                    toastShow("获取权限信息失败,请重试");
                                }
                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return getContext();
                            }

                            @Override
                            public Object onShowMsg() {
                                return "正在获取权限信息";
                            }
                        }, true);
            }
        }
    }
}
