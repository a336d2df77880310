/*
 * Shows the logged-in owner's electric vehicles as a pull-to-refresh list. Each row carries the
 * vehicle's newest guard records, an arm or disarm button and a countdown that starts after
 * disarming. listMyElectromobile builds one row map per vehicle in datas and calls listElectrRec
 * for each vehicle; the newest records it returns are stored in stateListMap under the vehicle id.
 * onBindViewHolder reads both maps and writes the newest record type back into the row as
 * ctypeLatest. A one-second Handler tick reads ctypeLatest, jjstate and jjstate_time_start to
 * redraw visible countdowns and to re-fetch records once a countdown ends. Disarm start times are
 * saved per vehicle id in onDestroy and read back when rows are rebuilt, so a countdown continues
 * across visits.
 */
package app.module.activity.sqfw.ddcyjlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.sqfw.ddcyjlist.history.DdcHistoryListTabActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNbaojingListActivity;
import app.module.dialogfragment.PhotoSelectFragment;

import apphelper.ctrlprogressdialog.CustomProgressDialog;
import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.ChangeElectrStateReq;
import com.elbebex.transfer.common.door.req.ListElectrRecReq;
import com.elbebex.transfer.common.door.req.ListMyElectromobileReq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import ru.truba.touchgallery.testsactivity.GalleryActivity;

