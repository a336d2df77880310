/*
 * Shows the logged-in user's red packets (红包) in a pull-to-refresh list. onCreate wires the
 * toolbar and an ExRecyclerView to the inner adapter, then calls myWelfare once, and every later
 * pull calls it again. myWelfare asks CommonServer for the list, and its callback stops the pull
 * indicator and hands the rows to setDatas, which swaps the contents of the shared datas list and
 * triggers refresh. The adapter and view holder read that same datas list by position, so changes
 * to it show on screen once refresh runs.
 */
package app.module.activity.nshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/*红包列表*/
public class SpHongbListActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_hb);
        /*公共头部*/
        commonToolBar = (CommonToolBar) this.findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // The toolbar forwards its clicks to clickListener, which compares the clicked view
        // against the toolbar's left and right layouts.
        commonToolBar.setOnClickListener(this.clickListener);
        commonToolBar.setTitle("红包");

        // 让右边按钮不显示
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        /*recylerView*/
        recyclerView = (ExRecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setRecyclerViewLinerMode(1, 0);
        adapter = new ListRecylerViewAdapter();
        recyclerView.setRecylerViewAdater(adapter);
        recyclerView.setEnableShowBottomPullView(true);
        // A pull from the top reports istoploadmode true and is treated as a refresh; a pull from
        // the bottom becomes a load-more request, which only changes whether an empty reply shows
        // a toast.
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean istoploadmode) {
                myWelfare(!istoploadmode);
            }
        });

        // The first load runs as a refresh, so an empty result shows no "没有更多了" toast.
        myWelfare(false);
    }

    public void resetGoodsLayout() {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity, so only the toolbar's own left layout triggers back
            // navigation.
            if (v == commonToolBar.commonToolLeftLayout) {
               onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {

            }
        }
    };

    ListRecylerViewAdapter adapter = null;
    /**
     * Backing list for the adapter; it is created with the activity and never reassigned, so the
     * adapter and holder always read this instance.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    /**
     * Empties the list and then appends the new rows, e.g. 5 old rows and 3 new rows leave 3 rows;
     * a null or empty argument leaves the list empty, and the view is redrawn only when isrefresh
     * is true.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean isrefresh) {
        if (this.datas.size() > 0) {
            this.datas.clear();
        }
        this.addDatas(datas, isrefresh);
    }

    public void addData(Map<String, Object> rowdata, int index, boolean isrefresh) {
        // Clamps the insert position into 0..size so List.add never throws; with 4 rows, index -2
        // inserts at the front and index 9 appends at the end.
        if (index < 0) {
            index = 0;
        }
        if (index > datas.size()) {
            index = datas.size();
        }
        if (datas != null) {
            datas.add(index, rowdata);
            if (isrefresh) {
                this.refresh();
            }
        }
    }

    public void addDatas(ArrayList<Map<String, Object>> datas, boolean isrefresh) {
        // Null or empty input adds nothing but still refreshes when asked, so a caller can use it
        // just to redraw.
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        if (isrefresh) {
            this.refresh();
        }
    }

    public void refresh() {
        // Guards against calls made before onCreate has looked up the recycler view.
        if (recyclerView != null) {
            this.recyclerView.refresh();
        }
    }

    /**
     * Adapter with a single view type that renders each map in datas as one red-packet row; it
     * keeps no state of its own.
     */
    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder vh = null;
            int layoutid = R.layout.activity_sp_wallet_hb_rowview;
            try {
                // With a null root, the attributes on the row layout's root view are not applied
                // as layout params.
                View view = View.inflate(parent.getContext(), layoutid, null);
                if (view != null) {
                    vh = new ListViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                Map<String, Object> rowData = datas.get(position);
                // Only a cType whose text form equals "1", ignoring case, switches to the shop
                // title; a missing cType becomes "null" through String.valueOf and keeps the
                // default "用户钱包" title with an empty description.
                Object ctype = rowData.get("cType");
                String title= "用户钱包";
                Object ctitle= rowData.get("cOrgname");
                String desc="";
                if("1".equalsIgnoreCase(String.valueOf(ctype))){
                    // Example: cOrgname "ABC" gives the title "ABC红包" and the description
                    // "限ABC商铺使用"; a missing cOrgname gives "红包" and "限商铺使用".
                    title=(ctitle!=null?ctitle:"")+"红包";
                    desc="限"+(ctitle==null?"":ctitle)+"商铺"+"使用";
                }
                Object obj_cvalue=rowData.get("cValue");
                rowData.get("cState");
                // cLasttime must be present and a Double; if it is absent or of another type, the
                // exception is caught below and the text setters that follow are skipped for this
                // row.
                long cLasttime=(long)((Double)rowData.get("cLasttime")).doubleValue();
                TimeUtils.getDateString(cLasttime,"yyyy.MM.dd");
                holder.titleView.setText(title);
                holder.dateView.setText(desc);
                // The useable label stays hidden on every row.
                holder.useableView.setVisibility(View.GONE);
                // cValue is concatenated as it is, e.g. a Double 5.0 shows as "¥ 5.0".
                holder.valueView.setText("¥ "+obj_cvalue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Counts datas directly, so the count is current whenever refresh redraws the list.
            int count = datas.size();
            return count;
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public int type = 0;
        public View contnetView;
        ImageView iconView;
        TextView titleView;
        TextView dateView;
        TextView useableView;
        TextView buttonView;
        TextView valueView;

        public ListViewHolder(View itemView) {
            super(itemView);
            this.contnetView = itemView;
            if (contnetView != null) {
                iconView = (ImageView) itemView.findViewById(R.id.iconView);
                titleView = (TextView) itemView.findViewById(R.id.titleView);
                dateView = (TextView) itemView.findViewById(R.id.dateView);
                useableView = (TextView) itemView.findViewById(R.id.useableView);
                valueView = (TextView) itemView.findViewById(R.id.valueView);
                buttonView = (TextView) itemView.findViewById(R.id.buttonView);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is resolved at click time through getLayoutPosition rather than
                        // through a captured index, because holders are reused for different rows.
                        int pos = getLayoutPosition();
                        datas.get(pos);
                    }
                });
            }
        }
    }

    /*从服务器获取红包列表*/
    public synchronized void myWelfare(final boolean isloadmore) {
        // Does nothing unless MemData reports a login and an owner record; the method is
        // synchronized on the activity, so concurrent calls start their requests one at a time.
        MemData memData = MemData.getInstance();
        if (memData.getLoginState() && memData.getTblOwner() != null) {
            if (datas != null) {
                datas.size();
            }
            // Asks for the result as a List; the reply is delivered to onGetData below.
            CommonServer.myWelfare(List.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                }

                @Override
                public void onGetData(Object o, int i, String s, Object o1, long l) {
                    // Stops the pull indicator before any check, so it ends on failure as well as
                    // on success.
                    recyclerView.loadFinised();
                    // A null result keeps the current rows and only shows the failure toast.
                    if (o == null) {
                        toastShow("获取失败,请重试");
                        return;
                    }
                    List<Map> resultList=new ArrayList<>();
                    if(o!=null){
                        // The result is treated as a List of maps, and each element becomes one
                        // row.
                        List list=(List)o;
                        if(list!=null){
                            resultList=(List<Map>) list;
                        }
                    }
                    ArrayList<Map<String, Object>> datasget = new ArrayList<>();
                    if (resultList != null) {
                        if (resultList != null && resultList.size() > 0) {
                            // Copies each map in order into a new list, so datas is filled from a
                            // list separate from the reply.
                            for (int k = 0; k < resultList.size(); k++) {
                                Map tblObject = resultList.get(k);
                                datasget.add(tblObject);
                            }
                        } else {
                            // An empty reply shows the "没有更多了" toast only for a bottom pull; a
                            // refresh empties the list quietly.
                            if (isloadmore) {
                                toastShow("没有更多了");
                            }
                        }
                    } else {
                        if (isloadmore) {
                            toastShow("没有更多了");
                        }
                    }
                    // The reply is always the whole list, so load-more replaces the rows as a
                    // refresh does, and an empty result leaves the list empty.
                    setDatas(datasget, true);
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
            }, true);
        }
    }

    /*从Big转成double*/
    public double getDouble(BigDecimal value) {
        // Converts a BigDecimal to double, giving 0.0 for null; e.g. 12.50 becomes 12.5, and
        // digits beyond a double's precision are rounded.
        double result = 0.0;
        if (value != null) {
            result = value.doubleValue();
        }
        return result;
    }
}
