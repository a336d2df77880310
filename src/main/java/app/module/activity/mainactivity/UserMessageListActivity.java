/*
 * Shows the logged-in user's stored push messages as a list and lets them be opened or deleted.
 * Every onResume clears the shared list tblTransmissions and refills it from
 * TblTransmission.findDatas2, and the adapter, the row click handler and the delete popup all read
 * that same list. Tapping a row marks it read, saves it, redraws the list and then opens a screen
 * chosen by the message's type string. A long press opens a one-item popup that removes the
 * message from the list and from storage. onCreate cancels several tray notifications and, when
 * opened from a notification, marks the matching record read; create and resume both clear the
 * per-user new-push flag.
 */
package app.module.activity.mainactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkListTabActivity;
import app.module.activity.huiptactivity.HuiPtListTabActivity;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.qinqkhhistory.QinqkhDetailActivity;
import app.module.activity.sqfw.ddcyjlist.history.DdcHistoryDetailActivity;
import app.module.activity.sqfw.yydetail.YyLfActivity;
import app.module.activity.sqggpage.SqggActivity;
import app.module.activity.wyfeeactivity.WyFeeDetailActivity;
import app.module.activity.wyfeeactivity.WyFeeListTabActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 用户消息列表
 */

public class UserMessageListActivity extends BaseActivity {


    /**
     * Notification ids. onCreate cancels ids 101 to 106, and row clicks pass some of them to the
     * opened screen as the "notificationId" extra.
     */
    public static final int LF_Notification_ID = 101;       //离访预约
    public static final int KM_Notification_ID = 102;      //客脉信息
    public static final int GG_Notification_ID = 103;       //  公告通知
    public static final int WY_Notification_ID = 104;      //未交费提醒
    public static final int DPC_Notification_ID = 105;     //电瓶车提醒
    public static final int Hpt_Notification_ID = 106;     //慧平台提醒
    public static final int DPC_GH_WY_ALERT_Notification_ID = 131;      //挂号物业到期
    public static final int DPC_GH_YZ_ALERT_Notification_ID = 132;
    public static final int KM_GH_Notification_ID = 120; //关怀
    public static final int KM_GH_WY_ALERT_Notification_ID = 121; //关怀物业提醒
    public static final int KM_GH_YZ_ALERT_Notification_ID = 122; //关怀业主提醒

    CommonToolBar commonToolBar;
    ExRecyclerView exRecyclerView;
    //图片加载器的配置
    DisplayImageOptions options;
    /**
     * Set only in onCreate, so it keeps the date on which the screen was created. onBindViewHolder
     * compares each message's date string against it.
     */
    String strTodayTime = "";

    boolean firstTest = true;

