/*
 * Shows a pull-to-refresh list of records fetched page by page for the logged-in owner, inside a
 * RelativeLayout that hosts an ExRecyclerView. A load starts from show1 or from either pull edge.
 * appointList asks the server for 20 rows at an offset, turns each returned map into a
 * TDoorVisitappoint wrapped in a map, and passes them to setDatas, which replaces or extends the
 * shared datas list before the adapter is told to redraw. The adapter and holders read rows only
 * through getItemData, so datas is the one store they share. A click listener must be set before
 * rows are created for those rows to respond to taps.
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
import app.dataweb.webserver.YzPhoneServer;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorVisitappoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * List page view whose rows come from appointList and whose clicks go to the OnListClickListener
 * set on it.
 */
public class PayFormListPageView extends RelativeLayout {
    /**
     * Wraps the RecyclerView and its top and bottom pull views; appointList calls loadFinised on
     * it after each load attempt so the pull indicator stops.
     */
    public ExRecyclerView exRecyclerView;
    OnListClickListener onListClickListener;
    /**
     * Stays true until the first show1 call, so the first load happens once per view unless a
     * reload is asked for.
     */
    boolean firstShow = true;

    public PayFormListPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PayFormListPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayFormListPageView(Context context) {
        this(context, null);
    }


    /**
     * Runs from the three-argument constructor, which the other two chain to, so every instance
     * builds its list exactly once: vertical layout, default animator, adapter, full-size child,
     * and both pull views enabled.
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
        // The pull layout's flag goes straight through as loadMore, so a top pull appends from
        // offset datas.size() and any other pull reloads from offset 0.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                appointList(isTopLoad);
            }
        });
    }

    /**
     * The first call always loads from offset 0. Later calls load only when reload is true. For
     * example, show1(false) twice sends one request, and show1(true) sends one more.
     */
    public void show1(boolean reload) {
        if (firstShow || reload) {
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

    public interface OnListClickListener {
        public void onClicked(int position, Object data);
    }

    /**
     * Row count for getItemCount, taken from the shared datas list.
     */
    private int getDatasCount() {
        int count = datas.size();
        return count;
    }

    /**
     * Returns null for any position outside the list, for example -1 from a holder no longer
     * bound, or datas.size(). Callers must handle null.
     */
    public Map<String, Object> getItemData(int position) {
        Map<String, Object> data = null;
        if (position >= 0 && position < datas.size()) {
            data = datas.get(position);
        }
        return data;
    }

    /**
     * With loadMore false the list is cleared first, even when the new list is null or empty, so
     * an empty first page empties the view. With loadMore true the old rows stay and new ones are
     * appended. Nothing here notifies the adapter; the caller does that.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean loadMore) {
        if (!loadMore) {
            this.datas.clear();
        }
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Delegates to the ExRecyclerView. It is skipped only while exRecyclerView is still null.
     */
    public void refresh() {
        if (exRecyclerView != null) {
            exRecyclerView.refresh();
        }
    }

    public void toastShow(String text)
    {
        Toast.makeText(getContext(),text,Toast.LENGTH_SHORT).show();
    }

    /**
     * Backing list for the adapter. Each entry is a map built by getListData. appointList reads
     * its size as the next page offset.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh = null;
            // Every row uses this one layout, matching the single view type 0 from
            // getItemViewType.
            int layoutId = Res.layout.activity_payform_list_row_view;
            try {
                // If inflation throws, the trace is printed and null is returned instead of a
                // holder.
                View itemRowView = View.inflate(parent.getContext(), layoutId, null);
                if (itemRowView != null) {
                    vh = new RecylerViewHolder(itemRowView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                // Reads seven keys from the row map. String.valueOf shows a missing or null value
                // as the text "null". Any exception, such as a null map for an out-of-range
                // position, is printed, and the row keeps whatever text it had.
                Map<String, Object> mapData = getItemData(position);
                Object col0 = mapData.get("code"); //编号
                Object col1 = mapData.get("title"); //标题
                Object col2 = mapData.get("type"); //type
                Object col3 = mapData.get("time");
                Object col4 = mapData.get("state");
                Object col5 = mapData.get("totalPay");
                Object col6 = mapData.get("timeAvailable");
                //set data
                holder.codeView.setText(String.valueOf(col0));
                holder.titleView.setText(String.valueOf(col1));
                holder.typeView.setText(String.valueOf(col2));
                holder.timeView.setText(String.valueOf(col3));
                holder.stateView.setText(String.valueOf(col4));
                holder.totalPayTextView.setText(String.valueOf(col5));
                holder.timeAvailableTextView.setText(String.valueOf(col6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Always 0, so the list has one row type.
            int viewType = 0; //这里定义type
            return viewType;
        }

        @Override
        public int getItemCount() {
            // Count comes from datas, so it changes only after setDatas and a notify.
            int count = getDatasCount();
            return count;
        }
    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView codeView;
        public TextView titleView;
        public TextView typeView;
        public TextView timeView;
        public TextView stateView;
        public TextView totalPayTextView;
        public TextView timeAvailableTextView;

        /**
         * All lookups share one try block. A failed cast stops the remaining lookups and leaves
         * those fields null.
         */
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                codeView = (TextView) itemView.findViewById(Res.id.codeView);
                titleView = (TextView) itemView.findViewById(com.acker.simplezxing.R.id.titleView);
                typeView = (TextView) itemView.findViewById(Res.id.typeView);
                timeView= (TextView) itemView.findViewById(Res.id.timeView);
                stateView = (TextView) itemView.findViewById(Res.id.stateView);

                totalPayTextView = (TextView) itemView.findViewById(Res.id.totalPayTextView);
                timeAvailableTextView = (TextView) itemView.findViewById(Res.id.timeAvailableTextView);

            } catch (Exception e) {
            }
            // The click handler is attached only if a listener exists when this holder is built.
            // Holders created before setOnListClickListener stay unclickable even after a listener
            // is set. The inner check covers the listener being set to null later.
            if (onListClickListener != null) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListClickListener != null) {
                            // getLayoutPosition is read at click time, so the data matches the row
                            // now shown. A stale position gives null data through getItemData.
                            int position = getLayoutPosition();
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked(position, data);
                        }
                    }
                });
            }
        }
    }


    /**
     * Synchronized on this view. A request is sent only when logged in and an owner record exists;
     * otherwise the pull animation is just ended. With 40 rows and loadMore true it asks for 20
     * rows from offset 40; with loadMore false it asks from offset 0.
     */
    public synchronized void appointList(boolean loadMore) {

        if (MemData.getInstance().getLoginState()&&MemData.getInstance().getTblOwner()!=null) {

            Object ownerid = MemData.getInstance().getTblOwner().getId();
            YzPhoneServer.appointList(ownerid, (loadMore ? datas.size() : 0), 20, "",
                    Map.class, new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object mark, long timeStamp) {

                        }

                        @Override
                        public void onGetData(Object obj, int errornumber, String strerror, Object mark, long timeStamp) {
                            // Runs first so the pull indicator stops on every reply, failures
                            // included.
                            exRecyclerView.loadFinised();
                            if (obj != null) {
                                Map mapData = (Map) obj;
                                if (CommonServer.isSuccess(mapData)) {
                                    // A success reply without "list" leaves the rows and the
                                    // adapter untouched.
                                    Map visitappoints = (Map) mapData.get("list");
                                    if (visitappoints != null) {
                                        ArrayList<Map<String, Object>> datasGet = new ArrayList<>();
                                        List<Map> dataList = (List<Map>) visitappoints.get("dataList");
                                        if (dataList != null) {
                                            if (dataList != null && dataList.size() > 0) {
                                                for (int i = 0; i < dataList.size(); i++) {
                                                    Map source = dataList.get(i);
                                                    TDoorVisitappoint tDoorVisitappoint = new TDoorVisitappoint();
                                                    // Each source map fills a TDoorVisitappoint through
                                                    // DBIndenty.setValuesFromMap, and getListData wraps
                                                    // it as one row.
                                                    DBIndenty.setValuesFromMap(tDoorVisitappoint, source);
                                                    datasGet.add(getListData(tDoorVisitappoint));
                                                }
                                            } else {
                                                // A missing or empty dataList on a load-more shows
                                                // the no-more toast. On a reload, the empty datasGet
                                                // still reaches setDatas and clears the list.
                                                if (loadMore) {
                                                    toastShow("没有更多了");
                                                }
                                            }
                                        } else {
                                            if (loadMore) {
                                                toastShow("没有更多了");
                                            }
                                        }
                                        setDatas(datasGet, loadMore);
                                        // Needed because setDatas only changes datas and does not
                                        // notify the adapter.
                                        exRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                                    }
                                } else {
                                    // Server-side failure: the toast shows CommonServer's error
                                    // text and the rows stay as they were.
                                    toastShow(CommonServer.getErrorMessage(mapData));
                                }
                            } else {
                                // A null reply gives a retry toast and leaves the rows unchanged.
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
            exRecyclerView.loadFinised();
        }
    }

    /**
     * Each row map holds only the key "sourcedata", with the whole object as its value.
     */
    public Map<String, Object> getListData(TDoorVisitappoint sourceData) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("sourcedata", sourceData);
        return data;
    }
}
