/*
 * Presents a paged, pull-to-refresh list of alarm records, backed by the in-memory datas list of
 * row maps. initView places an ExRecyclerView around RecylerViewAdapter, whose row count and bound
 * rows are read from datas. Pulling either edge, or calling show1, runs appointList. appointList
 * requests 20 records from one of two servers, depending on MemData's getIsYzPerson. It turns each
 * returned map into a TDoorAlarmMsg and then into a display map with getListData, then replaces or
 * appends to datas and refreshes. Callers set electridForYzMode, isPayType and the
 * OnListClickListener before loading, because requests and newly created holders read these fields
 * at that moment.
 */
package app.module.activity.sqfw.ddcyjlist.history;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorAlarmMsg;
import com.elbebex.transfer.common.door.req.GetElectrAlarmsReq;
import com.elbebex.transfer.common.door.req.GetOrgAlarmsReq;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

public class DdcHistoryListPageView extends RelativeLayout {
    public ExRecyclerView exRecyclerView;
    /**
     * Sent as the electrid of GetElectrAlarmsReq when getIsYzPerson is true. Nothing in this class
     * assigns it, so a caller sets it before loading.
     */
    public String electridForYzMode;

    /**
     * Sent as the status filter of the org request. RecylerViewHolder also checks it when deciding
     * whether to wire pjButton clicks.
     */
    public String isPayType = "0";


    public DdcHistoryListPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DdcHistoryListPageView(Context context, AttributeSet attrs) {
        // Every constructor chains to the three-argument one, so initView runs exactly once on
        // each construction path.
        this(context, attrs, 0);
    }

    public DdcHistoryListPageView(Context context) {
        this(context, null);
    }

