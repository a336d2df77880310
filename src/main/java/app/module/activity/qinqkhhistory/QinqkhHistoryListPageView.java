/*
 * Shows a pull-to-refresh, paged list of door alarm messages inside a RelativeLayout. initView
 * builds an ExRecyclerView whose pull listener, like show1, calls appointList. appointList checks
 * the login state held in MemData, sends one of two server requests, and in the callback turns
 * each returned map into a TDoorAlarmMsg and then into a row map through getListData. Rows live in
 * the shared datas list: a first-page load replaces it through setDatas, a load-more appends
 * through addDatas, and both refresh the view. RecylerViewAdapter reads rows back through
 * getDatasCount and getItemData, and each RecylerViewHolder forwards clicks to the
 * OnListClickListener.
 */
package app.module.activity.qinqkhhistory;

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
import com.elbebex.transfer.common.door.req.GetFamilyPlanAlarmsReq;
import com.elbebex.transfer.common.door.req.GetOrgAlarmsReq;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * 消息页面
 */
public class QinqkhHistoryListPageView extends RelativeLayout {
    /**
     * Created in initView, which every constructor runs, so appointList and its callbacks can call
     * loadFinised on it without a null check.
     */
    public  ExRecyclerView          exRecyclerView;
    /**
     * Read when each view holder is constructed, so it must be set before rows are first created;
     * holders built while it is null never get a row click handler.
     */
    OnListClickListener             onListClickListener;
    /**
     * Stays true until the first show1 call, so the first show always triggers a load.
     */
    boolean                         firstShow   = true;
    /**
     * Every constructor chains here, so initView runs exactly once per instance, before any load
     * can start.
     */
    public QinqkhHistoryListPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    
        initView();
    }
    
    public QinqkhHistoryListPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public QinqkhHistoryListPageView(Context context) {
        this(context, null);
    }
    /**
     * Sent as the family plan id only in the branch taken when MemData reports getIsYzPerson; it
     * must be set before appointList runs for that branch.
     */
    public String planidForYZ;
    /**
     * Sent as the request status in the organisation branch. When it equals "1", new holders
     * attach a click handler to pjButton; it is read at holder construction, so changing it later
     * does not affect holders already built.
     */
    public String isPayType="0";
    /**
     * Sets up a vertical list filling this layout, with both pull views enabled so the user can
     * pull down to reload or pull up to load more.
     */
    public void initView() {
        exRecyclerView = new ExRecyclerView(getContext());
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        
        addView(exRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                // A top pull (isTopLoad true) calls appointList(false), which reloads the first
                // page; a bottom pull calls appointList(true), which appends the next rows.
                appointList(!isTopLoad);
            }
        });
    }
    
    /**
     * Loads the first page on the first call, when reload is requested, or when the list is empty;
     * for example show1(false) with rows already loaded does nothing.
     */
    public void show1(boolean reload){
        if(firstShow || reload || getDatasCount()<=0){
            firstShow = false;
            appointList(false);
        }
    }
    
    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }
    
    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }
    
    /**
     * Backing rows, each a map with keys time, addr, state and sourcedata built by getListData;
     * the adapter reads it directly, so change it only through the methods below and refresh
     * afterwards.
     */
    ArrayList<Map<String, Object>>  datas       = new ArrayList<>();
    
    private int getDatasCount() {
        int count = datas.size();
        return count;
    }
    
    /**
     * Returns null instead of throwing when position is outside 0..size-1, such as the -1 that
     * getLayoutPosition gives for a holder not currently laid out.
     */
    public Map<String, Object> getItemData(int position) {
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }
    
    /**
     * Clears the current rows and appends the new ones through addDatas, so passing null or an
     * empty list leaves the list empty.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean refresh) {
        if (this.datas.size() > 0) {
            this.datas.clear();
        }
        addDatas(datas, refresh);
    }
    
    /**
     * Clamps position into 0..size before inserting, e.g. -3 becomes 0 and size+5 becomes size, so
     * the insert cannot throw an index exception.
     */
    public void addData(Map<String, Object> rowData, int position, boolean refresh) {
        if (position < 0) {
            position = 0;
        }
        if (position > datas.size()) {
            position = datas.size();
        }
        if (datas != null) {
            datas.add(position, rowData);
            if (refresh)
                refresh();
        }
    }
    
    /**
     * Appends only a non-empty list, but still refreshes when asked, so a null or empty page still
     * redraws the view.
     */
    public void addDatas(ArrayList<Map<String, Object>> datas, boolean refresh) {
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        if (refresh) {
            refresh();
        }
    }
    
    public void refresh() {
        if (exRecyclerView != null) {
            exRecyclerView.refresh();
        }
    }
    
    /**
     * Replaces a row in place only for a valid position; an out-of-range position is ignored and
     * nothing is refreshed.
     */
    public void setRowData(Map<String, Object> rowData, int position, boolean refresh) {
        if (position >= 0 && position < datas.size()) {
            if (position < datas.size()) {
                datas.set(position, rowData);
            }
            if (refresh && exRecyclerView != null) {
                exRecyclerView.refresh();
            }
        }
    }
    
    /**
     * Receives the layout position and the row map from getItemData, which can be null when the
     * position is no longer valid.
     */
    public interface OnListClickListener {
        void onClicked(int position, Object data);
    }
    
    public void toastShow(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Synchronized on this view. Each early return still calls loadFinised, so the pull indicator
     * stops when no one is logged in or there is no owner or owner id.
     */
    public synchronized void appointList(final boolean loadMore) {
        if (MemData.getInstance().getLoginState() == false) {
            exRecyclerView.loadFinised();
            return;
        }
        if (MemData.getInstance().getTblOwner() == null) {
            exRecyclerView.loadFinised();
            return;
        }
        final Object ownerid = MemData.getInstance().getTblOwner().getId();
        if (ownerid == null) {
            exRecyclerView.loadFinised();
            return;
        }
        // The request offset is the number of rows already held: with 20 rows and loadMore true it
        // is 20, while a first-page load always sends 0.
        int pageIndex = 0;
        if (datas != null) {
            pageIndex = datas.size();
        }
        if (!loadMore) {
            pageIndex = 0;
        } 
        // One branch sends a family plan request with page size 10 and planidForYZ; the other
        // sends an organisation request with page size 20, the isPayType status, the owner's org
        // id and its isfamily flag.
        if(MemData.getInstance().getIsYzPerson()){
            GetFamilyPlanAlarmsReq req = new GetFamilyPlanAlarmsReq();
            req.setPageIndex(pageIndex);
            req.setPageSize(10);
            req.setFamilyplanid(planidForYZ);
            YzPhoneServer.getFamilyPlanAlarms(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler,Object sender, long Id) {
                    
                }
                
                @Override
                public void onGetData(Object data, int errormode, String errorstring, Object sender, long Id) {
                    // Called before any parsing, so the pull indicator stops whatever the response
                    // holds.
                    exRecyclerView.loadFinised();
                    if (data != null) {
                        Map mapData = (Map) data;
                        if (mapData != null) {
                            // Expects the response to hold a "page" map that carries a "dataList"
                            // list of maps; when "page" is absent nothing changes and no message
                            // is shown.
                            Map page = (Map) mapData.get("page");
                            if (page != null) {
                                List<Map> dataList = (List<Map>) page.get("dataList");
                                ArrayList<Map<String, Object>> datasGet = new ArrayList<>();
                                if (dataList != null) {
                                    if (dataList != null && dataList.size() > 0) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            Map tempMap = dataList.get(i);
                                            TDoorAlarmMsg  tDoorAlarmMsg = new TDoorAlarmMsg();
                                            // Loads the returned map into a new TDoorAlarmMsg
                                            // through DBIndenty, then converts it into a display
                                            // row with getListData.
                                            DBIndenty.setValuesFromMap(tDoorAlarmMsg, tempMap);
                                            datasGet.add(getListData(tDoorAlarmMsg));
                                        }
                                    }else{
                                        // An empty page during a load-more shows a short toast;
                                        // during a first-page load it shows nothing, and setDatas
                                        // below then clears the list.
                                        if(loadMore){
                                            toastShow("没有更多了");
                                        }
                                    }
                                }else{
                                    if(loadMore){
                                        toastShow("没有更多了");
                                    }
                                }
                                // Load-more appends the new rows, and a first-page load replaces
                                // everything; both refresh the list.
                                if(loadMore){
                                    addDatas(datasGet, true);
                                }else{
                                    setDatas(datasGet, true);
                                }
                            }
                        }
                        
                    } else {
                        // A null response shows a retry toast and leaves the existing rows
                        // unchanged.
                        QinqkhHistoryListPageView.this.toastShow("获取失败,请重试");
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
        }else{
            // Same paging and parsing as the family plan branch, but sent through WyPadServer with
            // the owner's organisation fields.
            GetOrgAlarmsReq req = new GetOrgAlarmsReq();
            req.setStatus(isPayType);
            req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
            req.setPageIndex(pageIndex);
            req.setPageSize(20);
            String isfamily=MemData.getInstance().getTblOwner().getIsfamily();
            WyPadServer.getOrgFamilyPlanAlarms(req,isfamily, Map.class, new DataManagerInterface() {
    
                @Override
                public void onGetHttpHanler(HttpHandler handler, Object sender, long Id) {
    
                }
    
                @Override
                public void onGetData(Object data, int errormode, String errorstring, Object sender, long Id) {
                    // Stops the pull indicator first, then parses the response exactly as the
                    // other branch does.
                    exRecyclerView.loadFinised();
                    if (data != null) {
                        Map mapData = (Map) data;
                        if (mapData != null) {
                            Map page = (Map) mapData.get("page");
                            if (page != null) {
                                List<Map> dataList = (List<Map>) page.get("dataList");
                                ArrayList<Map<String, Object>> datasGet = new ArrayList<>();
                                if (dataList != null) {
                                    if (dataList != null && dataList.size() > 0) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            Map tempMap = dataList.get(i);
                                            TDoorAlarmMsg  tDoorAlarmMsg = new TDoorAlarmMsg();
                                            DBIndenty.setValuesFromMap(tDoorAlarmMsg, tempMap);
                                            datasGet.add(getListData(tDoorAlarmMsg));
                                        }
                                    }else{
                                        if(loadMore){
                                            toastShow("没有更多了");
                                        }
                                    }
                                }else{
                                    if(loadMore){
                                        toastShow("没有更多了");
                                    }
                                }
                                if(loadMore){
                                    addDatas(datasGet, true);
                                }else{
                                    setDatas(datasGet, true);
                                }
                            }
                        }
        
                    } else {
                        QinqkhHistoryListPageView.this.toastShow("获取失败,请重试");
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
     * Builds one display row. A null cTime1 falls back to the current time, so such a row shows
     * when it was loaded. State codes "0", "1" and "2" get their labels and any other code gets
     * the default label. The source object is stored too, so binding can reread the raw state.
     */
    public Map<String, Object> getListData(TDoorAlarmMsg sourceData){
        Map<String, Object> map = new HashMap<>();
        if(sourceData.getcTime1()!=null){
            map.put("time", TimeUtils.getDateString(sourceData.getcTime1().getTime(), "yyyy年MM月dd日 HH:mm"));
        }else {
            map.put("time", TimeUtils.getDateString(new Date().getTime(), "yyyy年MM月dd日 HH:mm"));
        }
        map.put("addr", sourceData.getcElectrname());
        String state=sourceData.getcState();
        String tstate="未知";
        if("0".equalsIgnoreCase(state)){
            tstate="报警";
        }else if("1".equalsIgnoreCase(state)){
            tstate="求助";
        }else if("2".equalsIgnoreCase(state)){
            tstate="已处理";
        }
        map.put("state",tstate );
        map.put("sourcedata", sourceData);
        return map;
    }
    
    /**
     * Uses a single view type and takes its count and rows from the outer view's datas list.
     */
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        
        @Override
        public int getItemCount() {
            int count = QinqkhHistoryListPageView.this.getDatasCount();
            return count;
        }
        
        /**
         * Inflates the row layout without a parent; if inflation throws, the exception is printed
         * and a null holder is returned.
         */
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh = null;
            int layoutId=Res.layout.user_huipt_list_row_view;
            try {
                View view = View.inflate(parent.getContext(), layoutId, null);
                if (view != null) {
                    vh = new RecylerViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return vh;
        }
        
        /**
         * Rebuilds the state label from the stored TDoorAlarmMsg for codes "0" to "4" and also
         * sets the matching icon. For any other code, the label getListData stored is kept and the
         * icon is not set. Any exception while binding, including a null row, is printed and the
         * row is left as it was.
         */
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                Map<String, Object> mapData = getItemData(position);
                Object time = mapData.get("time");
                Object col2 = mapData.get("addr");
                Object o = mapData.get("state");
                TDoorAlarmMsg sourceData = (TDoorAlarmMsg) mapData.get("sourcedata");

                //0报警，1求助，2已处理，3处理中，4未处理
                String state = sourceData.getcState();
                if ("0".equalsIgnoreCase(state)) {
                    o = "报警";
                    holder.iconView.setImageObject(Res.mipmap.alarm_alarming);
                }else if ("1".equalsIgnoreCase(state)) {
                    o="求助";
                    holder.iconView.setImageObject(Res.mipmap.alarm_help);
                }else if ("2".equalsIgnoreCase(state)) {
                    o="已处理";
                    holder.iconView.setImageObject(Res.mipmap.alarm_complete);
                }else if ("3".equalsIgnoreCase(state)) {
                    o="处理中";
                    holder.iconView.setImageObject(Res.mipmap.alarm_processing);
                }else if ("4".equalsIgnoreCase(state)) {
                    o="未处理";
                    holder.iconView.setImageObject(Res.mipmap.alarm_unprocessed);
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
                // The label follows a fixed prefix; for example a state of "3" shows the prefix
                // followed by the label chosen in the "3" branch above.
                String cost = "状态："+o;
                holder.costView.setText(cost);
                // Hides the state icon, button and state view on every bind; the null checks cover
                // a row layout where findViewById finds no view with that id.
                if(holder.stateIconView!=null){holder.stateIconView.setVisibility(GONE);};
                if(holder.pjButton!=null){holder.pjButton.setVisibility(GONE);};

                if(holder.stateView!=null){holder.stateView.setVisibility(GONE);};
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
    }
    
    /**
     * Looks up the row's child views by id. Any exception during the lookups is swallowed, so the
     * remaining fields stay null, and binding checks some of them before use.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public UILImageView iconView;
        public TextView        timeView;
        public TextView        addrView;
        public TextView        costView;
        public TextView        stateView;
        public UILImageView stateIconView;
        public Button pjButton;
        public View                 contnetView;
        public View hptqrcodeicon;
        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            try {
                this.iconView =  (UILImageView) contnetView.findViewById(Res.id.iconView);
                this.timeView = (TextView) contnetView.findViewById(Res.id.timeView);
                this.costView = (TextView) contnetView.findViewById(Res.id.costView);
                this.addrView = (TextView) contnetView.findViewById(Res.id.addrView);
                this.stateView = (TextView) contnetView.findViewById(Res.id.stateView);
                this.stateIconView =(UILImageView)contnetView.findViewById(Res.id.stateIconView);
                this.hptqrcodeicon = contnetView.findViewById(Res.id.hptqrcodeicon);
                // INVISIBLE hides the view but keeps its space in the row layout.
                if(hptqrcodeicon!=null){
                    hptqrcodeicon.setVisibility(INVISIBLE);
                }
                this.pjButton = (Button) contnetView.findViewById(Res.id.pjButton);
            }catch (Exception e){}
            
            
            // Attaches the row click handler only if a listener exists now. The click rereads the
            // layout position, so the row data matches where the row currently sits.
            if (onListClickListener != null) {
                contnetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListClickListener != null) {
                            int position = getLayoutPosition();
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked(position, data);
                        }
                    }
                });
            }
            // When isPayType is "1", the button forwards clicks to the same listener call as a row
            // click.
            if("1".equals(isPayType) && pjButton != null){
                pjButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         if (onListClickListener != null) {
                                int position = getLayoutPosition();
                                Map<String, Object> data = getItemData(position);
                                onListClickListener.onClicked(position, data);
                            }
                    }
                });
    
            }
        }
    }
    
    
}