    /**
     * Attached to the whole toolbar view, so any click on the toolbar itself behaves like the back
     * key.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_user_change_list);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        setNaviTitle("平台通知");

        long todayTime = new Date().getTime();
        strTodayTime = TimeUtils.getDateString(todayTime, "yyyy年MM月dd日");

        exRecyclerView = (ExRecyclerView) findViewById(R.id.exRecyclerView);
        exRecyclerView.setBackgroundResource(R.color.user_msg_list_back);
        LinearLayoutManager layoutmanage = new LinearLayoutManager(getContext());
        layoutmanage.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutmanage);

        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The adapter reads tblTransmissions directly, so a reload only has to refill that list
        // and call refresh.
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        // The top pull view is hidden and the load callback is empty, so pulling never reloads the
        // list. New data arrives only through onResume.
        exRecyclerView.setEnableShowTopPullView(false);
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean loadtop) {
            }
        });

        // Options for URL-loaded icons: the launcher icon is shown on failure or for an empty URI,
        // with disk caching only and the image stretched to the view.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // One try covers the cancels, the lookup and the flag reset, so a failure in any of them
        // is only logged and the screen still opens.
        try {


            // Notifications 120 to 132 are not cancelled here.
            MyNotificationManager.getInstance().cancel(WY_Notification_ID);
            MyNotificationManager.getInstance().cancel(LF_Notification_ID);
            MyNotificationManager.getInstance().cancel(KM_Notification_ID);
            MyNotificationManager.getInstance().cancel(GG_Notification_ID);
            MyNotificationManager.getInstance().cancel(DPC_Notification_ID);
            MyNotificationManager.getInstance().cancel(Hpt_Notification_ID);
            Intent intent = getIntent();
            // When started from a notification, the int extra "tblTransmission" carries a record
            // id. It defaults to -1, and only positive ids are looked up.
            boolean flag = intent.getBooleanExtra("isfromNotice", false);
            if (flag) {
                if (MemData.getInstance().getLoginState()) {
                    int tblTransmissionid = intent.getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid > 0) {
                        // Only the first record returned is marked read and saved.
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmission = cacheTables.get(0);
                            tblTransmission.setReadFlag(true);
                            tblTransmission.save();
                        }
                    }
                }
            }
            // Writes "0" under this user's key, so getHadnewPush reports no new push until
            // something sets the key again.
            setHadnewPush(false);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

    public void tests() {
    }


    /**
     * Passes its argument straight to the toolbar title.
     */
    private void setNaviTitle(String pKFPhone) {
        commonToolBar.setTitle(pKFPhone);
    }


