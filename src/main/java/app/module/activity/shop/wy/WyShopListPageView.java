/*
 * Shows one pageable list of property-fee bills in a RelativeLayout, using an ExRecyclerView whose
 * pull-down and pull-up gestures both call appointList. appointList reads the logged-in owner from
 * MemData and asks CommonServer.propertyFee for one page of 20 records filtered by isPayType. It
 * converts each record into a display map with getListData(TDoorPropertyFee), then either replaces
 * or extends datas. The adapter and view holder read datas through getDatasCount and getItemData,
 * so datas is the state shared by loading, binding and click handling. isPayType should be set
 * before the first load, because both the request and the row formatting read it.
 */
package app.module.activity.shop.wy;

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

import com.elbebex.server.common.model.TDoorPropertyFee;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

public class WyShopListPageView extends RelativeLayout {
    /**
     * Created in initView. It carries the RecyclerView, the pull gestures and the loading state
     * that every exit path of appointList ends with loadFinised.
     */
    public ExRecyclerView exRecyclerView;
    OnListClickListener onListClickListener;
    /**
     * Lets show1 run its load only once unless forced, so revisiting a tab keeps the rows it
     * already has.
     */
    boolean firstShow = true;
    /**
     * "0" selects unpaid behaviour: deadline text, overdue marking and the unhandled or
     * out-of-date icon. Any other value formats and draws rows as paid. The value is also sent as
     * the server filter.
     */
    public String isPayType = "0";

    public WyShopListPageView(Context context) {
        this(context, null);
    }

