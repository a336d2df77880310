/*
 * Shows a paged history of readings for one meter. The launching Intent supplies the meter id as
 * "objectid", the address as "objectaddr" and a type extra that picks water or electricity.
 * onCreate sets up the toolbar, the header and a pull-to-refresh list, then loads the first page.
 * A top pull reloads from offset zero and a bottom pull appends the next page. listMeterRec's
 * callback fills the shared datas list, which the inner adapter reads for both the row count and
 * the row contents, and then refreshes the view; requests go out only while MemData reports a
 * logged-in state.
 */
package app.module.activity.sqfw.znbbaojinglist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.ListMeterRecReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class ZNSDBhistoryListActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    ExRecyclerView recyclerView;
    ListRecylerViewAdapter adapter = null;
    /**
     * Defaults to water. onCreate overwrites it from the Intent, and the adapter reads it to
     * choose the unit after each reading.
     */
    int type = type_waterMeter;
    public static final int type_waterMeter=1;
    public static final int type_electricMeter=2;
    public int notificationId = -1;
    public static final String typeKey = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sdb_baojing_list);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        // A value other than 1 or 2 leaves the title empty and the header icon as the layout set
        // it. The adapter still shows the electricity unit for such a value, because it only tests
        // for water.
        type = getIntent().getIntExtra(typeKey,type_waterMeter);
        String title = "";
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        adapter = new ListRecylerViewAdapter();
        recyclerView.setRecylerViewAdater(adapter);
        recyclerView.setEnableShowBottomPullView(true);
        recyclerView.setEnableShowTopPullView(true);

        ImageView iconview = (ImageView) findViewById(R.id.iconView);
        TextView textView = (TextView) findViewById(R.id.textView);
        if (type == type_waterMeter) {
            title = "我的水表读数";
            iconview.setImageResource(R.mipmap.mine_watermeter);
        } else if (type == type_electricMeter) {
            iconview.setImageResource(R.mipmap.mine_electricmeter);
            title = "我的电表读数";
        }
        String objectid = getIntent().getStringExtra("objectid");
        String addr = getIntent().getStringExtra("objectaddr");
        // meterid must be set before the first loadData call below, because listMeterRec copies it
        // into every request.
        meterid = objectid;
        textView.setText(addr);
        commonToolBar.setTitle(title);

        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                // A top pull passes isTopLoad true, so loadMore is false and the list is replaced
                // from offset zero; a bottom pull gives true and appends.
                loadData(isTopLoad == false);
            }
        });

        // The first load replaces the list rather than appending to it.
        loadData(false);
    }

    public Map<String, Object> getMap() {
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("title", "");
        pp.put("des", "");


        return pp;
    }

    /**
     * The adapter takes both its size and its rows from this list, so any change here shows up
     * only after recyclerView.refresh is called.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();


    public void loadData(boolean loadMore) {
        // Without a login state no request is sent and the list keeps the rows it already has.
        if (MemData.getInstance().getLoginState()) {
            listMeterRec(loadMore);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            }
        }
    };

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
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    String meterid = null;

    public void listMeterRec(boolean loadMore) {
        // The null guard gives size 0, so a load-more on an empty list starts at offset zero like
        // a refresh.
        int size = datas != null ? datas.size() : 0;

        // page index is the offset of already loaded rows
        int start = 0;
        if (loadMore == true) {
            start = size;
        }

        ListMeterRecReq req = new ListMeterRecReq();
        req.setMeterid(meterid);
        req.setPageIndex(start);
        // Example: with 45 rows loaded, a bottom pull sends pageIndex 45 and pageSize 30, while a
        // top pull sends pageIndex 0 and pageSize 30.
        int len = 30;
        req.setPageSize(len);

        CommonServer.listMeterRec(req, Map.class, new app.dataweb.DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestCode) {

            }

            @Override
            public void onGetData(Object data, int status, String error, Object tag, long requestCode) {
                try {
                    // This runs before any parsing, so the pull indicator stops even when reading
                    // the response throws and the exception is caught below.
                    recyclerView.loadFinised();
                    if (data != null) {
                        Map retdata = (Map) data;
                        if (retdata!= null) {

                            // A missing "list" entry makes the next line throw a
                            // NullPointerException. The catch below turns it into the failure
                            // toast and leaves datas untouched.
                            Map listSmartSetLivings = (Map) retdata.get("list");
                            List<Map> projects = (List<Map>) listSmartSetLivings.get("dataList");

                            ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                            // A null or empty dataList shows the no-more toast only when
                            // appending. On a refresh the list is still cleared below, so it ends
                            // up empty.
                            if (projects != null) {
                                if (projects != null && projects.size() > 0) {
                                    int count = projects.size();
                                    for (int i = 0; i < count; i++) {
                                        Map project = projects.get(i);
                                        datasGet.add(project);
                                    }
                                } else if (loadMore == true) {
                                    toastShow("没有更多了");
                                }
                            } else if (loadMore == true) {
                                toastShow("没有更多了");
                            }
                            // Clearing happens only after the response has parsed, so a refresh
                            // that fails keeps the rows already on screen.
                            if(loadMore==false){
                                datas.clear();
                            }


                            datas.addAll(datasGet);
                            recyclerView.refresh();

                        }
                    } else {
                        toastShow("获取信息失败,请重试");
                    }

                } catch (Exception es) {
                    es.printStackTrace();
                    toastShow("获取信息失败,请重试");
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在获取信息失败";
            }
        }, true);
    }

    /**
     * Holds the views of one history row. If a lookup fails, the error is logged and the field
     * stays null, and onBindViewHolder then hits it inside its own try.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;

        public TextView row0titleView;

        public TextView row0titleView1;
        public View rightLayouttitle;

        public ListViewHolder(View view) {
            super(view);
            try {
                contnetView = view;
                row0titleView = (TextView) view.findViewById(R.id.row0titleView);
                row0titleView1 = (TextView) view.findViewById(R.id.row0titleView1);
                rightLayouttitle = view.findViewById(R.id.rightLayouttitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null when inflation throws, and that null is what gets returned.
            ListViewHolder vh = null;

            int layoutid = 0;
            layoutid = R.layout.activity_mine_sdb_baojing_his_rowview;


            try {
                View view = View.inflate(parent.getContext(), layoutid, null);
                if (view != null) {
                    vh = new ListViewHolder(view);
                }
            } catch (Exception es) {
                es.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ListViewHolder listViewHolder, int i) {
            try {

                Map mapData = datas.get(i);
                // The Object is unboxed straight to double, so cDate must arrive as a Double. A
                // null or any other type throws, the error is logged, and the row keeps whatever
                // text it had from an earlier bind.
                double ccdate = (double) mapData.get("cDate");

                // Drops the fraction, for example 1500000000000.7 becomes 1500000000000.
                long ldate = (long) ccdate;
                listViewHolder.rightLayouttitle.setVisibility(View.VISIBLE);
                listViewHolder.row0titleView.setText("日期: " + TimeUtils.getDateString(ldate, "yyyy.MM.dd"));

                // Any type other than water gets the electricity unit, whatever the Intent passed.
                if (type== ZNSDBhistoryListActivity.type_waterMeter) {
                    listViewHolder.row0titleView1.setText(mapData.get("cDegree") + "吨");
                }
                else{
                    listViewHolder.row0titleView1.setText(mapData.get("cDegree") + "度");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {

            // There is only one view type, so onCreateViewHolder inflates the same row layout for
            // every position.
            return 1;
        }

        @Override
        public int getItemCount() {
            int size = datas.size();
            return size;
        }

    }

}