    /**
     * Holds the views of one row and wires its taps. Both handlers call getLayoutPosition at click
     * time, so they act on whatever message sits in that row when it is tapped.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {

        public View contnetView;
        public View roundImageView;
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;
        public UILImageView iconView;
        public View underLine;

        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;

            roundImageView = itemView.findViewById(R.id.roundImageView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            contentView = (TextView) itemView.findViewById(R.id.contentView);
            iconView = (UILImageView) itemView.findViewById(R.id.iconView);
            underLine = itemView.findViewById(R.id.underLine);

            // Returning true consumes the long press, so the normal click handler does not also
            // run.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    UserMessageListActivity.this.showDialog(v, getLayoutPosition());
                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getLayoutPosition();
                    // getItemData returns null for any position outside the list, including -1 for
                    // a detached holder, so the tap is ignored.
                    TblTransmission tblTransmission = getItemData(position);
                    if (tblTransmission == null) {
                        return;
                    }

                    // The message is marked read before navigating, and refresh hides its unread
                    // dot. When the user returns, onResume reloads the list with the saved flag.
                    if (!tblTransmission.isReadFlag()) {
                        tblTransmission.setReadFlag(true);
                        tblTransmission.save();
                        exRecyclerView.refresh();
                    }

                    // A message with a null or empty type is still marked read but opens nothing.
                    if (TextUtils.isEmpty(tblTransmission.getType())) {
                        return;
                    }
                    // Types 3, 4, 2, 5, 7 and 17 build acIntent, which is started at the end.
                    // Types 1, 15, 115, 16 and 116 start their own intent directly, and any other
                    // type opens nothing.
                    Intent acIntent = null;
                    if (tblTransmission.getType().equals("3")) { //详细公告
                        acIntent = new Intent(getActivity(), SqggActivity.class);

                        if (tblTransmission.getObjectid() != null) {
                            acIntent.putExtra("objectid", tblTransmission.getObjectid());
                        }
                    } else if (tblTransmission.getType().equals("4")) {//物业费
                        // Type "4" opens the list tab screen by default and the detail screen only
                        // when objectid is non-empty. Both get notificationId 104.
                        acIntent = new Intent(getActivity(), WyFeeListTabActivity.class);
                        String temp = tblTransmission.getObjectid();
                        if (!TextUtils.isEmpty(temp)) {
                            acIntent = new Intent(getActivity(), WyFeeDetailActivity.class);
                            acIntent.putExtra("objectid", temp);
                        }
                        acIntent.putExtra("notificationId", WY_Notification_ID);
                    } else if (tblTransmission.getType().equals("2")) {//客脉
                        acIntent = new Intent(getActivity(), FkListTabActivity.class);
                        acIntent.putExtra("notificationId", KM_Notification_ID);
                        acIntent.putExtra("objectid", tblTransmission.getObjectid());
                    } else if (tblTransmission.getType().equals("5")) {
                        // Type "5" needs an integer objectid. A null objectid returns without
                        // opening anything. A non-numeric one makes Integer.valueOf throw; the
                        // catch keeps the intent but sets notificationId 102 and tab 1, and the
                        // intent is still started below. Example: objectid "42" gives
                        // listVisitrecHis_Ownerid 42 and notificationId 120.
                        try {

                            int intId = KM_GH_Notification_ID;


                            acIntent = new Intent(getActivity(), FkListTabActivity.class);
                            acIntent.putExtra("objectid", tblTransmission.getObjectid());
                            if (tblTransmission.getObjectid() == null) {
                                return;//有些为null.
                            }
                            acIntent.putExtra("listVisitrecHis_Ownerid", Integer.valueOf(tblTransmission.getObjectid()));
                            acIntent.putExtra("showCareKM", false);
                            acIntent.putExtra("showKMCarePerson", true);
                            acIntent.putExtra("outSetTitle", tblTransmission.getTitle());

                            acIntent.putExtra("notificationId", intId);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            acIntent.putExtra("notificationId", KM_Notification_ID);
                            acIntent.putExtra("tab", 1);
                        }

                    } else if (tblTransmission.getType().equals("7")) {//慧平台
                        String temp = tblTransmission.getObjectid();
                        acIntent = new Intent(getActivity(), HuiptFeeDetailActivity.class);
                        acIntent.putExtra("objectid", temp);
                        acIntent.putExtra("notificationId", Hpt_Notification_ID);
                    } else if (tblTransmission.getType().equals("17")) {//慧平台
                        // For type "17", the getIsYzPerson result decides the target. When true,
                        // the detail screen opens as for type "7". Otherwise the list tab screen
                        // opens single-top, flagged as from a notice, with objectid under both the
                        // "tblTransmission" and "objectid" keys.
                        if (MemData.getInstance().getIsYzPerson()) {
                            String temp = tblTransmission.getObjectid();
                            acIntent = new Intent(getActivity(), HuiptFeeDetailActivity.class);
                            acIntent.putExtra("objectid", temp);
                            acIntent.putExtra("notificationId", Hpt_Notification_ID);
                        } else {
                            String temp = tblTransmission.getObjectid();

                            acIntent = new Intent(getActivity(), HuiPtListTabActivity.class);
                            acIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            acIntent.putExtra("isfromNotice", true);
                            acIntent.putExtra("tblTransmission", temp);
                            acIntent.putExtra("objectid", temp);
                            acIntent.putExtra("notificationId", Hpt_Notification_ID);
                        }
                    } else if (tblTransmission.getType().equals("1")) {
                        // Type "1" sends the object id under "lfId" rather than "objectid".
                        Intent intent = new Intent(getContext(), YyLfActivity.class);
                        intent.putExtra("lfId", tblTransmission.getObjectid());
                        startActivity(intent);
                    } else if (tblTransmission.getType().equals("15")) {
                        // Types 15 and 115 open the same screen with the same extra, as do types
                        // 16 and 116.
                        Intent intent = new Intent(getContext(), QinqkhDetailActivity.class);
                        intent.putExtra("objectid", tblTransmission.getObjectid());
                        startActivity(intent);
                    } else if (tblTransmission.getType().equals("115")) {
                        Intent intent = new Intent(getContext(), QinqkhDetailActivity.class);
                        intent.putExtra("objectid", tblTransmission.getObjectid());
                        startActivity(intent);
                    } else if (tblTransmission.getType().equals("16")) {
                        Intent intent = new Intent(getContext(), DdcHistoryDetailActivity.class);
                        intent.putExtra("objectid", tblTransmission.getObjectid());
                        startActivity(intent);
                    } else if (tblTransmission.getType().equals("116")) {
                        Intent intent = new Intent(getContext(), DdcHistoryDetailActivity.class);
                        intent.putExtra("objectid", tblTransmission.getObjectid());
                        startActivity(intent);
                    }
                    // acIntent is still null for types that started their own intent and for
                    // unrecognised types.
                    if (acIntent != null) {
                        startActivity(acIntent);
                    }

                }
            });
        }
    }

    /**
     * Bounds-checked access used by binding, clicks and deletion. It returns null instead of
     * throwing for a negative or too-large position.
     */
    public TblTransmission getItemData(int position) {


        if (position >= 0 && tblTransmissions != null && position < tblTransmissions.size()) {
            return tblTransmissions.get(position);
        }

        return null;
    }