    public WyShopListPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public WyShopListPageView(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Backing rows for the adapter. Rows loaded by appointList use the keys time, type, addr and
     * timeAvailable, plus sourcedata and, for overdue unpaid bills, outofdate.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    public void initView() {
        exRecyclerView = new ExRecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        this.addView(exRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);
        // A top pull reloads page 0 and replaces the list. A bottom pull (isTopLoad false) appends
        // the next page.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                appointList(!isTopLoad);
            }
        });

    }

    public static Map<String, Object> getListData(String time, Object type) {
        return getListData(time, type, "");
    }

    /**
     * Builds a row under the keys col0, col1 and col2. The two-argument overload passes an empty
     * string for col2.
     */
    public static Map<String, Object> getListData(String time, Object type, String addess) {
        Map<String, Object> data = new HashMap<>();
        data.put("col0", time);
        data.put("col1", type);
        data.put("col2", addess);
        return data;
    }

    /**
     * The first call, or any call with forceRefresh, reloads page 0 and replaces datas. Later
     * unforced calls do nothing.
     */
    public void show1(boolean forceRefresh) {
        if (firstShow || forceRefresh) {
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

    private int getDatasCount() {
        int count = datas.size();
        return count;
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    public Map<String, Object> getItemData(int position) {
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    /**
     * The boolean is passed on as addDatas' refresh flag. datas is cleared first, so a null or
     * empty rows argument leaves the list empty.
     */
    public void setDatas(ArrayList<Map<String, Object>> rows, boolean normify) {
        if (datas.size() > 0) {
            datas.clear();
        }
        addDatas(rows, normify);
    }

    /**
     * 在指定位置插入一行
     */
    public void addData(Map<String, Object> rowData, int afterPosition, boolean furceFresh) {

        // Clamps the insert index into 0..size. For example, -3 becomes 0, and size+5 becomes
        // size, which appends.
        if (afterPosition < 0) afterPosition = 0;
        if (afterPosition > datas.size()) afterPosition = datas.size();
        if (datas != null) {
            {
                datas.add(afterPosition, rowData);
                if (furceFresh) refresh();
            }
        }
    }

    /**
     * 默认到最后一排
     */
    public void addDatas(ArrayList<Map<String, Object>> rows,boolean furceFresh) {
        // Null or empty input adds nothing, but the refresh below still runs when requested.
        if (rows != null && rows.size() > 0) {
            datas.addAll(rows);
        }
        if(furceFresh)   refresh();
    }
    public void refresh(){
        if (exRecyclerView != null) {
            exRecyclerView.refresh();
        }
    }

    /**
     * An out-of-range position changes nothing and skips the refresh.
     */
    public void setRowData(Map<String, Object> row, int position, boolean refresh) {
        if (position >= 0 && position < datas.size()) {
            if (position < datas.size()) {
                datas.set(position, row);
            }
            if (refresh) if (exRecyclerView != null) exRecyclerView.refresh();
        }
    }
    public void toastShow(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * isAppend false requests page 0 and replaces datas. isAppend true requests the page after the
     * rows already held and appends the result.
     */
    public synchronized void appointList(final boolean isAppend) {
        // Returns quietly when logged out, when there is no owner or when the owner id is missing,
        // ending the loading state first.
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
        // 每页 20 条，追加加载时按已有条数推算下一页
        int pageIndex = 0;
        // Worked numbers: with 40 rows an append asks for page 40/20 = 2; with 45 rows it asks for
        // 45/20 + 1 = 3. A non-append request stays at page 0.
        if (datas.size() % 20 == 0) {
            if (isAppend) {
                pageIndex = datas.size() / 20;
            }
        } else {
            if (isAppend) {
                pageIndex = datas.size() / 20 + 1;
            }
        }

        // The owner id is cast to Integer, so the owner id must be an Integer here. The call
        // passes the pay-type filter, page index, page size 20, the expected response class and
        // both callbacks.
        CommonServer.propertyFee((Integer) ownerid, isPayType, pageIndex,
                20, Map.class,
                new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler,
                                                Object tag, long requestTime) {

                    }

                    @Override
                    public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                        // The loading state ends before parsing on every response, so a failed or
                        // empty reply still stops the pull animation.
                        exRecyclerView.loadFinised();
                        if (data != null) {
                            // The expected reply is a map whose "list" entry is a map holding
                            // "dataList", a list of record maps. If "list" is missing, datas stays
                            // as it was and no toast appears.
                            Map<String, Object> source = (Map<String, Object>) data;
                            if (source != null) {
                                Map<String, Object> listResult = (Map<String, Object>) source
                                        .get("list");
                                if (listResult != null) {
                                    List<Map> datasGet = (List<Map>) listResult.get("dataList");
                                    ArrayList<Map<String, Object>> normifyDatas =
                                            new ArrayList<>();
                                    if (datasGet != null) {
                                        if (datasGet != null) {
                                            if (datasGet.size() > 0) {
                                                for (int index = 0; index < datasGet.size(); index++) {
                                                    // Each raw map and a new TDoorPropertyFee go to
                                                    // DBIndenty.setValuesFromMap. The fee is then
                                                    // converted by getListData into the display row
                                                    // shape.
                                                    Map<String, Object> tempMap = datasGet.get(index);
                                                    TDoorPropertyFee tDoorPropertyFee =
                                                            new TDoorPropertyFee();
                                                    DBIndenty.setValuesFromMap(tDoorPropertyFee,
                                                            tempMap);
                                                    Map<String, Object> resultDatas =
                                                            getListData(tDoorPropertyFee);
                                                    normifyDatas.add(resultDatas);
                                                }
                                            } else {
                                                // An empty page shows a toast only when appending.
                                                // On a reload nothing is shown, and the empty result
                                                // below still replaces datas, clearing the list.
                                                if (isAppend) {
                                                    toastShow("没有更多了");
                                                }
                                            }
                                        }
                                    } else {
                                        if (isAppend) {
                                            toastShow("没有更多了");
                                        }
                                    }

                                    // Both paths pass true, so the RecyclerView refreshes after
                                    // every parsed reply.
                                    if (isAppend) {
                                        addDatas(normifyDatas,true);
                                    } else {
                                        setDatas(normifyDatas,true);
                                    }

                                }
                            }
                        } else {
                            // A null reply shows a retry toast and leaves datas untouched.
                            toastShow("获取失败,请重试");
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    // Both progress callbacks return null for the message and the context.
                    @Override
                    public Object onShowMsg() {
                        return null;
                    }

                    @Override
                    public Context onContext() {
                        return null;
                    }
                }, true);
    }

    /**
     * Builds three identical fixed sample rows with the same keys the adapter reads.
     */
    public ArrayList<Map<String, Object>> items() {
        ArrayList<Map<String, Object>> datas = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        map = new HashMap<>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        map = new HashMap<>();
        map.put("time", "2010-99-99");
        map.put("type", "物业费");
        map.put("addr", "202室");
        map.put("timeAvailable", "11。9之前缴费");
        datas.add(map);
        return datas;
    }

    /**
     * The row's time comes from cAddtime, or from the current time when cAddtime is null. Both use
     * the same pattern. type comes from cLedgername and addr from cName. sourcedata keeps the fee
     * object so click handlers can read its id.
     */
    public Map<String, Object> getListData(TDoorPropertyFee sourceData) {
        Map<String, Object> map = new HashMap<>();
        if (sourceData.getcAddtime() != null) {
            map.put("time", TimeUtils.getDateString(sourceData.getcAddtime().getTime(),
                    "yyyy年MM月dd日 HH:mm"));
        } else {
            map.put("time", TimeUtils.getDateString(new Date().getTime(),
                    "yyyy年MM月dd日 HH:mm"));
        }
        map.put("type", sourceData.getcLedgername());
        map.put("addr", sourceData.getcName());
        // Any isPayType other than "0" gets a fixed paid text and is never marked overdue, even if
        // its deadline has passed.
        if (!isPayType.equals("0")) {
            map.put("timeAvailable", "物业费已缴清");
        } else {
            if (sourceData.getcDeadline() != null) {
                map.put("timeAvailable", "请在" + TimeUtils.getDateString(sourceData.getcDeadline()
                        .getTime(), "yyyy-MM-dd") + "之前缴费");
            } else {
                map.put("timeAvailable", "缴费截止时间无");
            }
            if (sourceData.getcDeadline() != null) {
                // outofdate is set only when now is strictly after the deadline. A deadline one
                // day ago gets "1"; a deadline equal to now does not. Without a deadline the key
                // stays absent.
                if (new Date().getTime() > sourceData.getcDeadline().getTime()) {
                    map.put("outofdate", "1");
                }
            }
        }
        map.put("sourcedata", sourceData);
        return map;
    }

    /**
     * Receives the adapter position and that position's row map. The map can be null when
     * getItemData finds the position out of range.
     */
    public interface OnListClickListener {
        public void onClicked(int position, Object rowData);
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If inflation throws, the exception is printed and a null holder is returned.
            RecylerViewHolder viewHolder = null;
            View view = null;
            try {
                view = View.inflate(parent.getContext(), Res.layout
                        .user_wyfee_list_row_view, null);
                if (view != null) {
                    viewHolder = new RecylerViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder recylerViewHolder, int position) {
            try {
                final Map<String, Object> mapData = getItemData(position);
                Object col0 = mapData.get("time");
                Object col1 = mapData.get("type");
                Object col2 = mapData.get("addr");
                Object col3 = mapData.get("timeAvailable");
                Object col4 = mapData.get("outofdate");
                // The text colour is reset before the overdue check because holders are recycled.
                // Without the reset, an overdue colour could stay on a reused row.
                recylerViewHolder.timeAvailableView.setTextColor(getResources().getColor(R.color
                        .colorPrimaryDark));
                // For unpaid lists the unhandled icon is set first and then replaced when
                // outofdate is present.
                if (isPayType.equals("0")) {
                    recylerViewHolder.iconView.setImageObject(Res.mipmap.wy_fee_unhandle);
                    if (col4 != null) {
                        recylerViewHolder.iconView.setImageObject(Res.mipmap
                                .wy_fee_outofdate);
                        recylerViewHolder.timeAvailableView.setTextColor(getResources().getColor(Res
                                .color.textcolor_fk_list_row_state_2));
                    }
                } else {
                    recylerViewHolder.iconView.setImageObject(Res.mipmap.wy_fee_handled);
                }
                // Missing values show as empty text rather than "null".
                recylerViewHolder.timeView.setText(col0 != null ? col0.toString() : "");
                recylerViewHolder.typeView.setText(col1 != null ? col1.toString() : "");
                recylerViewHolder.addrView.setText(col2 != null ? col2.toString() : "");
                recylerViewHolder.timeAvailableView.setText(col3 != null ? col3.toString() : "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one layout, so there is a single view type.
            return 0;
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder {

        public View contnetView;
        public UILImageView iconView;
        public TextView timeView;
        public TextView typeView;
        public TextView addrView;
        public TextView timeAvailableView;
        public TextView stateView;

        /**
         * Any exception from the view lookups is swallowed, so the fields from a failing lookup
         * onward stay null.
         */
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                iconView = (UILImageView) itemView.findViewById(Res.id.iconView);

                timeView = (TextView) itemView.findViewById(Res.id.timeView);
                typeView = (TextView) itemView.findViewById(Res.id.typeView);
                addrView = (TextView) itemView.findViewById(Res.id.addrView);
                timeAvailableView = (TextView) itemView.findViewById(Res.id.timeAvailableView);
                stateView = (TextView) itemView.findViewById(Res.id.stateView);
            } catch (Exception e) {

            }
            // The click handler is attached only if a listener exists when the holder is built. A
            // listener set later does not reach holders created before it.
            if (onListClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListClickListener != null) {
                            // The layout position is looked up at click time, so the row passed is
                            // the one currently shown there. It is null if that position is out of
                            // range.
                            int position = RecylerViewHolder.this.getLayoutPosition();
                            final Map<String, Object> mapData = getItemData(position);
                            onListClickListener.onClicked(position, mapData);
                        }
                    }
                });
            }
        }
    }
}