public class DdcYjListActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;

    ListRecylerViewAdapter adapter = null;

    /**
     * Set only in onDestroy. After that the Handler tick stops posting its next run and no longer
     * requests records for expired countdowns.
     */
    boolean stopAlert = false;//停止警界

    /**
     * Maps a vehicle id to the record list from listElectrRec, at most three entries, with index 0
     * read as the newest. A vehicle with no entry, or with an empty list, is bound with its record
     * area hidden.
     */
    Map<String, List> stateListMap = new HashMap<>();//状态信息

    /**
     * Request code for the edit screen opened from a row; onActivityResult merges results only
     * when they return with this code.
     */
    public static final int requestCodeYzModifyEditActivity = 4;

    /**
     * Written only while empty, so it keeps the first non-empty vehicle address seen, even across
     * later refreshes. Every row shows this same text in numTextView.
     */
    String addressL = "";//小区名

    /**
     * Shared toolbar listener: the left area acts like the back key, and the right area opens the
     * alarm list screen with type 5 as its extra.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                Intent intent = new Intent(getContext(), ZNbaojingListActivity.class);
                intent.putExtra("type", 5);
                getContext().startActivity(intent);
            }
        }
    };
    PhotoSelectFragment fg = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jj_dpc_list);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("电瓶车看护");
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.setBarMode(1);
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.batterycarcare_record);
        commonToolBar.setRightText("充电记录");

        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // Removes the posted notification with id 105 when this screen opens.
        MyNotificationManager.getInstance().cancel(105);

        // When the screen is opened from a notification, the new-push flag of the message list is
        // cleared.
        if (getIntent().getBooleanExtra("isfromNotice", false)) {
            UserMessageListActivity.setHadnewPush(false);
            getIntent().getStringExtra("objectid");
        }

        adapter = new ListRecylerViewAdapter();
        recyclerView.setRecylerViewAdater(adapter);

        // Starts the one-second countdown tick. Each tick posts the next one until stopAlert is
        // set, so this first post is the only one needed.
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
        // Only the top pull view is enabled; a pull reloads the whole vehicle list whatever the
        // istop flag says.
        recyclerView.setEnableShowBottomPullView(false);
        recyclerView.setEnableShowTopPullView(true);
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean istop) {
                listMyElectromobile();
            }
        });

        // First load of the rows; later loads come only from pull refresh.
        listMyElectromobile();

        // Overrides the countdown length with the owner's protect time, taken as whole minutes and
        // turned into milliseconds: "10" gives 10 * 60 * 1000 = 600000. A null, non-digit or zero
        // value keeps the 15-minute default held in callBackTime.
        if (MemData.getInstance().getTblOwner() != null) {
            String t = MemData.getInstance().getTblOwner().getcProtecttime();
            if (t != null && TextUtils.isDigitsOnly(t) && !TextUtils.isEmpty(t)) {
                if (Integer.valueOf(t) > 0) {
                    callBackTime = Integer.valueOf(t) * 60 * 1000;
                }
            }


        }


    }

    /**
     * One map per list row, in display order; adapter positions, the Handler tick and the holder
     * click listeners all index into it. Rows use the keys name, address, lotname, lotid, jjstate
     * ("1" armed, "0" disarmed), jjstate_time_start (ms when the disarm began, 0 while armed),
     * source (the raw vehicle map from the server) and ctypeLatest (written while binding).
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    /**
     * Returns a fresh row template: armed ("1"), start time 0 and empty name and address.
     * listMyElectromobile then overwrites these per vehicle.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("alert", "0");//状态,1/0
        data.put("jjstate", "1");//状态,1/0
        data.put("jjstate_time_start", 0l);//警界开始时间
        data.put("name", "");
        data.put("address", "");
        return data;
    }

    /**
     * Updates the shown name and keeps cName in the raw source map in step, so the source map
     * later passed to other screens carries the edited name. The row index must be in range;
     * onActivityResult checks this before calling.
     */
    public void setRowMap_Name(int row, String name) {
        Map<String, Object> data = datas.get(row);
        data.put("name", name);
        Map map = (Map) data.get("source");
        if (map != null) {
            map.put("cName", name);
        }
    }

    /**
     * Sets a row's guard state. "1" clears the start time to 0; any other value starts the
     * countdown at the current time. The source map keeps the server's form, "1" for armed and "2"
     * otherwise, while the row keeps "1" or "0".
     */
    public void setRowMap_jjstate(int row, String state) {
        Map<String, Object> data = datas.get(row);
        data.put("jjstate", state);
        Map map = (Map) data.get("source");
        if ("1".equalsIgnoreCase(state)) {
            data.put("jjstate_time_start", 0l);

        } else {
            data.put("jjstate_time_start", new Date().getTime());
        }
        if (map != null) {
            map.put("cState", state.equalsIgnoreCase("1") ? "1" : "2");
        }
    }

    /**
     * Countdown length in milliseconds after a disarm. It is 1000 * 60 * 15 = 900000 unless
     * onCreate replaces it with the owner's protect time.
     */
    long callBackTime = 1000 * 60 * 15;

    Map<String, Integer> failTimes = new HashMap<String, Integer>();


    /**
     * Fetches the newest guard records of one vehicle. On success it stores the list in
     * stateListMap under electrId and redraws the whole list. A null response, a missing list or a
     * failed cast leaves the earlier entry in place, and errors are only printed. Called per
     * vehicle after a list load, after a successful state change and when a countdown expires.
     */
    public void listElectrRec(String electrId) {
        ListElectrRecReq req = new ListElectrRecReq();
        req.setElectrId(electrId);
        // Requests the first page with page size 3.
        req.setPageIndex(0);
        req.setPageSize(3);
        CommonServer.listElectrRec(req, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler handler, Object tag, long prTime) {

            }

            @Override
            public void onGetData(Object data, int errormode, String error, Object tag, long failureTimes) {
                if (data != null) {
                    try {
                        Map map = (Map) data;
                        // The reply is read as a map whose "list" map holds "dataList". Any other
                        // shape throws inside the try and is only printed.
                        Map dataMap = (Map) map.get("list");
                        List<Map> list = (List) dataMap.get("dataList");
                        if (list != null) {
                            stateListMap.put(electrId, list);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return null;
            }

            @Override
            public Object onShowMsg() {
                return "正在获取信息";
            }
        }, false);
    }

    /**
     * Reloads all rows for the logged-in owner. A request is sent only with a login and a non-null
     * owner id; otherwise the method just ends the pull refresh. The id is cast to int, so it must
     * hold an Integer.
     */
    public void listMyElectromobile() {
        if (MemData.getInstance().getLoginState()) {
            ListMyElectromobileReq req = new ListMyElectromobileReq();
            Object userid = MemData.getInstance().getTblOwner().getId();
            if (userid != null) {
                req.setOwnerId((int) userid);
                CommonServer.listMyElectromobile(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long prTime) {

                    }

                    @Override
                    public void onGetData(Object data, int errormode, String error, Object tag, long failureTimes) {
                        try {
                            // The pull refresh is ended first, so it stops even when the reply is
                            // empty or fails.
                            recyclerView.loadFinised();
                            if (data != null) {
                                Map map = (Map) data;
                                List<Map> list = (List) map.get("list");
                                if (list != null) {
                                    // Rows are replaced only for a non-empty list. An empty list
                                    // keeps the old rows and shows a no-data toast; a missing list
                                    // or a null reply shows a retry toast.
                                    if (list.size() > 0) {
                                        datas.clear();
                                        for (int i = 0; i < list.size(); i++) {
                                            Map dataM = list.get(i);
                                            Map<String, Object> item = getMap();
                                            String name = (String) dataM.get("cName");//名称
                                            String eid = (String) dataM.get("id");//id
                                            String lotname = (String) dataM.get("cLotname");//小区名
                                            String electrMaterial = (String) dataM.get("cLotid");//小区id
                                            String address = (String) dataM.get("cAddress");//地址
                                            item.put("name", name != null ? name : "");
                                            String state = (String) dataM.get("cState");
                                            item.put("source", dataM);
                                            item.put("name", name == null ? "" : name);
                                            item.put("lotname", lotname == null ? "" : lotname);
                                            item.put("lotid", electrMaterial == null ? "" : electrMaterial);
                                            item.put("address", address != null ? address : "");
                                            // Once addressL has text it is kept; until then it
                                            // takes this vehicle's address when that is non-empty.
                                            addressL = TextUtils.isEmpty(addressL) ? !TextUtils.isEmpty(address) ? address : "" : addressL;
                                            //0 用户手动撤防
                                            //1 用户手动布防
                                            item.put("jjstate", state != null ? state.equalsIgnoreCase("1") ? "1" : "0" : "0");
                                            // Armed vehicles get start 0 and so no countdown. For
                                            // other states, the start time saved in onDestroy
                                            // under "dpc_" plus the id is reused so the countdown
                                            // continues, and without one the countdown starts now.
                                            // A vehicle without an id keeps the template's 0.
                                            if (state != null && state.equalsIgnoreCase("1")) {
                                                item.put("jjstate_time_start", 0);
                                            } else {
                                                if (eid != null) {
                                                    Object onF = ShareDataHelper.getObject("dpc_" + eid);
                                                    if (onF != null) {
                                                        item.put("jjstate_time_start", Long.valueOf(String.valueOf(onF)));
                                                    } else {
                                                        item.put("jjstate_time_start", new Date().getTime());
                                                    }
                                                }
                                            }
                                            // Records are requested for each vehicle as its row is
                                            // built; each reply arrives separately and redraws the
                                            // whole list.
                                            String electridForYzMode = (String) dataM.get("id");
                                            if (!TextUtils.isEmpty(electridForYzMode)) {
                                                listElectrRec(electridForYzMode);
                                            }
                                            datas.add(item);
                                        }
                                    } else {
                                        toastShow("没有相关信息");
                                    }
                                    // The list is redrawn both after a rebuild and when the old
                                    // rows were kept.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    toastShow("获取失败，请重试");
                                }
                            } else {
                                toastShow("获取失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return getContext();
                    }

                    @Override
                    public Object onShowMsg() {
                        return "正在获取信息";
                    }
                }, true);
                // Returning here skips the loadFinised call below, because the response callback
                // ends the refresh itself.
                return;
            }
        }
        recyclerView.loadFinised();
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

        //保存各车的警界开始时间
        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> data = datas.get(i);
            long jjstate_time_start = 0;//警界开始时间
            Object ps = data.get("jjstate_time_start");
            if (ps != null) {
                // Stored start times may be Long, Integer or String, so they are parsed through
                // their string form.
                jjstate_time_start = Long.valueOf(String.valueOf(ps));
            }
            // Real start times are saved. Armed rows hold 0 and remove the key, so an earlier
            // saved value for that id is not reused.
            Map map = (Map) data.get("source");
            if (map != null) {
                String id = (String) map.get("id");
                if (id != null) {
                    ShareDataHelper.setObject("dpc_" + id, jjstate_time_start > 10l ? String.valueOf(jjstate_time_start) : null);
                }
            }
        }

        super.onDestroy();
        // Set after the loop and super.onDestroy; a tick still queued then runs once more but
        // posts no further tick.
        stopAlert = true;
    }

    //  警报窗
    public void alert() {
        // Shows a modal dialog with a fixed download-failed message; both buttons only close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("下载失败").setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Countdown tick, run on the looper of the thread that created the Activity, once per second.
     * For each qualifying row it writes the remaining time into the row's visible state text. When
     * a row's time is up, it asks for fresh records, but only for the first expired row in list
     * order on each tick (stopAlertMore).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (DdcYjListActivity.this) {
                long now = new Date().getTime();
                boolean stopAlertMore = false;
                for (int j = 0; j < datas.size(); j++) {
                    Map<String, Object> data = datas.get(j);
                    Object ctype = data.get("ctypeLatest");

                    // Rows are counted down only when the latest record type is set and is not
                    // "1", "5", "6" or "9". ctypeLatest is written by onBindViewHolder, so a row that
                    // was never bound is skipped.
                    if (ctype != null && !TextUtils.isEmpty(String.valueOf(ctype)) && !"1".equalsIgnoreCase(String.valueOf(ctype))) {
                        if (!"5".equalsIgnoreCase(String.valueOf(ctype)) && !"6".equalsIgnoreCase(String.valueOf(ctype)) && !"9".equalsIgnoreCase(String.valueOf(ctype))) {
                            Object lotid = data.get("lotid");
                            // Rows without a residential area id are skipped; the row builder
                            // stores a missing id as "", and the text "null" is also treated as
                            // missing.
                            if (!TextUtils.isEmpty(String.valueOf(lotid)) && !lotid.equals("null")) {
                                String jjstate = String.valueOf(data.get("jjstate"));
                                // Only disarmed rows ("0") with a start time above zero count
                                // down; armed rows hold 0.
                                if (jjstate != null && "0".equalsIgnoreCase(jjstate)) {
                                    long jjstate_time_start = 0;//警界开始时间
                                    Object ps = data.get("jjstate_time_start");
                                    if (ps != null) {
                                        jjstate_time_start = Long.valueOf(String.valueOf(ps));
                                    }
                                    if (jjstate_time_start > 0l) {
                                        // findViewByPosition returns null for rows that are not
                                        // laid out, such as rows scrolled off screen. Those rows
                                        // are not redrawn, but they are still checked for expiry
                                        // below.
                                        View view = recyclerView.getRecyclerView().getLayoutManager().findViewByPosition(j);
                                        if (view != null) {
                                            TextView rowStateTextView = (TextView) view.findViewById(R.id.rowStateTextView);
                                            // Remaining time = callBackTime - (now - start). With
                                            // callBackTime 900000 and a disarm 120000 ms ago,
                                            // 780000 remains and the mm:ss pattern shows "13:00".
                                            // At zero or below, the text switches to the
                                            // not-guarded label.
                                            String stime = TimeUtils.getDateString((callBackTime - (now - jjstate_time_start)), "mm:ss");
                                            if ((callBackTime - (now - jjstate_time_start)) <= 0l) {
                                                stime = "未警戒";
                                            }
                                            rowStateTextView.setText(stime);
                                        }
                                        //倒计时结束后刷新该车的状态信息
                                        if ((callBackTime - (now - jjstate_time_start)) <= 0l && !stopAlertMore && !stopAlert) {
                                            // Limits the expiry refresh to one vehicle per tick.
                                            // It is skipped entirely once stopAlert is set.
                                            stopAlertMore = true;
                                            Map map = (Map) data.get("source");
                                            String id = null;
                                            if (map != null) {
                                                id = (String) map.get("id");
                                            }
                                            if (!TextUtils.isEmpty(id)) {
                                                listElectrRec(id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Posts the next tick outside the lock. Once stopAlert is true, the chain ends with
            // this tick.
            if (!stopAlert) handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    };

    /**
     * Adapter over datas with a single view type. Each row is filled from its row map plus the
     * vehicle's records in stateListMap.
     */
    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null if inflation throws; the error is only printed.
            ListViewHolder message_ViewHolder = null;
            int layoutId = R.layout.activity_jj_dpc_rowview;
            try {
                // Inflated with no parent, so the inflater applies no parent layout params to the
                // row's root view.
                View view = View.inflate(parent.getContext(), layoutId, null);
                if (view != null) {
                    message_ViewHolder = new ListViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message_ViewHolder;
        }

        /**
         * Binds one vehicle. Records are drawn from index 2 into row2, index 1 into row1 and index
         * 0, the newest, into row0, and a row is hidden when its record is absent. The newest
         * record type picks the state text and the button, and it is stored in the row as
         * ctypeLatest for the Handler tick. Any exception while binding is only printed, which
         * leaves the holder partly bound.
         */
        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            try {
                String ctypeLatest = "";
                if (position >= 0 && position < datas.size()) {
                    Map<String, Object> data = datas.get(position);

                    // Rows are numbered from 1: position 0 shows "NO.1".
                    holder.numTextView2.setText("NO." + (position + 1));
                    holder.numTextView.setText(addressL);

                    // The section header is shown only above the first row.
                    holder.sectionLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    holder.row0TextView.setText(String.valueOf(data.get("name")));
                    String lotname = String.valueOf(data.get("lotname"));

                    // A non-empty area name other than the unknown marker is wrapped in
                    // parentheses, so "East" becomes "(East)"; otherwise nothing is shown.
                    if (!(TextUtils.isEmpty(lotname)) && !lotname.equalsIgnoreCase("未知")) {
                        lotname = "(" + lotname + ")";
                    } else {
                        lotname = "";
                    }

                    holder.row1TextView.setText(lotname);


                    Map map = (Map) data.get("source");
                    // The source map must be present here. String.valueOf makes the lookup key a
                    // String, the same form listElectrRec stores under.
                    String sid = String.valueOf(map.get("id"));

                    List m = stateListMap.get(sid);

                    // Both views are hidden before the check because holders are reused across
                    // rows.
                    holder.stateLayout.setVisibility(View.GONE);
                    holder.divder.setVisibility(View.GONE);

                    if (m != null && m.size() > 0) {
                        holder.stateLayout.setVisibility(View.VISIBLE);
                        holder.divder.setVisibility(View.VISIBLE);

                        if (m.size() > 2) {
                            Map ma = (Map) m.get(2);
                            String ctype = String.valueOf(ma.get("cType"));
                            Object happentime = ma.get("cHappentime");
                            String happen = "";
                            // The time is formatted only when it is numeric; any other value
                            // leaves the time text blank.
                            if (happentime instanceof Number) {
                                happen = TimeUtils.getDateByLongCH(((Number) happentime).longValue());
                            }
                            String statetxt = typeToTypeName(ctype);
                            holder.row2.setVisibility(View.VISIBLE);
                            holder.row2titleView.setText(happen);
                            holder.row2titleView1.setText(statetxt);
                        } else {
                            holder.row2.setVisibility(View.GONE);
                        }

                        if (m.size() > 1) {
                            Map mb = (Map) m.get(1);
                            String ctype = String.valueOf(mb.get("cType"));
                            Object happentime = mb.get("cHappentime");
                            String happen = "";
                            if (happentime instanceof Number) {
                                happen = TimeUtils.getDateByLongCH(((Number) happentime).longValue());
                            }
                            String statetxt = typeToTypeName(ctype);
                            holder.row1.setVisibility(View.VISIBLE);
                            holder.row1titleView.setText(happen);
                            holder.row1titleView1.setText(statetxt);
                        } else {
                            holder.row1.setVisibility(View.GONE);
                        }


                        Map ma = (Map) m.get(0);
                        String ctype = String.valueOf(ma.get("cType"));
                        // An empty record list leaves ctypeLatest as "", which the Handler tick
                        // skips.
                        ctypeLatest = ctype;
                        Object happentime = ma.get("cHappentime");
                        String happen = "";
                        if (happentime instanceof Number) {
                            happen = TimeUtils.getDateByLongCH(((Number) happentime).longValue());
                        }
                        String statetxt = typeToTypeName(ctype);
                        holder.row0.setVisibility(View.VISIBLE);
                        holder.row0titleView.setText(happen);
                        holder.row0titleView1.setText(statetxt);

                        // The photo marker is shown when the newest record has a non-empty cPhoto;
                        // that is the same record row0desLayout opens in the gallery.
                        if (holder.righticonView != null) {//图像标记
                            boolean myQw = false;
                            Object op = ma.get("cPhoto");
                            if (op != null) {
                                String ops = String.valueOf(op);
                                if (!TextUtils.isEmpty(ops)) {
                                    myQw = true;
                                }
                            }
                            holder.righticonView.setVisibility(!myQw ? View.GONE : View.VISIBLE);
                        }

                        if ("9".equalsIgnoreCase(ctype)) {

                        }
                    } else {
                        holder.row2.setVisibility(View.GONE);
                        holder.row1.setVisibility(View.GONE);
                        holder.row0.setVisibility(View.GONE);
                        holder.divder.setVisibility(View.GONE);
                        holder.stateLayout.setVisibility(View.GONE);
                    }

                    // Maps the newest type to a label and a button mode. Types "1" and "5" (armed)
                    // set showRemenber, which gives a disarm button. Types "2", "3" and "4"
                    // (disarmed) set showJiejin, which gives an arm button with the countdown. "9"
                    // marks an alarm. "6" and any other or empty type get no button.
                    String ctypeInt = "";
                    boolean showRemenber = false;
                    boolean showJiejin = false;

                    boolean isBj = false;
                    if ("1".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "手机布防";
                        showRemenber = true;

                    } else if ("2".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "手机撤防";
                        showJiejin = true;

                    } else if ("3".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "扫码撤防";
                        showJiejin = true;

                    } else if ("4".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "刷卡撤防";
                        showJiejin = true;

                    } else if ("5".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "自动布防";
                        showRemenber = true;

                    } else if ("6".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "安全离开";

                    } else if ("9".equalsIgnoreCase(ctypeLatest)) {
                        ctypeInt = "警报";
                        isBj = true;
                    }

                    // Without an area id the arm button is suppressed, so a disarmed vehicle falls
                    // into the no-button branch below.
                    Object lotidO = data.get("lotid");
                    if (TextUtils.isEmpty(String.valueOf(lotidO)) || lotidO.equals("null")) {
                        showJiejin = false;
                    }

                    // Written on every bind; the Handler tick reads this value to pick rows to
                    // count down.
                    data.put("ctypeLatest", ctypeLatest == null ? "" : ctypeLatest);
                    if (holder.jjimageView != null) {
                        holder.jjimageView.setVisibility(isBj ? View.VISIBLE : View.GONE);
                    }

                    // The default grey text colour is set first and replaced below when the button
                    // is shown, because holders are reused.
                    holder.textButton.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                    if (holder.textButton != null) {
                        // No-button branch: an alarm shows its label, along with the animated
                        // light set above; every other case shows the out-of-area text.
                        if (!showJiejin && !showRemenber) {
                            if (isBj) {
                                holder.rowStateTextView.setText("当前状态:" + ctypeInt);
                            } else {
                                holder.rowStateTextView.setText("当前状态:区域外");
                            }
                            holder.textButton.setVisibility(View.GONE);
                        } else {
                            holder.textButton.setVisibility(View.VISIBLE);
                            if (showJiejin) {
                                // Disarmed: the button offers arming and the state shows the
                                // countdown. For example, with callBackTime 900000 and a start
                                // 300000 ms ago, 600000 remains and "10:00" is shown; once it
                                // reaches zero, the type label is shown instead.
                                holder.textButton.setText("布防");

                                //时间判断
                                long jjstate_time_start = 0;//警界开始时间
                                Object ps = data.get("jjstate_time_start");
                                if (ps != null) {
                                    jjstate_time_start = Long.valueOf(String.valueOf(ps));
                                }
                                long now = new Date().getTime();

                                //警戒倒计时，结束后显示当前状态
                                String stime = TimeUtils.getDateString((callBackTime - (now - jjstate_time_start)), "mm:ss");
                                if ((callBackTime - (now - jjstate_time_start)) <= 0l) {
                                    stime = ctypeInt;
                                }
                                holder.rowStateTextView.setText("当前状态:" + stime);
                            } else {
                                // Armed: the button offers disarming and the state shows the
                                // arming label.
                                holder.textButton.setText("撤防");
                                holder.rowStateTextView.setText("当前状态:" + ctypeInt);

                            }
                            holder.textButton.setTextColor(getResources().getColor(R.color.activity_white_back));
                            holder.textButton.setBackgroundResource(R.drawable.bg_selector_bargreen_gray_ripple);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per entry in datas; stateListMap does not change the count.
            int count = datas.size();
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            return type;
        }

    }

    /**
     * 列表行View缓存类
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView row0titleView, row0titleView1;

        public View contnetView, stateLayout;
        View sectionLayout;

        public GifImageView jjimageView;
        public GifImageView jjimageView3;
        public TextView row1TextView;//小区
        public View row0;
        public TextView textButton;

        public TextView row0TextView;//标题
        public TextView rowStateTextView;//状态

        public ImageView imageView;
        public View divder;//分割线

        public TextView numTextView, numTextView2;


        public View moreLayout;


        public View row1;
        public TextView row1titleView, row1titleView1;

        public View row2;
        public TextView row2titleView, row2titleView1;

        View msgMainLayout;
        View row3;
        View righticonView;//图标状态

        /**
         * Looks up every child view once and installs click listeners. Each listener resolves its
         * row through getLayoutPosition at click time, so it follows the row when the holder is
         * rebound. row0, row1 and row2 must exist, because their children are looked up on them
         * directly.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;

            sectionLayout = itemView.findViewById(R.id.sectionLayout);

            jjimageView = (GifImageView) itemView.findViewById(R.id.jjimageView);
            jjimageView3 = (GifImageView) itemView.findViewById(R.id.jjimageView3);

            textButton = (TextView) itemView.findViewById(R.id.textButton);

            row0TextView = (TextView) itemView.findViewById(R.id.row0TextView);
            rowStateTextView = (TextView) itemView.findViewById(R.id.rowStateTextView);
            row1TextView = (TextView) itemView.findViewById(R.id.row1TextView);


            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            numTextView = (TextView) itemView.findViewById(R.id.numTextView);
            numTextView2 = (TextView) itemView.findViewById(R.id.numTextView2);

            msgMainLayout = itemView.findViewById(R.id.msgMainLayout);
            divder = itemView.findViewById(R.id.divder);
            stateLayout = itemView.findViewById(R.id.stateLayout);

            row0 = itemView.findViewById(R.id.row0);
            row0titleView = (TextView) row0.findViewById(R.id.row0titleView);
            row0titleView1 = (TextView) row0.findViewById(R.id.row0titleView1);


            row1 = itemView.findViewById(R.id.row1);
            row1titleView = (TextView) row1.findViewById(R.id.row1titleView);
            row1titleView1 = (TextView) row1.findViewById(R.id.row1titleView1);


            row2 = itemView.findViewById(R.id.row2);
            row2titleView = (TextView) row2.findViewById(R.id.row2titleView);
            row2titleView1 = (TextView) row2.findViewById(R.id.row2titleView1);

            moreLayout = row0.findViewById(R.id.moreLayout);
            row3 = itemView.findViewById(R.id.row3);

            try {
                // Each alarm image gets its own GifDrawable from the same resource, so the two
                // animate separately. A failure anywhere in this try is printed and skips the rest
                // of the setup. That includes righticonView, which then stays null and is skipped
                // while binding.
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.mipmap.deng_js);
                jjimageView.setImageDrawable(gifDrawable);
                GifDrawable gifDrawable2 = new GifDrawable(getResources(), R.mipmap.deng_js);
                jjimageView3.setImageDrawable(gifDrawable2);

                View row0desLayout = row0.findViewById(R.id.row0desLayout);
                if (row0desLayout != null) {
                    // Opens the newest record's photos in the gallery. It needs a login and a
                    // non-empty record list for this vehicle.
                    row0desLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (MemData.getInstance().getLoginState()) {
                                    int position = getLayoutPosition();
                                    Map<String, Object> data = datas.get(position);

                                    Map map = (Map) data.get("source");
                                    String sid = String.valueOf(map.get("id"));
                                    List m = stateListMap.get(sid);
                                    if (m != null && m.size() > 0) {
                                        Map ma = (Map) m.get(0);

                                        Object op = ma.get("cPhoto");
                                        if (op != null) {
                                            String ops = String.valueOf(op);
                                            if (!TextUtils.isEmpty(ops)) {
                                                // cPhoto holds one path or several joined by ";". A
                                                // path that does not start with "http" gets the
                                                // saved FILESITE prefix when one is stored as a
                                                // String. For example, "a.jpg;b.jpg" with FILESITE
                                                // "S/" gives ["S/a.jpg", "S/b.jpg"].
                                                String splits = ";";
                                                ArrayList<String> pics = new ArrayList<>();
                                                if (ops.contains(splits)) {
                                                    String[] temp = ops.split(splits);
                                                    for (int i = 0; i < temp.length; i++) {
                                                        String cPhoto = temp[i];
                                                        if (!cPhoto.startsWith("http")) {
                                                            Object siteO = ShareDataHelper.getObject("FILESITE");
                                                            if (siteO != null && siteO instanceof String) {
                                                                String site = (String) siteO;
                                                                cPhoto = site + cPhoto;
                                                            }
                                                        }
                                                        pics.add(cPhoto);
                                                    }
                                                } else {
                                                    if (!ops.startsWith("http")) {
                                                        Object siteO = ShareDataHelper.getObject("FILESITE");
                                                        if (siteO != null && siteO instanceof String) {
                                                            String site = (String) siteO;
                                                            ops = site + ops;
                                                        }
                                                    }
                                                    pics.add(ops);
                                                }

                                                Intent it = new Intent(getContext(), GalleryActivity.class);
                                                // The gallery receives the finished path list and is
                                                // asked to close on a single tap.
                                                it.putExtra("finisedWhileSingleClicked", true);
                                                it.putExtra("pics", pics);
                                                startActivity(it);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


                View recordLayout = itemView.findViewById(R.id.recordLayout);
                // Opens the record history for this row's vehicle id; requires a login.
                recordLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MemData.getInstance().getLoginState()) {
                            int position = getLayoutPosition();
                            Map<String, Object> data = datas.get(position);
                            Map map = (Map) data.get("source");

                            Intent intent = new Intent(getContext(), DdcHistoryListTabActivity.class);
                            intent.putExtra("electridForYzMode", (String) map.get("id"));

                            getContext().startActivity(intent);

                        }
                    }


                });


                righticonView = itemView.findViewById(R.id.righticonView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Toggles this row's guard state. Passing false makes the progress interface supply no
            // context.
            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    changeElectrState(position, false);
                }
            });

            // Opens the edit screen for a result. rowKey lets onActivityResult find the same row
            // again, and sourceKey passes the raw source map.
            msgMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    Map<String, Object> data = datas.get(position);
                    final String name = String.valueOf(data.get("name"));
                    Map map = (Map) data.get("source");

                    Intent intent = new Intent(getContext(), DdcYjUpdateActivity.class);
                    intent.putExtra("modeKey", 0);
                    // An explicit null path list is sent.
                    intent.putStringArrayListExtra("pathKey", null);
                    intent.putExtra("sourceKey", (Serializable) map);
                    intent.putExtra("idKey", (String) map.get("id"));
                    intent.putExtra("nameKey", name);
                    intent.putExtra("rowKey", position);
                    startActivityForResult(intent, requestCodeYzModifyEditActivity);
                }
            });

            // The state list opens only when the vehicle has an id.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    Map data = datas.get(position);
                    Map map = (Map) data.get("source");
                    if (map.get("id") != null) {
                        Intent intent = new Intent(getContext(), DdcYjStateListActivity.class);
                        intent.putExtra("sourceKey", (Serializable) map);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fg != null) {
        }
    }

    /**
     * Merges a successful edit back into its row. The three picture fields are copied into the
     * existing source map, with an empty string when absent; if the row had no source map, the
     * returned map becomes the source. The name is then updated and only that row is redrawn. Rows
     * outside the list are ignored, such as the -1 default when rowKey is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == requestCodeYzModifyEditActivity) {
            if (resultCode == RESULT_OK) {
                int row = data.getIntExtra("rowKey", -1);
                String name = data.getStringExtra("nameKey");
                if (row >= 0) {
                    if (datas.size() > row && row >= 0) {
                        Map dataMap = (Map) data.getSerializableExtra("sourceKey");
                        if (dataMap != null) {
                            Map<String, Object> source = datas.get(row);
                            Map mapsource = (Map) source.get("source");
                            if (mapsource != null) {
                                mapsource.put("cPic1", dataMap.get("cPic1") != null ? dataMap.get("cPic1") : "");
                                mapsource.put("cPic2", dataMap.get("cPic2") != null ? dataMap.get("cPic2") : "");
                                mapsource.put("cPic3", dataMap.get("cPic3") != null ? dataMap.get("cPic3") : "");
                            } else {
                                source.put("source", dataMap);
                            }
                        }
                        setRowMap_Name(row, name);
                        recyclerView.refresh(row);
                    }
                }


            }
        } else {
            if (fg != null) {
            }
        }
    }

    /**
     * Requests the opposite guard state for a row: jjstate "1" (armed) sends "2", and "0" sends
     * "1"; any other value sets no state on the request. Nothing is sent without a vehicle id and
     * a login. shouldStartLoginFoce only decides whether the progress interface returns the
     * Activity context.
     */
    public void changeElectrState(int row, boolean shouldStartLoginFoce) {
        Map<String, Object> data = datas.get(row);
        String jjstate = String.valueOf(data.get("jjstate"));//状态,1/0
        Map map = (Map) data.get("source");
        String id = null;
        if (map != null) {
            id = (String) map.get("id");
        }
        if (!TextUtils.isEmpty(id)) {
            if (MemData.getInstance().getLoginState()) {
                final String electrid = id;
                ChangeElectrStateReq req = new ChangeElectrStateReq();
                req.setElectrId(electrid);
                req.setOwnerId((int) MemData.getInstance().getTblOwner().getId());
                req.setUsertype(MemData.getInstance().getTblOwner().userType + "");
                // True when the vehicle is armed and is being disarmed; it picks the success
                // toast.
                final boolean isChefang = jjstate.equalsIgnoreCase("1");
                if (jjstate.equalsIgnoreCase("1")) {
                    req.setState("2");
                } else if (jjstate.equalsIgnoreCase("0")) {
                    req.setState("1");
                }
                CommonServer.changeElectrState(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long prTime) {

                    }

                    @Override
                    public void onGetData(Object data, int errormode, String error, Object tag, long failureTimes) {

                        boolean backOK = false;
                        if (data != null) {
                            try {
                                Map map = (Map) data;
                                // Only a reply whose code is "SUCCESS", in any case, counts.
                                // Anything else, a null reply or a thrown exception dismisses the
                                // progress dialog and shows the failure toast.
                                if ("SUCCESS".equalsIgnoreCase(String.valueOf(map.get("code")))) {
                                    if (isChefang) {
                                        // Minutes for the toast come from integer division of the
                                        // millisecond value: 900000 / 1000 / 60 = 15, shown as
                                        // "15".
                                        float ftime = callBackTime / 1000 / 60;
                                        String stime = "";
                                        if (ftime - (int) ftime > 0f) {
                                            stime = String.format("%.1f", ftime);
                                        } else {
                                            stime = stime + (int) ftime;
                                        }
                                        toastShow("您的爱车将在" + stime + "分钟后重新进入警戒状态!");
                                    } else {
                                        toastShow("恢复警戒成功");
                                    }
                                    // After success the records are fetched again and the row
                                    // flips its local state; a switch to "0" starts a fresh
                                    // countdown at the current time.
                                    listElectrRec(electrid);
                                    backOK = true;
                                    if (jjstate.equalsIgnoreCase("1")) {
                                        setRowMap_jjstate(row, "0");
                                        recyclerView.refresh(row);
                                    } else if (jjstate.equalsIgnoreCase("0")) {
                                        setRowMap_jjstate(row, "1");
                                        recyclerView.refresh(row);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!backOK) {
                            CustomProgressDialog.dismissDialog();
                            toastShow("操作失败,请重试");
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return shouldStartLoginFoce ? getContext() : null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return "处理中，请稍候";
                    }
                }, true);
            }
        }
    }

    /**
     * Maps a record type code to its display label. "1" to "6" and "9" have labels; null or any
     * other value gives "". These are the same labels onBindViewHolder uses for the state text.
     */
    public String typeToTypeName(String type) {
        String statetxt = "";
        if ("1".equalsIgnoreCase(type)) {
            statetxt = "手机布防";
        } else if ("2".equalsIgnoreCase(type)) {
            statetxt = "手机撤防";
        } else if ("3".equalsIgnoreCase(type)) {
            statetxt = "扫码撤防";
        } else if ("4".equalsIgnoreCase(type)) {
            statetxt = "刷卡撤防";
        } else if ("5".equalsIgnoreCase(type)) {
            statetxt = "自动布防";
        } else if ("6".equalsIgnoreCase(type)) {
            statetxt = "安全离开";
        } else if ("9".equalsIgnoreCase(type)) {
            statetxt = "警报";
        }
        return statetxt;
    }

}