    /**
     * Shared by the adapter, the click handlers and the delete popup. findMessages clears and
     * refills this same instance.
     */
    public List<TblTransmission> tblTransmissions = new ArrayList<>();

    /**
     * blockid, userid and order are passed on to findDatas2, while search is not: the third
     * argument is always the literal "0".
     */
    public void findMessages(String blockid, String userid, String search, String order) {


        if (tblTransmissions != null) {
            // The list is cleared first, so a null or empty result shows an empty list rather than
            // the previous rows.
            tblTransmissions.clear();
        }
        List<TblTransmission> ret = TblTransmission.findDatas2(blockid, userid, "0", order);
        if (ret != null && ret.size() > 0) {
            tblTransmissions.addAll(ret);
        }
        exRecyclerView.refresh();
        tests();
    }


    /**
     * Rows are built in two steps: onCreateContentView inflates the row layout, then
     * onCompatCreateViewHolder wraps the resulting view in a holder.
     */
    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {
        @Override
        public View onCreateContentView(ViewGroup viewGroup, int viewType) {
            View rootView = null;
            try {
                // Inflated with no parent. If inflation fails, null is returned, and the holder
                // step then also returns null.
                rootView = View.inflate(viewGroup.getContext(), R.layout.user_message_list_row_view, null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return rootView;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder ret = null;
            try {
                if (realContentView != null) {
                    ret = new RecylerViewHolder(realContentView);
                }
            } catch (
                    Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return ret;
        }


        /**
         * Every row uses the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }


        @Override
        public void onBindViewHolder(final RecylerViewHolder viewHolder, final int position) {
            try {
                TblTransmission tblTransmission = getItemData(position);
                if (tblTransmission != null) {
                    String title = tblTransmission.getTitle();
                    String content = tblTransmission.getContent();
                    boolean readFlag = tblTransmission.isReadFlag();
                    long time = tblTransmission.getTimeindb();
                    // Each message time is first formatted as a full date. If that string equals
                    // today's, only hours and minutes are shown, so a message at 9:05 today reads
                    // "09:05". Messages from other days keep the full date form.
                    String timeStr = TimeUtils.getDateString(time, "yyyy年MM月dd日");
                    // 当天的消息只显示时分
                    if (strTodayTime.equals(timeStr)) {
                        timeStr = TimeUtils.getDateString(time, "HH:mm");
                    }
                    viewHolder.timeView.setText(timeStr);
                    viewHolder.titleView.setText(title);
                    viewHolder.contentView.setText(content);

                    String tdtype = tblTransmission.getType();
                    String icoUrl = null;
                    if (TextUtils.isEmpty(icoUrl)) {
                        // Types "7" and "17" get the icon_push_msg3 icon, and every other type
                        // gets icon_push_msg.
                        if ("7".equalsIgnoreCase(tdtype) || "17".equalsIgnoreCase(tdtype)) {
                            viewHolder.iconView.setImageResource(R.mipmap.icon_push_msg3);
                        } else {
                            viewHolder.iconView.setImageResource(R.mipmap.icon_push_msg);
                        }
                    } else {
                        viewHolder.iconView.setImageObject(icoUrl, options);
                    }

                    // The round dot marks unread messages and is hidden once readFlag is true.
                    viewHolder.roundImageView.setVisibility(readFlag ? View.GONE : View.VISIBLE);

                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getItemCount() {
            return tblTransmissions != null ? tblTransmissions.size() : 0;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (MemData.getInstance().getLoginState()) {
                int userid = MemData.getInstance().loginData.getId();
                findMessages("", userid + "", "", "timeindb desc");
            }
            setHadnewPush(false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

    /**
     * Backs the long-press popup with a single fixed row labelled "删除". getItem returns null, so
     * the delete handler uses the position captured in showDialog instead.
     */
    public class MyArrayAdapter extends BaseAdapter {


        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            try {
                // Reuses the recycled row view when the list supplies one and inflates only when
                // it is null.
                if (view == null) {
                    view = View.inflate(getContext(), R.layout.layout_long_click_dialog, null);
                }

                TextView contentView = (TextView) view.findViewById(R.id.tv_delete);
                contentView.setText("删除");

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return view;
        }
    }

    /**
     * Created on the first long press and reused afterwards.
     */
    ListPopupWindow listPop1;

    private void showDialog(View view, final int position) {

        // The popup is 50 dp wide, converted to pixels.
        int width = AppContext.dip2px(50);
        if (listPop1 == null) {
            listPop1 = new ListPopupWindow(getContext());
            listPop1.setAdapter(new MyArrayAdapter());
            listPop1.setWidth(width);
            listPop1.setContentWidth(width);
            listPop1.setAnimationStyle(0);
            listPop1.setHeight(ListPopupWindow.WRAP_CONTENT);
            listPop1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            listPop1.setModal(true);

        }

        // Subtracting half the popup width (50/2 = 25 dp) from the row's half width centres the
        // popup horizontally on the row. If dip2px(25) returns 75, a 1000-pixel row gives an
        // offset of 425. The vertical offset lifts the popup from the row's bottom edge by half
        // the row height less 20 dp (40/2).
        listPop1.setHorizontalOffset(view.getWidth() / 2 - AppContext.dip2px(50 / 2));    //距离 设置对话框显示在单击的View的左或右侧；
        listPop1.setVerticalOffset(-(view.getHeight() / 2 - AppContext.dip2px(40 / 2)));       //距离 设置对话框显示在单击的View的下或上；
        listPop1.setAnchorView(view);  //依附的View。

        // Replaced on every long press, so the captured position always belongs to the row pressed
        // last.
        listPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Removes the message from the in-memory list and deletes it from storage,
                    // then redraws. Errors are logged, and the popup is dismissed either way.
                    TblTransmission tblTransmission = getItemData(position);
                    tblTransmissions.remove(tblTransmission);
                    tblTransmission.delete();
                    exRecyclerView.refresh();

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                listPop1.dismiss();
            }
        });
        listPop1.show();

    }


    /**
     * Reads the per-user key formed from the user id plus "had_new_push"; for user 7 that is
     * "7had_new_push". It returns "0" when nobody is logged in, when the key is unset or on error,
     * and otherwise the stored value as a string.
     */
    public static String getHadnewPush() {
        Object objTemp = null;
        try {
            if (MemData.getInstance().getLoginState()) {
                int userid = MemData.getInstance().loginData.getId();
                objTemp = ShareDataHelper.getObject(userid + "had_new_push");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return objTemp != null ? String.valueOf(objTemp) : "0";
    }

    /**
     * Stores "1" for true and "0" for false under the same per-user key. It does nothing when
     * nobody is logged in.
     */
    public static void setHadnewPush(boolean bol) {
        try {
            if (MemData.getInstance().getLoginState()) {
                int userid = MemData.getInstance().loginData.getId();
                ShareDataHelper.setObject(userid + "had_new_push", bol ? "1" : "0");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