    public void initView() {
        exRecyclerView = new ExRecyclerView(getContext());

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        exRecyclerView.getRecyclerView().setLayoutManager(mLinearLayoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        RecyclerView.Adapter<RecylerViewHolder> recylerViewAdapter = new RecylerViewAdapter();
        exRecyclerView.setRecylerViewAdater(recylerViewAdapter);



        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(exRecyclerView, lp);
        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);


        // The flag is inverted before being passed on. true starts a fresh load that replaces
        // datas from index 0, and false starts a load-more that appends after the current rows.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean topOrBottom) {
                appointList(!topOrBottom);
            }
        });
    }

    boolean firstShow = true;

    /**
     * Loads only on the first call, when forced, or when the list is empty. For example, calling
     * show1(false) again with 20 rows already held sends no request.
     */
    public void show1(boolean isReload) {
        if (firstShow || isReload || getDatasCount() <= 0) {
            firstShow = false;
            appointList(false);

        }
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh = null;
            // Every row uses this one layout, which matches getItemViewType always returning 0.
            int id = Res.layout.user_huipt_list_row_view;
            try {
                View view = View.inflate(parent.getContext(), id, null);
                if (view != null) {
                    vh = new RecylerViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                // Out-of-range positions give a null map. Any exception while binding is only
                // printed, so the row keeps whatever it showed before.
                Map<String, Object> mapData = getItemData(position);
                // 数据
                Object time = mapData.get("time");
                Object col2 = mapData.get("addr");
                Object col3 = mapData.get("state");


                // These labels must match the texts produced in getListData. "未知" matches none of
                // them, so the icon is hidden for that row.
                holder.iconView.setVisibility(View.VISIBLE);
                if ("报警".equalsIgnoreCase(String.valueOf(col3))) {
                    holder.iconView.setImageObject(Res.mipmap.alarm_alarming);
                } else if ("求助".equalsIgnoreCase(String.valueOf(col3))) {
                    holder.iconView.setImageObject(Res.mipmap.alarm_help);
                } else if ("已处理".equalsIgnoreCase(String.valueOf(col3))) {
                    holder.iconView.setImageObject(Res.mipmap.alarm_complete);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }


                if (time != null) {
                    holder.timeView.setText(time.toString());
                } else {
                    holder.timeView.setText("");
                }

                if (col2 != null) {
                    holder.addrView.setText(col2.toString());
                } else {
                    holder.addrView.setText("");
                }

                String cost = "";

                // col3 always comes from the state label that getListData puts, so this shows one
                // of its four labels after the prefix.
                cost = "状态：" + col3 ;


                holder.costView.setText(cost);


                // The shared row layout has extra state views and a button that this list does not
                // show, so they are hidden on every bind. The null checks let layouts without them
                // bind too.
                if (holder.stateIconView != null) {
                    holder.stateIconView.setVisibility(View.GONE);
                }
                if (holder.pjButton != null) {
                    holder.pjButton.setVisibility(View.GONE);
                }
                if (holder.stateView != null) {
                    holder.stateView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return getDatasCount();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }


    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView addrView;
        public TextView costView;
        public TextView stateView;

        public UILImageView iconView;
        public UILImageView stateIconView;

        public Button pjButton;

        public View hptqrcodeicon;

        public View contnetView;

        public RecylerViewHolder(View view) {
            super(view);
            // findViewById gives null for ids that the row layout lacks, which is why later uses
            // of stateView, stateIconView and pjButton check for null. Any exception here is
            // swallowed, leaving later fields unset.
            try {
                contnetView = view;
                iconView = (UILImageView) view.findViewById(Res.id.iconView);

                timeView = (TextView) view.findViewById(Res.id.timeView);
                costView = (TextView) view.findViewById(Res.id.costView);
                addrView = (TextView) view.findViewById(Res.id.addrView);
                stateView = (TextView) view.findViewById(Res.id.stateView);
                stateIconView = (UILImageView) view.findViewById(Res.id.stateIconView);

                hptqrcodeicon = view.findViewById(Res.id.hptqrcodeicon);
                if (hptqrcodeicon != null) {
                    hptqrcodeicon.setVisibility(View.INVISIBLE);
                }

                pjButton = (Button) view.findViewById(Res.id.pjButton);
            } catch (Exception e) {

            }
            // A click handler is attached only to holders created while a listener is set. A
            // listener assigned later has no effect on rows already created without one.
            if (onListClickListener != null) {
                contnetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListClickListener != null) {
                            // The position is read at click time, so the row's current layout
                            // position picks the data. The listener receives the whole row map,
                            // including the sourcedata entry.
                            int position = getLayoutPosition();
                            // 添加回调
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked(position, data);
                        }
                    }
                });
            }
            if (isPayType == "1" && pjButton != null) {
                pjButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListClickListener != null) {
                            int position = getLayoutPosition();
                            // 添加回调
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked(position, data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Drives both getItemCount and the empty check in show1.
     */
    private int getDatasCount() {
        return datas.size();
    }

    public interface OnListClickListener {
        public void onClicked(int position, Object rowData);
    }

    OnListClickListener onListClickListener;

    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    /**
     * Returns null instead of throwing for out-of-range positions, for example
     * RecyclerView.NO_POSITION (-1) from getLayoutPosition.
     */
    public Map<String, Object> getItemData(int position) {
        return (position >= 0 && position < datas.size()) ? datas.get(position) : null;
    }

    /**
     * Backing list read by the adapter. It is changed only through the setters below and the
     * appointList callbacks, and a refresh redraws the rows afterwards.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    /**
     * Replaces the contents by clearing and then appending. A null or empty mdatas leaves the list
     * empty, and it still refreshes when autoRefrash is true.
     */
    public void setDatas(ArrayList<Map<String, Object>> mdatas, boolean autoRefrash) {
        if (this.datas.size() > 0) {
            this.datas.clear();
        }
        addDatas(mdatas, autoRefrash);
    }

    /**
     * Clamps position into 0..size, so 5 on a 3-row list becomes 3 and the row is appended at the
     * end, while -2 becomes 0.
     */
    public void addData(Map<String, Object> data, int position, boolean autoRefrash) {
        if (position < 0) {
            position = 0;
        }
        if (position > datas.size()) {
            position = datas.size();
        }

        if (datas != null) {
            datas.add(position, data);
            if (autoRefrash) {
                refresh();
            }
        }
    }

    /**
     * A null or empty batch adds nothing, but the view still refreshes when autoRefrash is set.
     */
    public void addDatas(ArrayList<Map<String, Object>> mdatas, boolean autoRefrash) {
        if (mdatas != null && mdatas.size() > 0) {
            datas.addAll(mdatas);
        }
        if (autoRefrash) {
            this.refresh();
        }
    }

    public void refresh() {
        if (exRecyclerView != null)
            exRecyclerView.refresh();
    }

    /**
     * 设置当行数据对象
     *
     * @param rowData
     */
    public void setRowData(Map<String, Object> rowData, int position, boolean autoRefrash) {
        // Positions outside 0..size-1 are ignored, and no refresh happens in that case.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        if (position < datas.size()) {
            datas.set(position, rowData);
        }
        if (autoRefrash) {
            if (exRecyclerView != null)
                exRecyclerView.refresh();
        }
    }

    public void toastShow(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public synchronized void appointList(final boolean isLoadMore) {

        // When the user is not logged in or there is no owner, this ends the loading state and
        // returns without a request.
        if (!MemData.getInstance().getLoginState()) {
            exRecyclerView.loadFinised();
            return;
        }
        if (MemData.getInstance().getTblOwner() == null) {
            exRecyclerView.loadFinised();
            return;
        }

        Object ownerid = MemData.getInstance().getTblOwner().getId();

        if (ownerid == null) {
            exRecyclerView.loadFinised();
            return;
        }


        // The request index is the current row count, not a page number. With 40 rows held, a
        // load-more sends 40 with page size 20, while a reload always sends 0.
        int pageIndex = (datas != null) ? datas.size() : 0;
        if (!isLoadMore) {
            pageIndex = 0;
        }


        // The getIsYzPerson branch asks YzPhoneServer for alarms of electridForYzMode. The other
        // branch asks WyPadServer for the owner's org alarms, filtered by isPayType.
        if (MemData.getInstance().getIsYzPerson()) {
            GetElectrAlarmsReq req = new GetElectrAlarmsReq();
            req.setPageIndex(pageIndex);
            req.setPageSize(20);
            req.setElectrid(electridForYzMode);
            YzPhoneServer.getElectrAlarms(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(
                        HttpHandler httpHandler,
                        Object tag,
                        long requestTime
                ) {
                }

                @Override
                public void onGetData(
                        Object obj,
                        int errorMode,
                        String errorMsg,
                        Object tag,
                        long requestTime
                ) {
                    // The loading state ends before any parsing, so it clears on success, on an
                    // empty page and on failure alike.
                    exRecyclerView.loadFinised();
                    if (obj != null) {

                        Map mapData = (Map) obj;
                        if (mapData != null) {
                            // 先判断
                            Map pagePRespInfo = (Map) mapData.get("page");
                            if (pagePRespInfo != null) {
                                // The expected response is a map whose "page" entry holds a
                                // "dataList" of maps. Each map is copied field by field into a
                                // TDoorAlarmMsg and then converted by getListData.
                                List<Map> dataList = (List<Map>) pagePRespInfo.get("dataList");


                                // 临时存放数据
                                ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                                if (dataList != null) {
                                    if (dataList != null && dataList.size() > 0) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            Map tempMap = dataList.get(i);

                                            TDoorAlarmMsg tDoorAlarmMsg = new TDoorAlarmMsg();
                                            DBIndenty.setValuesFromMap(tDoorAlarmMsg, tempMap);
                                            final Map<String, Object> data = getListData(tDoorAlarmMsg);

                                            datasGet.add(data);
                                        }
                                    } else {
                                        // The "no more" toast shows only on load-more. An empty
                                        // reload instead clears the rows through setDatas below.
                                        if (isLoadMore) {
                                            toastShow("没有更多了");
                                        }
                                    }
                                } else {
                                    if (isLoadMore) {
                                        toastShow("没有更多了");
                                    }
                                }
                                // A reload replaces datas and a load-more appends, and both
                                // refresh even when the batch is empty.
                                if (isLoadMore) {
                                    addDatas(datasGet, true);
                                } else {
                                    setDatas(datasGet, true);
                                }
                            } else {
                                // In this branch a missing page keeps the current rows and shows a
                                // toast.
                                toastShow("没有相关信息");
                            }
                        }

                    } else {
                        // A null result keeps the existing rows, and only a retry toast is shown.
                        toastShow("获取失败,请重试");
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
            }, true);
        } else {
            GetOrgAlarmsReq req = new GetOrgAlarmsReq();
            req.setPageIndex(pageIndex);
            req.setPageSize(20);
            // The org id comes from the owner object that was checked for null at the top of
            // appointList.
            req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
            req.setStatus(isPayType);
            WyPadServer.getOrgElectrAlarms(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(
                        HttpHandler httpHandler,
                        Object tag,
                        long requestTime
                ) {
                }

                @Override
                public void onGetData(
                        Object obj,
                        int errorMode,
                        String errorMsg,
                        Object tag,
                        long requestTime
                ) {
                    exRecyclerView.loadFinised();
                    if (obj != null) {

                        Map mapData = (Map) obj;
                        if (mapData != null) {
                            // 先判断
                            Map pagePRespInfo = (Map) mapData.get("page");
                            // In this branch a missing page leaves datas unchanged and shows no
                            // toast.
                            if (pagePRespInfo != null) {
                                List<Map> dataList = (List<Map>) pagePRespInfo.get("dataList");


                                // 临时存放数据
                                ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                                if (dataList != null) {
                                    if (dataList != null && dataList.size() > 0) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            Map tempMap = dataList.get(i);

                                            TDoorAlarmMsg tDoorAlarmMsg = new TDoorAlarmMsg();
                                            DBIndenty.setValuesFromMap(tDoorAlarmMsg, tempMap);
                                            final Map<String, Object> data = getListData(tDoorAlarmMsg);

                                            datasGet.add(data);
                                        }
                                    } else {
                                        if (isLoadMore) {
                                            toastShow("没有更多了");
                                        }
                                    }
                                } else {
                                    if (isLoadMore) {
                                        toastShow("没有更多了");
                                    }
                                }
                                if (isLoadMore) {
                                    addDatas(datasGet, true);
                                } else {
                                    setDatas(datasGet, true);
                                }
                            }
                        }

                    } else {
                        toastShow("获取失败,请重试");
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
            }, true);
        }


    }

    /**
     * Builds the display map read by onBindViewHolder. If cTime1 is null the current time is
     * formatted instead, so such a record shows the moment it was loaded.
     */
    public Map<String, Object> getListData(TDoorAlarmMsg sourceData) {


        Map<String, Object> data = new HashMap<String, Object>();

        if (sourceData.getcTime1() != null) {
            String time = TimeUtils.getDateString(sourceData.getcTime1().getTime(), "yyyy年MM月dd日 HH:mm");
            data.put("time", time);
        } else {
            String time = TimeUtils.getDateString(new Date().getTime(), "yyyy年MM月dd日 HH:mm");
            data.put("time", time);
        }


        data.put("addr", sourceData.getcElectrname());


        // State codes "0", "1" and "2" map to the three labels that onBindViewHolder matches for
        // icons. Any other value, including null, stays "未知".
        String cfeerelation = sourceData.getcState();


        String tstate = "未知";

        if ("0".equalsIgnoreCase(cfeerelation)) {
            tstate = "报警";
        } else if ("1".equalsIgnoreCase(cfeerelation)) {
            tstate = "求助";
        } else if ("2".equalsIgnoreCase(cfeerelation)) {
            tstate = "已处理";
        }
        data.put("state", tstate);


        // The full record is kept under "sourcedata", so click listeners can reach fields the row
        // does not display.
        data.put("sourcedata", sourceData);

        return data;
    }

}
