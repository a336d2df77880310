/*
 * Shows a pull-to-refresh list of property-fee records for the logged-in owner. initView builds an
 * ExRecyclerView, and both its pull callback and show1 call appointList. appointList asks
 * CommonServer.propertyFee for a page of 20 records, starting at 0 for a refresh or at the current
 * row count for load-more. Each returned row map is copied into a TDoorPropertyFee and converted
 * by getListData into a display map, which is stored in datas and read by position in the nested
 * adapter. isPayType is sent with the request and checked again when formatting and binding, so it
 * must be set before loading.
 */
package app.module.activity.wyfeeactivity;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elbebex.server.common.model.TDoorPropertyFee;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

public class FeeListPageView extends RelativeLayout{

    public ExRecyclerView exRecyclerView;
    public FeeListPageView(Context context, AttributeSet attr) {
        this(context,attr,0);
    }
    public FeeListPageView(Context context) {
        this(context,null);
    }
    public FeeListPageView(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        initView();
    }
    /**
     * Runs from the three-argument constructor, which both other constructors delegate to, so each
     * instance builds one ExRecyclerView that fills the layout (-1, -1 are match_parent in both
     * directions).
     */
    public void initView(){
        exRecyclerView = new ExRecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        addView(exRecyclerView,new ViewGroup.LayoutParams(-1,-1));
        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);
        //加载回调
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopPull) {
                // A top pull calls appointList(false), which replaces all rows with a fresh first
                // page; a bottom pull calls appointList(true), which appends the next page.
                appointList(!isTopPull);
            }
        });
    }

    public static Map<String,Object> getListData(String itemTitleText,Object itemObject){
        return getListData(itemTitleText,itemObject,"");
    }
    /**
     * Builds a generic three-column row under keys col0, col1 and col2. The adapter here reads
     * time, type, addr, timeAvailable and outofdate instead, so these maps are never displayed by
     * this list.
     */
    public static Map<String,Object> getListData(String itemTitleText,Object itemObject,String itemContentText){
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("col0",itemTitleText);
        data.put("col1",itemObject);
        data.put("col2",itemContentText);//内容
        return data;
    }
    /**
     * Set to true so that the first show1 call always fetches, whatever the list holds.
     */
    boolean firstShow = true;

    /**
     * Fetches a fresh first page on the first call, when bol forces it, or when the list is empty;
     * otherwise the current rows are kept.
     */
    public void show1(boolean bol) {
        if(firstShow||bol||getDatasCount()<=0){
            firstShow = false;
            appointList(false);
        }
    }

    OnListClickListener onListClickListener;

    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onGridGirdListener) {
        this.onListClickListener = onGridGirdListener;
    }

    public static interface OnListClickListener{
        public void onClicked(int positon, Object data);
    }

    ArrayList<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
    private int getDatasCount(){
        int count = 0;
        count = datas.size();
        return count;
    }
    /**
     * Returns null instead of throwing for out-of-range positions, for example -1 from a holder
     * that is no longer laid out.
     */
    public Map<String,Object> getItemData(int position){
        Map<String,Object> item = null;
        int count = getDatasCount();
        if (position<0||position>=count)
            return item;
        item = datas.get(position);
        return item;
    }

    /**
     * 设置数据源
     * @param datas
     */
    public void setDatas(ArrayList<Map<String,Object>> datas, boolean isUpdateList) {
        // Clears the rows first so a refresh replaces the list rather than growing it. The
        // argument must be a different list from this.datas, or clearing would empty it before the
        // copy.
        if (this.datas.size()>0)
            this.datas.clear();
        addDatas(datas,isUpdateList);
    }
    /**
     * Clamps the index into the range 0 to size. For example, position 10 on a 3-row list inserts
     * at 3, the end.
     */
    public void addData(Map<String,Object> rowData,int position, boolean isUpdateList){
        if (position<0)
            position=0;
        if (position>datas.size())
            position = datas.size();
        if (datas!=null) {
            datas.add(position,rowData);
            if (isUpdateList)
                refresh();
        }
    }
    /**
     * A null or empty list adds nothing but still refreshes when asked, which is how an empty page
     * clears the screen after setDatas.
     */
    public void addDatas( ArrayList<Map<String,Object>> datas,boolean isUpdateList){
        if (datas!=null){
            if (datas.size()>0){
                this.datas.addAll(datas);
            }
        }
        if (isUpdateList) {
                refresh();
        }
    }
    /**
     * set one row data
     * @param rowData
     * @param position
     * @param isUpdateList
     */
    public void setRowData(Map<String,Object> rowData,int position,boolean isUpdateList){
        // Out-of-range positions are ignored, and the row is replaced in place rather than
        // inserted.
        int count = getDatasCount();
        if (position<0||position>=count)
            return;
        if (position<datas.size()) {
            datas.set(position,rowData);
        }
        if (isUpdateList){
            if (exRecyclerView!=null){
                refresh();
            }
        }
    }
    public void refresh(){
        if (exRecyclerView!=null)
            exRecyclerView.refresh();
    }
    public void toastShow(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * 基本数据
     */
    public String isPayType = "0";
    /**
     * Ends the pull indicator and returns without a request when there is no login, no owner, or
     * no owner id. Otherwise start is the paging offset: 0 on refresh and datas.size() on
     * load-more. For example, with 40 rows loaded it asks for 20 rows from offset 40.
     */
    public synchronized void appointList(final boolean isloadMore) {
        boolean islogin = MemData.getInstance().getLoginState();
        if(!islogin){
            exRecyclerView.loadFinised();
            return;
        }
        if (MemData.getInstance().getTblOwner()==null){
            exRecyclerView.loadFinised();
            return;
        }
        Object ownerId = MemData.getInstance().getTblOwner().getId();
        if (ownerId==null){
            exRecyclerView.loadFinised();
            return;
        }
        // The cast unboxes the id, so it requires the owner id to be an Integer.
        int id = (int)ownerId;
        int start = 0;
        if (isloadMore){
            int tempstart = 0;
            if (datas!=null){
                tempstart = datas.size();
            }
            start = tempstart;
        }
        DataManagerInterface dataLinstener = new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler paramHttpHandler, Object paramObject, long requestTime) {
            }

            @Override
            public void onGetData(Object paramObject, int errorMode, String errorMsg, Object sourceData, long requestTime) {
                // Ends the loading state before looking at the reply, so the pull view stops even
                // when the reply is empty or malformed.
                exRecyclerView.loadFinised();
                // Expects a map whose "list" entry is a map holding "dataList", a list of row
                // maps. A null reply shows the retry toast; a reply without "list" changes
                // nothing.
                if (paramObject!=null){
                    ArrayList<Map<String, Object>> datasGet;
                    Map<String, Object> mapData = (Map<String, Object>) paramObject;
                    if (mapData!=null){
                        Map<String,Object> lists = (Map<String, Object>) mapData.get("list");
                        if (lists!=null){
                            List<Map> dataList = (List<Map>) lists.get("dataList");
                            datasGet = new ArrayList<Map<String, Object>>();

                            // When dataList is null or empty, datasGet stays empty. On load-more
                            // this shows the no-more toast and appends nothing; on refresh it
                            // clears the list.
                            if (dataList!=null){
                                if(dataList!=null&&dataList.size()>0){
                                    for (int i=0;i<dataList.size();i++){
                                        Map<String, Object> tempMap = dataList.get(i);
                                        TDoorPropertyFee tDoorPropertyFee = new TDoorPropertyFee();
                                        // Fills the entity's fields from the raw row map, then
                                        // converts the entity into the display map the adapter
                                        // reads.
                                        DBIndenty.setValuesFromMap(tDoorPropertyFee, tempMap);
                                        datasGet.add(getListData(tDoorPropertyFee));
                                    }
                                }else{
                                    //没有更多了
                                    if (isloadMore)
                                    toastShow("没有更多了");
                                }
                            }else{
                                //没有更多了
                                if (isloadMore)
                                toastShow("没有更多了");
                            }
                            if (isloadMore){
                                addDatas(datasGet,true);
                            }else{
                                setDatas(datasGet,true);
                            }
                        }
                    }

                }else{
                    toastShow("获取失败,请重试");
                }
            }
        };
        CommonServer.WebProgressInterface progressCon = new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return null;
            }
            @Override
            public Object onShowMsg() {
                return null;
            }
        };
        // Requests 20 rows from the start offset, filtered by isPayType.
        CommonServer.propertyFee(id, isPayType, start, 20,
                Map.class, dataLinstener, progressCon, true);
    }
    /**
     * Builds three identical sample rows that use the same keys the adapter reads.
     */
    public ArrayList<Map<String, Object>> items(){
        ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        map = new HashMap<String,Object>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        map = new HashMap<String,Object>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        return datas;
    }


    /**
     * time falls back to the current time when cAddtime is null. When isPayType is not "0", the
     * row reads as settled. Otherwise it shows the deadline and sets outofdate to "1" once now is
     * past it; a deadline of yesterday, for example, marks the row overdue. The entity itself is
     * kept under "sourcedata" so click handlers can reach it.
     */
    public Map<String,Object> getListData(TDoorPropertyFee sourceData){
        Map<String,Object> map = new HashMap<String,Object>();
        if(sourceData.getcAddtime()!=null){
            map.put("time", TimeUtils.getDateString(sourceData.getcAddtime().getTime(),"yyyy年MM月dd日 HH:mm"));
        }else{
            map.put("time", TimeUtils.getDateString(new Date().getTime(),"yyyy年MM月dd日 HH:mm"));
        }
        map.put("type", sourceData.getcLedgername());
        map.put("addr", sourceData.getcName());
        //判断缴费状态
        if (!isPayType.equals("0")){
            map.put("timeAvailable", "物业费已缴清");
        }else {
            if (sourceData!=null&&sourceData.getcDeadline()!=null){
                map.put("timeAvailable","请在"+TimeUtils.getDateString(sourceData.getcDeadline().getTime(),"yyyy-MM-dd")+"之前缴费");
            }else{
                map.put("timeAvailable", "缴费截止时间无");

            }
            // outofdate is either "1" or absent, and the adapter tests only whether it is present.
            if (sourceData!=null&&sourceData.getcDeadline()!=null) {
                long dead = sourceData.getcDeadline().getTime();
                if (new Date().getTime()>dead){
                    map.put("outofdate", "1");
                }
            }
        }
        //附带数据
        map.put("sourcedata", sourceData);
        return map;
    }
    /**
     * Looks up the row's child views once per holder; a failed cast is swallowed and leaves that
     * field null.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder{
        public View contnetView;

        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            try{
                iconView = (UILImageView)contnetView.findViewById(R.id.iconView);
                timeView = (TextView)contnetView.findViewById(R.id.timeView);
                typeView = (TextView)contnetView.findViewById(R.id.typeView);
                addrView = (TextView)contnetView.findViewById(R.id.addrView);
                timeAvailableView = (TextView)contnetView.findViewById(R.id.timeAvailableView);
                stateView = (TextView)contnetView.findViewById(R.id.stateView);
            }catch (Exception ee){}
            // The click listener is attached only if onListClickListener is already set when the
            // holder is created. setOnListClickListener must therefore be called before rows are
            // first built, or those holders never report clicks.
            if (onListClickListener!=null) {
                contnetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListClickListener!=null) {
                            // Reads the position at click time, so the data passed matches the row
                            // even after inserts have shifted it.
                            int position = getLayoutPosition();
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked( position,data);
                        }
                    }
                });
            }
        }
        public UILImageView iconView;
        public TextView timeView;
        public TextView typeView;
        public TextView addrView;
        public TextView timeAvailableView;
        public TextView stateView;
    }
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder>{

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecylerViewHolder vh = null;
            int layoutId = Res.layout.user_wyfee_list_row_view;
            try {
                View v = View.inflate(viewGroup.getContext(), layoutId, null);
                if(v!=null){
                    vh = new RecylerViewHolder(v);
                }
            }catch (Exception ee){
                ThrowableExtension.printStackTrace(ee);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder viewHolder, int i) {
            try {
                Map<String, Object> data = getItemData(i);
                Object time = data.get("time");
                Object type = data.get("type");
                Object addr = data.get("addr");
                Object timeAvailable = data.get("timeAvailable");
                Object outofdate = data.get("outofdate");
                viewHolder.timeAvailableView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                if (isPayType.equals("0")){
                    viewHolder.iconView.setImageObject(Res.mipmap.wy_fee_unhandle);
                    if (outofdate!=null){
                        //已过期
                        viewHolder.iconView.setImageObject(Res.mipmap.wy_fee_outofdate);
                        viewHolder.timeAvailableView.setTextColor(getResources().getColor(R.color.textcolor_fk_list_row_state_2));
                    }
                }else {
                    viewHolder.iconView.setImageObject(Res.mipmap.wy_fee_handled);

                }

                viewHolder.timeView.setText(time!=null?time.toString():"");
                viewHolder.typeView.setText(type!=null?type.toString():"");
                viewHolder.addrView.setText(addr!=null?addr.toString():"");
                viewHolder.timeAvailableView.setText(timeAvailable!=null?timeAvailable.toString():"");
            }catch (Exception ee){
                ThrowableExtension.printStackTrace(ee);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the rows in datas directly, so changes to datas appear only after refresh.
            return FeeListPageView.this.getDatasCount();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }
}
