package app.module.activity.sqggpage;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.datasystem.TblNoticeState;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * 公告列表页面
 */

public class SqggListPageView extends RelativeLayout{
    /**
     * Backing list for the adapter. Each row is a map built by itemInstance, and the adapter reads
     * it by position with no copy in between.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();
    public ExRecyclerView recyclerView;
    HttpHandler httpHandler = null;
    String communityuid;
    String orgid;

    public SqggListPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SqggListPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SqggListPageView(Context context) {
        this(context, null);
    }

    SqggListPageView.OnListClickListener onListClickListener;

    public SqggListPageView.OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(SqggListPageView.OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    public void initView(){
        recyclerView = new ExRecyclerView(getContext());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // In the layout editor, list setup stops here, so the preview never touches MemData or
        // starts a notice request.
        if(isInEditMode()){
            return;
        }
        initList();
    }

    private void initList(){
        LinearLayoutManager linear = new LinearLayoutManager(getContext());
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(linear);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRecylerViewAdater(new SqggListPageView.RecylerViewAdapter());
        recyclerView.setEnableShowBottomPullView(true);
        recyclerView.setEnableShowTopPullView(true);
        // A top pull reloads from page 1. A bottom pull appends the next page.
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                listNotice(!isTopLoad);
            }
        });
    }

    /**
     * Keys are "time", "title", "readflag" and "datasource". The adapter ignores "readflag" and
     * looks up the read state again from the raw item kept under "datasource".
     */
    public static Map<String, Object> itemInstance(String time, String title, boolean readflag, Object datasource){
        Map<String, Object> data = new HashMap<>();
        data.put("time", time);
        data.put("title", title);
        data.put("readflag", readflag);
        data.put("datasource", datasource);
        return data;
    }

    private int getDatasCount(){
        int size = datas.size();
        return size;
    }

    /**
     * Returns null for an index outside the list, including any index on an empty list.
     */
    public Map<String, Object> getItemData(int index){
        Map<String, Object> data = null;
        if(index >= 0 && index < datas.size()){
            data = datas.get(index);
        }
        return data;
    }

    /**
     * Replaces the contents. A null or empty list leaves the view empty.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean bRefresh){
        if(this.datas.size() > 0) {
            this.datas.clear();
        }

        addDatas(datas, bRefresh);
    }

    /**
     * Appends. Null or empty input adds nothing, but the list is still refreshed when bRefresh is
     * set.
     */
    public void addDatas(ArrayList<Map<String, Object>> datas, boolean bRefresh){
        if(datas != null && datas.size() > 0){
           this.datas.addAll(datas);
        }

        if(bRefresh && recyclerView != null){
            recyclerView.refresh();
        }
    }

    /**
     * An index outside the current list is ignored. Rows are replaced only, never added.
     */
    public void setRowData(Map<String, Object> tblHouse, int index,boolean bRefresh){
        if(index < 0 || index >= datas.size()){
            return;
        }

        if(index < datas.size()){
            datas.set(index, tblHouse);
        }

        if(bRefresh && recyclerView != null ){
            recyclerView.refresh();
        }
    }

    public void toastShow(String msg){
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing unless a user is logged in and the owner has a non-empty orgid. In that case no
     * request is sent and no message is shown.
     */
    public void listNotice(final boolean bMore){
        boolean bLogin = MemData.getInstance().getLoginState();
        if(!bLogin){
            recyclerView.loadFinised();
            return;
        }

        if(MemData.getInstance().getTblOwner() != null){
            // The owner id, kept as text, is the key for read-state lookups in the adapter.
            communityuid = String.valueOf(MemData.getInstance().getTblOwner().getId());

            if(MemData.getInstance().getTblOwner() != null){
                orgid = MemData.getInstance().getTblOwner().getOrgid();
            }

            if(!TextUtils.isEmpty(orgid)){
                // Pages are 1-based with 4 rows each. With 8 rows loaded, a bottom pull asks for
                // page 3. With 9 rows it asks for page 4 (9 / 4 + 2).
                int pageIndex = 0;
                int pageSize = 4;

                // a partly filled last page is skipped when loading more
                if(datas.size() % pageSize == 0){
                    if(bMore) {
                        pageIndex = (datas.size() / pageSize) + 1;
                    }else{
                        pageIndex = 1;
                    }
                }else{
                    if(bMore) {
                        pageIndex = (datas.size() / pageSize ) + 2;
                    }else{
                        pageIndex = 1;
                    }
                }

                CommonServer.listNotice(orgid, pageIndex, pageSize, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                        // The handler is kept so onGetData can tell whether the request was
                        // cancelled.
                        SqggListPageView.this.httpHandler = httpHandler;
                    }

                    @Override
                    public void onGetData(Object o, int i, String strMsg, Object data, long l) {
                        // Ends the pull indicator first, so it stops on every outcome, including
                        // dropped results.
                        recyclerView.loadFinised();

                        // This checks the stored field. Results are dropped when no handler was
                        // stored or it was cancelled.
                        if (httpHandler != null && !httpHandler.isCancelled()) {
                            if (o != null) {
                                Map<String, Object> mapData = (Map<String, Object>) o;
                                if (CommonServer.isSuccess(mapData)) {
                                    // The expected response shape is notices.dataList, a list of
                                    // maps.
                                    Map<String, Object> resultMap = (Map<String, Object>) mapData.get("notices");
                                    if (resultMap != null) {
                                        List<Map<String, Object>> dataSource = (List<Map<String, Object>>) resultMap.get("dataList");
                                        if (dataSource != null && dataSource.size() > 0) {
                                            ArrayList<Map<String, Object>> datasGet = new ArrayList<>();
                                            String stime = "";
                                            for (int index = 0; index < dataSource.size(); index++) {
                                                Map<String, Object> item = dataSource.get(index);

                                                Object objcreatedate = item.get("cCreatedate");
                                                if (objcreatedate != null) {
                                                    long ltime = 0l;
                                                    // The creation date may arrive as Long or Double.
                                                    // Any other type leaves 0, and no date is set.
                                                    if (objcreatedate instanceof Long) {
                                                        ltime = (long) objcreatedate;
                                                    } else if (objcreatedate instanceof Double) {
                                                        ltime = ((Double) objcreatedate).longValue();
                                                    }

                                                    if (ltime != 0l) {
                                                        // Converts milliseconds to a date string. For
                                                        // example, 0 is skipped and 86400000 becomes a date
                                                        // one day after the epoch.
                                                        stime = TimeUtils.getDateString(ltime, "yyyy-MM-dd");
                                                    }
                                                }

                                                String title = (String) item.get("cTitle");

                                                // A placeholder only. The real read state is looked
                                                // up per row at bind time.
                                                Boolean readflag = false;

                                                Map<String, Object> tag = itemInstance(stime, title, readflag, item);
                                                datasGet.add(tag);
                                            }

                                            // A bottom pull appends. A refresh replaces the whole
                                            // list.
                                            if (bMore) {
                                                addDatas(datasGet, true);
                                            } else {
                                                setDatas(datasGet, true);
                                            }
                                        } else {
                                            // An empty page gives "no more" when loading more and
                                            // "no notices" on refresh. The existing rows are kept
                                            // either way.
                                            if (bMore) {
                                                toastShow("没有更多了");
                                            } else {
                                                toastShow("没有公告信息");
                                            }
                                        }
                                    } else {
                                        if (bMore) {
                                            toastShow("没有更多了");
                                        } else {
                                            toastShow("没有公告信息");
                                        }
                                    }
                                } else {
                                    String msg = CommonServer.getErrorMessage(mapData);
                                    toastShow(msg);
                                }
                            } else {
                                toastShow("获取失败,请重试");
                            }
                        }

                        // Clears the stored handler, so a late callback with no new handler is
                        // ignored.
                        httpHandler = null;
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
                recyclerView.loadFinised();
            }
        } else {
            recyclerView.loadFinised();
        }
    }

    public interface OnListClickListener{
        void onClicked(int itemposition, Map<String, Object> data);
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<SqggListPageView.RecylerViewHolder> {
        @Override
        public SqggListPageView.RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SqggListPageView.RecylerViewHolder holder = null;
            {
                int layoutId = Res.layout.page_sqgg_list_row_view;
                try {
                    // Inflated with no parent, so the row's own layout params from the XML are not
                    // applied.
                    View view =  inflate(parent.getContext(), layoutId, null);
                    if (view != null) {
                        holder = new SqggListPageView.RecylerViewHolder(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(SqggListPageView.RecylerViewHolder holder, int position) {
            try {
                Map<String, Object> mapData = getItemData(position);
                if (holder.redDot != null) {
                    // The dot defaults to visible (unread). It is shown when the lookup is skipped
                    // because the id or orgid is still empty.
                    Boolean readflag = false;
                    Object datasource = mapData.get("datasource");
                    if(datasource != null
                    && !TextUtils.isEmpty(communityuid)
                    && !TextUtils.isEmpty(orgid)) {
                        String noticeid = (String) ((Map<String, Object>) datasource).get("id");
                        readflag = TblNoticeState.findData(communityuid, noticeid);
                    }

                    // A null lookup result hides the dot. true hides it and false shows it.
                    if(readflag != null && readflag instanceof Boolean){
                        holder.redDot.setVisibility(readflag ? View.INVISIBLE : View.VISIBLE);
                    }else{
                        holder.redDot.setVisibility(View.INVISIBLE);
                    }
                }

                Object title = mapData.get("title");
                if(holder.detailTextView != null){
                    holder.detailTextView.setText(title != null ? title.toString() : "");
                }

                Object time = mapData.get("time");
                if(holder.timeTextView != null){
                    holder.timeTextView.setText( time != null ? time.toString() : "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder{

        public View contnetView;
        public TextView detailTextView;
        public TextView timeTextView;
        public View underLine;
        public View redDot;

        public RecylerViewHolder(final View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;

            detailTextView = (TextView) contnetView.findViewById(Res.id.detailTextView);
            timeTextView = (TextView) contnetView.findViewById(R.id.timeTextView);
            underLine = contnetView.findViewById(R.id.underLine);
            redDot = contnetView.findViewById(R.id.redDot);
            contnetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onListClickListener != null){
                        // Uses the layout position. An out-of-range position passes null data to
                        // the listener.
                        int itemposition = getLayoutPosition();
                        Map<String, Object> data = getItemData(itemposition);
                        onListClickListener.onClicked(itemposition, data);
                    }
                }
            });
        }
    }
}
