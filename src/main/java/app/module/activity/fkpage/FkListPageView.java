/*
 * Shows one of three visitor lists in a pull-to-refresh view, chosen by detailType: appointment
 * records and access requests loaded page by page from YzPhoneServer, or door-opening history
 * loaded from YzSecretServer with a locally cached first page. The show methods set detailType and
 * start the first load. After that, top and bottom pulls on the ExRecyclerView call appointList or
 * listVisitrecHis to reload or append. Each server record is turned into a String-keyed map by a
 * getListData overload and kept in datas, which the inner adapter binds to one of three row
 * layouts picked by the same detailType. Agree and refuse buttons on request rows call
 * confirmVisitrec, whose success path rebuilds the matching row through changeVisitappoint.
 */
package app.module.activity.fkpage;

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
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.dataweb.webserver.YzSecretServer;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorVisitappoint;
import com.elbebex.server.common.model.TDoorVisitrecWithBLOBs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 访客列表
 */

public class FkListPageView extends RelativeLayout {
    /**
     * Wraps the RecyclerView and its pull layout. It is created once in initView and used by every
     * load and data method, either to end a pull with loadFinised or to redraw with refresh.
     */
    public ExRecyclerView exRecyclerView;

    //-1：历史来访   3：申请访问  “”：预约审批
    String                     detailType    = "";
    /**
     * Shared by show1, show2 and show3. After the first of them runs, any of them loads only when
     * its refresh argument is true, even when switching to a different list type.
     */
    boolean                    firstShow     = true;
    /**
     * Rows in display order, one map per record as built by getListData. The adapter's item count
     * and positions come from its size, and so do the paging offsets in both load methods.
     */
    ArrayList<Map<String, Object>> datas         = new ArrayList<>();
    /**
     * fw_list and fw_ask_list are sent as the type argument of YzPhoneServer.appointList.
     * fw_km_list is never sent there; it routes loads to listVisitrecHis instead.
     */
    public static final String fw_list       = "";
    public static final String fw_ask_list   = "3";
    public static final String fw_km_list    = "-1";

    /**
     * Both shorter constructors delegate to the three-argument one, so initView runs exactly once
     * whichever constructor is used.
     */
    public FkListPageView(Context context) {
        this(context, null);
    }

    public FkListPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FkListPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a vertical list, attaches the adapter and fills the whole view with it, then enables
     * pulls at both ends.
     */
    public void initView() {
        exRecyclerView = new ExRecyclerView(getContext());
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutmanager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        addView(exRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));

        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);

        // A top pull reloads from the first page (isadd false) and a bottom pull appends the next
        // page (isadd true). The value of detailType at pull time decides which server call runs.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                if (fw_km_list.equals(detailType)) {
                    listVisitrecHis(!isTopLoad);
                }
                else {
                    appointList(detailType, !isTopLoad);
                }
            }
        });
    }


    /**
     * Shorthand for the three-column form with an empty string in col2.
     */
    public static Map<String, Object> getListData(String col0, Object col1) {
        return getListData(col0, col1, "");
    }

    /**
     * Makes a plain row holding only col0, col1 and col2. With no sourcedata key, such rows are
     * skipped by changeVisitappoint and ignored by confirmVisitrec.
     */
    public static Map<String, Object> getListData(String col0, Object col1, String col2) {
        Map<String, Object> data = new HashMap<>();
        data.put("col0", col0);
        data.put("col1", col1);
        data.put("col2", col2);
        return data;
    }

    /**
     * Switches to the appointment list and loads its first page, but only on the very first show
     * or when refresh is true. Otherwise the rows already in datas stay, whichever list they came
     * from.
     */
    public void show1(boolean refresh) {
        detailType = fw_list;
        if (firstShow || refresh) {
            firstShow = false;
            appointList(detailType, false);
        }
    }

    /**
     * Same as show1 for the access-request list (type 3), whose rows use the agree and refuse
     * layout.
     */
    public void show2(boolean refresh) {
        detailType = fw_ask_list;
        if (firstShow || refresh) {
            firstShow = false;
            appointList(detailType, false);
        }
    }

    /**
     * Switches to the door-opening history, which loads through listVisitrecHis rather than the
     * appointment call.
     */
    public void show3(boolean refresh) {
        detailType = fw_km_list;
        if (firstShow || refresh) {
            firstShow = false;
            listVisitrecHis(false);
        }
    }


    private int getDatasCount() {
        int count = datas.size();
        return count;
    }

    /**
     * Returns null for any out-of-range position, such as the -1 that getLayoutPosition gives for
     * a holder no longer laid out. Callers must therefore handle null.
     */
    public Map<String, Object> getItemData(int position) {
        if (position >= 0 && position < datas.size())
            return datas.get(position);
        return null;
    }

    /**
     * Replaces all rows: it clears the current list, then appends through addDatas, which redraws
     * only when notify is true. A null or empty argument leaves the list empty.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean notify) {
        if (this.datas.size() > 0)
            this.datas.clear();
        addDatas(datas, notify);
    }

    /**
     * Inserts one row with position clamped into 0..size. For example, position 9 on a 5-row list
     * appends at index 5, and -3 inserts at the top.
     */
    public void addData(Map<String, Object> rowData, int position, boolean notify) {
        if (position < 0)
            position = 0;
        if (position > datas.size())
            position = datas.size();
        if (datas != null) {
            datas.add(position, rowData);
            if (notify && exRecyclerView != null) {
                exRecyclerView.refresh();
            }
        }
    }

    /**
     * Appends rows only when the argument holds any. A null or empty argument adds nothing but
     * still redraws when notify is true.
     */
    public void addDatas(ArrayList<Map<String, Object>> datas, boolean notify) {
        if (datas != null && datas.size() > 0)
            this.datas.addAll(datas);
        if (notify && exRecyclerView != null) {
            exRecyclerView.refresh();
        }
    }

    /**
     * Replaces the row at position. An out-of-range position returns before any redraw.
     */
    public void setRowData(Map<String, Object> rowData, int position, boolean notify) {
        if (position < 0 || position >= datas.size())
            return;
        if (position < datas.size())
            datas.set(position, rowData);
        if (notify && exRecyclerView != null) {
            exRecyclerView.refresh();
        }
    }

    public void toastShow(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

     //预约列表请求布局
    public synchronized void appointList(String type, boolean isadd) {
        // Loads one page of 20 rows of the given type for the logged-in owner. With isadd the
        // offset is the current row count, so 40 rows asks from offset 40; otherwise the offset is
        // 0 and the reply replaces the list. Every path that sends no request still calls
        // loadFinised so the pull indicator stops.
        if (MemData.getInstance().getLoginState()) {
            if (type == null || MemData.getInstance().getTblOwner() == null) {
                exRecyclerView.loadFinised();
                return;
            }

            Object ownerid = MemData.getInstance().getTblOwner().getId();
            // The reply arrives in onGetData, which ends the pull indicator before touching datas.
            // Unlike confirmVisitrec, the progress callbacks here return a null context and a null
            // message.
            YzPhoneServer.appointList(ownerid, isadd ? datas.size() : 0, 20, type, Map.class, new
                    DataManagerInterface() {

                        @Override
                        public void onGetData(Object data, int errormode, String errormsg, Object
                                psm, long tag) {
                            exRecyclerView.loadFinised();
                            if (data != null) {
                                Map outMap = (Map) data;
                                if (CommonServer.isSuccess(outMap)) {
                                    // The page sits under list.dataList. A success reply without a
                                    // list object returns early and leaves the rows untouched.
                                    Map map     = (Map) outMap.get("list");
                                    if (map == null)
                                        return;
                                    ArrayList<Map<String, Object>> newdatas = new ArrayList<>();
                                    List<Map>           dataList2 = (List<Map>) map.get("data" +
                                                                                        "List");
                                    if (dataList2 != null) {
                                        if (dataList2 != null && dataList2.size() > 0) {
                                            for (int i = 0; i < dataList2.size(); i++) {
                                                Map              temp =
                                                         dataList2
                                                                                                   .get
                                                                                                    (i);
                                                TDoorVisitappoint tDoorVisitappoint = new
                                                        TDoorVisitappoint();
                                                // Copies the raw map into a typed appointment record
                                                // so getListData can read its fields. The row built
                                                // from it keeps that record under sourcedata, which
                                                // confirmVisitrec and changeVisitappoint look up
                                                // later.
                                                DBIndenty.setValuesFromMap(tDoorVisitappoint, temp);
                                                newdatas.add(getListData(tDoorVisitappoint));
                                            }
                                        }
                                        else {
                                            if (isadd)
                                                toastShow("没有更多了");
                                        }
                                    }
                                    else {
                                        if (isadd)
                                            toastShow("没有更多了");
                                    }
                                    // A reload with an empty page clears the list through
                                    // setDatas. An empty appended page adds nothing, only redraws
                                    // and shows the no-more message.
                                    if (isadd) {
                                        addDatas(newdatas, true);
                                    }
                                    else {
                                        setDatas(newdatas, true);
                                    }
                                }
                                else {
                                    // A server-reported failure shows the server's own message; a
                                    // null reply shows a generic retry message.
                                    toastShow(CommonServer.getErrorMessage(outMap));
                                }
                            }
                            else {
                                toastShow("获取失败,请重试");
                            }
                        }

                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object psm, long tag) {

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
            // Not logged in: no request is sent, and only the pull indicator is stopped.
            exRecyclerView.loadFinised();
        }
    }

    /**
     * True while datas holds rows restored from the local cache rather than a server page. It is
     * set when cached rows are shown and cleared by the next success reply.
     */
    boolean isListVisitrecHisFromCache = false;

    //刷卡开门列表数据请求布局
    public void listVisitrecHis(boolean isaddFlag) {
        // Loads one 1-based page of 20 door-opening records. When a reload finds the list empty,
        // it first shows the cached copy of the first page and then asks the server.
        if (MemData.getInstance().getLoginState()) {
            if (MemData.getInstance().getTblOwner() == null) {
                exRecyclerView.loadFinised();
                return;
            }
            Object owneridTemp = MemData.getInstance().getTblOwner().getId();
            // Cached rows do not line up with server paging. A bottom pull while they are shown is
            // therefore turned into a first-page reload that replaces them.
            if (isListVisitrecHisFromCache) {
                isaddFlag = false;
            }
            // When set, listVisitrecHis_Ownerid replaces the logged-in owner's id for both the
            // request and the cache key.
            if (listVisitrecHis_Ownerid != null) {
                owneridTemp = listVisitrecHis_Ownerid;
            }
            final Object ownerid = owneridTemp;
            final boolean isadd = isaddFlag;
            // Only a reload into an empty list reads the cache, keyed by listVisitrecHis plus the
            // owner id. The cached object is the raw dataList saved by an earlier first-page
            // reply, so it is mapped exactly like the server rows below.
            if(!isadd && datas!=null && datas.size() == 0) {
                Object data    = ShareDataHelper.getObject("listVisitrecHis" + ownerid);
                if (data != null) {
                    ArrayList<Map<String, Object>> newdatas  = new ArrayList<>();
                    List<Map>                      dataList2 = (List<Map>) data;
                    for (int i = 0; i < dataList2.size(); i++) {
                        Map              temp          = dataList2.get(i);
                        // A nested visitappoint map, when present, becomes the record's linked
                        // appointment. getListData prefers that appointment's visitor name for
                        // col1.
                        Map visitappoint =   (Map) temp.get("visitappoint");
                        TDoorVisitrecWithBLOBs
                                         tDoorVisitcompose = new TDoorVisitrecWithBLOBs();
                        DBIndenty.setValuesFromMap(tDoorVisitcompose, temp);
                        if(visitappoint!=null){
                            TDoorVisitappoint visitappointTemp   =new TDoorVisitappoint();
                            DBIndenty.setValuesFromMap(visitappointTemp, visitappoint);
                            tDoorVisitcompose.setVisitappoint(visitappointTemp);
                        }
                        newdatas.add(getListData(tDoorVisitcompose));
                    }
                    isListVisitrecHisFromCache = true;
                    setDatas(newdatas, true);
                }
            }

            // The page comes from the row count. A reload always asks for page 1. Appending to 40
            // rows asks for 40/20+1 = 3, while appending to 45 rows takes the other branch and
            // asks for 45/20+1+1 = 4.
            int page =1;

            if(datas.size()%20==0){
                if(isadd){
                    page=datas.size()/20+1;
                }
            }
            else{
                if(isadd){
                    page=(datas.size()/20)+1+1;
                }
                else{
                    page=1;
                }
            }
            YzSecretServer.listVisitrecHis(String.valueOf(ownerid), page, 20, Map.class, new
                                                   DataManagerInterface() {

                                                       @Override
                                                       public void onGetData(Object data, int errormode, String errormsg, Object
                                                               psm, long tag) {
                                                           exRecyclerView.loadFinised();
                                                           if (data != null) {
                                                               try {
                                                                   Map outMap = (Map) data;
                                                                   // A null reply or one that is not a success changes
                                                                   // neither the rows nor the cache flag, and shows no
                                                                   // message. An exception while mapping is printed and
                                                                   // stops the update.
                                                                   if (CommonServer.isSuccess(outMap)) {
                                                                       // A live server page now backs the list, so later
                                                                       // bottom pulls page normally instead of being forced
                                                                       // into reloads.
                                                                       isListVisitrecHisFromCache = false;
                                                                       ArrayList<Map<String, Object>> newdatas  = new ArrayList<>();
                                                                       Map    map     = (Map) outMap.get("visitrecs");
                                                                       if (map != null) {
                                                                           List<Map> dataList2 = (List<Map>) map.get("dataList");
                                                                           if (dataList2 != null) {
                                                                               if (dataList2 != null && dataList2.size() > 0) {
                                                                                     // Only a non-empty first page is written to the
                                                                                     // cache, so an empty reply never overwrites an
                                                                                     // earlier cached page.
                                                                                     if (!isadd) {
                                                                                        ShareDataHelper.setObject("listVisitrecHis" + ownerid, dataList2);
                                                                                    }
                                                                                   for (int i = 0; i < dataList2.size(); i++) {
                                                                                       Map              temp          = dataList2.get(i);
                                                                                       Map visitappoint =   (Map) temp.get("visitappoint");
                                                                                       TDoorVisitrecWithBLOBs
                                                                                                        tDoorVisitcompose = new TDoorVisitrecWithBLOBs();
                                                                                       DBIndenty.setValuesFromMap(tDoorVisitcompose, temp);
                                                                                       if(visitappoint!=null){
                                                                                           TDoorVisitappoint visitappointTemp   =new TDoorVisitappoint();
                                                                                           DBIndenty.setValuesFromMap(visitappointTemp, visitappoint);
                                                                                           tDoorVisitcompose.setVisitappoint(visitappointTemp);
                                                                                       }
                                                                                       newdatas.add(getListData(tDoorVisitcompose));
                                                                                   }
                                                                               }
                                                                               else {
                                                                                   if (isadd)
                                                                                       toastShow("没有更多了");
                                                                               }
                                                                           }
                                                                           else {
                                                                               if (isadd)
                                                                                   toastShow("没有更多了");
                                                                           }
                                                                       }
                                                                       else {
                                                                           if (isadd)
                                                                               toastShow("没有更多了");
                                                                       }
                                                                       // An appended page is added only when non-empty. A
                                                                       // reload replaces the list even with an empty page,
                                                                       // which clears any cached rows shown before.
                                                                       if (isadd) {
                                                                           if(newdatas.size()>0){
                                                                                addDatas(newdatas, true);
                                                                           }
                                                                       }
                                                                       else {
                                                                           setDatas(newdatas, true);
                                                                       }
                                                                   }
                                                               }
                                                               catch (Exception e) {
                                                                   e.printStackTrace();
                                                               }
                                                           }
                                                       }

                                                       @Override
                                                       public void onGetHttpHanler(HttpHandler httpHandler, Object psm, long tag) {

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
     * Optional owner id override read by listVisitrecHis; null means the logged-in owner's id is
     * used.
     */
    public Object listVisitrecHis_Ownerid;

    //确认开门和拒绝开门请求布局
    public void confirmVisitrec(final String cAgreeopen, int position) {
        // Sends an agree or refuse decision for the request row at position; the row buttons pass
        // 1 for agree and 2 for refuse. Nothing is sent when not logged in, when the position no
        // longer maps to a row, or when the row carries no appointment record.
        if (MemData.getInstance().getLoginState()) {
            if (MemData.getInstance().getTblOwner() == null)
                return;
            Map<String, Object> data       = getItemData(position);
            if (data == null)
                return;
            Object sourcedata = data.get("sourcedata");
            if (sourcedata != null && sourcedata instanceof TDoorVisitappoint) {
                final TDoorVisitappoint item = (TDoorVisitappoint) sourcedata;
                String id    = item.getId();
                Object ownerid = MemData.getInstance().getTblOwner().getId();
                YzPhoneServer.confirmVisitrec(String.valueOf(ownerid), id, cAgreeopen, Map.class,
                        new
                                DataManagerInterface() {

                                    @Override
                                    public void onGetData(Object data, int errormode, String errormsg, Object
                                            psm, long tag) {
                                        if (data != null) {
                                            Map outMap = (Map) data;
                                            // On success the decision is stored on the same record
                                            // object and its row is rebuilt. For example, decision
                                            // 1 gives the row an agree label in agreeopen, so the
                                            // next bind hides the buttons.
                                            if (CommonServer.isSuccess(outMap)) {
                                                item.setcAgreeopen(cAgreeopen);
                                                changeVisitappoint(item, false);
                                            }
                                            else {
                                                toastShow("发送失败，请重试");
                                            }
                                        }
                                        else {
                                            toastShow("发送失败，请重试");
                                        }
                                    }

                                    @Override
                                    public void onGetHttpHanler(HttpHandler httpHandler, Object
                                            psm, long tag) {

                                    }
                                }, new CommonServer.WebProgressInterface() {

                                    // Unlike the list loads, this request hands the view's context
                                    // and a sending message to the progress callbacks.
                                    @Override
                                    public Context onContext() {
                                        return getContext();
                                    }

                                    @Override
                                    public Object onShowMsg() {
                                        return "正在发送信息";
                                    }
                                }, true);
            }
        }
    }

    /**
     * Set this before rows are created, because each holder wires its row click only if a listener
     * exists when the holder is built.
     */
    OnListClickListener onListClickListener;

    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    /**
     * Holds the views of one row. Which fields are looked up depends on detailType when the holder
     * is built: the column fields for fw_list and fw_km_list, the request fields for fw_ask_list.
     * The rest stay null, which the adapter's null checks rely on.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public TextView          col1TextView, col0TextView, col2TextView, col3TextView, autoFontTextView;
        public View              underLine;
        public View              contnetView;
        public View              righticonView;
        public TextView          timeTextView, posTextView, fkNameTextView, fkPhoneTextView, agreeTextView;
        public UILImageView headImageView;
        public View              agreeButton, unagreeButton, buttonLayout;

        public RecylerViewHolder(View rowView) {
            super(rowView);
            contnetView = rowView;
            try {
                // History rows hide the status column and show autoFontTextView. Appointment rows
                // show col2 and col3 and hide autoFontTextView.
                if ("".equals(detailType) || fw_km_list.equals(detailType)) {

                    col0TextView = (TextView) rowView.findViewById(R.id.col0TextView);
                    col1TextView = (TextView) rowView.findViewById(R.id.col1TextView);
                    col2TextView = (TextView) rowView.findViewById(R.id.col2TextView);
                    col3TextView = (TextView) rowView.findViewById(R.id.col3TextView);
                    underLine = rowView.findViewById(R.id.underLine);
                    autoFontTextView = (TextView) rowView.findViewById(R.id.autoFontTextView);
                    if (fw_km_list.equals(detailType)) {
                        if (col3TextView != null)
                            col3TextView.setVisibility(View.GONE);

                        autoFontTextView.setVisibility(View.VISIBLE);
                    }
                    else {
                        col2TextView.setVisibility(View.VISIBLE);
                        if (autoFontTextView != null)
                            autoFontTextView.setVisibility(View.GONE);
                        if (col3TextView != null)
                            col3TextView.setVisibility(View.VISIBLE);

                    }
                }
                righticonView = rowView.findViewById(R.id.righticonView);
            }
            catch (Exception e) {
            }

            try {
                if (fw_ask_list.equals(detailType)) {
                    headImageView = (UILImageView) rowView.findViewById(R.id.headImageView);
                    timeTextView = (TextView) rowView.findViewById(R.id.timeTextView);
                    posTextView = (TextView) rowView.findViewById(R.id.posTextView);
                    fkNameTextView = (TextView) rowView.findViewById(R.id.fkNameTextView);
                    fkPhoneTextView = (TextView) rowView.findViewById(R.id.fkPhoneTextView);

                    agreeButton = rowView.findViewById(R.id.agreeButton);
                    unagreeButton = rowView.findViewById(R.id.unagreeButton);
                    buttonLayout = rowView.findViewById(R.id.buttonLayout);
                    agreeTextView = (TextView) rowView.findViewById(R.id.agreeTextView);
                }
            }
            catch (Exception e) {
            }

            // The buttons read getLayoutPosition at click time rather than capturing an index, so
            // the decision goes to whichever row the holder shows now.
            if (agreeButton != null) {
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmVisitrec("1", getLayoutPosition());
                    }
                });
            }

            if (unagreeButton != null) {
                unagreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmVisitrec("2", getLayoutPosition());
                    }
                });
            }
            if (agreeTextView != null) {
                agreeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            // The click handler reads the field again when clicked, so a later replacement
            // listener is used and a cleared one is skipped.
            if (onListClickListener != null) {
                contnetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListClickListener != null) {
                            int                        pos  = getLayoutPosition();
                            Map<String, Object> data = getItemData(pos);
                            onListClickListener.onClicked(pos, data);
                        }
                    }
                });
            }
        }
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        public RecylerViewAdapter() {

        }

        /**
         * View type 0 maps to layout view1, 1 to view2, and any other value to view3. If inflation
         * throws, the exception is printed and null is returned.
         */
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View                     v  = null;
            RecylerViewHolder viewHolder = null;
            try {
                int layoutId = Res.layout.activity_fk_list_row_view1;
                if (viewType == 0) {
                    layoutId = Res.layout.activity_fk_list_row_view1;
                }
                else if (viewType == 1) {
                    layoutId = Res.layout.activity_fk_list_row_view2;
                }
                else {
                    layoutId = Res.layout.activity_fk_list_row_view3;
                }
                v = View.inflate(parent.getContext(), layoutId, null);

                if (v != null) {
                    viewHolder = new RecylerViewHolder(v);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        /**
         * Binding follows detailType, not the holder's view type, so both must agree. Column rows
         * read col0 to col3 and havephoto; request rows read time, pos, fkName, fkPhone, head,
         * type and agreeopen. Any exception, such as a missing view, is printed and the row stays
         * partly bound.
         */
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                Map<String, Object> data = getItemData(position);
                if ("".equals(detailType) || fw_km_list.equals(detailType)) {
                    Object col0 = data.get("col0");
                    Object col1 = data.get("col1");
                    Object col2 = data.get("col2");
                    Object col3 = data.get("col3");
                    if (holder.col0TextView != null) {
                        if (col0 != null)
                            holder.col0TextView.setText(col0 != null ? col0.toString() : "");
                        else
                            holder.col0TextView.setText("");
                    }
                    if (holder.col1TextView != null) {
                        if (col1 != null)
                            holder.col1TextView.setText(col1 != null ? col1.toString() : "");
                        else
                            holder.col1TextView.setText("");
                    }
                    if (holder.col2TextView != null) {
                        if (col2 != null)
                            holder.col2TextView.setText(col2 != null ? col2.toString() : "");
                        else
                            holder.col2TextView.setText("");
                    }
                    // Only history rows carry havephoto, so this block runs just for them. Rows
                    // with a photo get the highlighted background, and col3 (the house name) goes
                    // into autoFontTextView.
                    if (data.containsKey("havephoto")) {

                        holder.contnetView.setBackgroundResource("0".equals(data.get("havephoto")) ?
                                                                         R.color.transparent : R
                                                                         .color.fk_list_have_photo);
                        holder.col1TextView.setTextColor(getResources().getColor(R.color
                                                                                         .text_fk_msg_detail_content));
                        holder.col2TextView.setTextColor(getResources().getColor(R.color
                                                                                         .text_fk_msg_detail_content));
                        holder.autoFontTextView.setVisibility(View.VISIBLE);
                        holder.autoFontTextView.setTextColor(getResources().getColor(R.color
                                                                                             .text_fk_msg_detail_content));
                        if (col3 != null)
                            holder.autoFontTextView.setText(col3 != null ? col3.toString() : "");
                        else
                            holder.autoFontTextView.setText("");
                    }
                    // String.valueOf turns a missing havephoto into the text "null". Appointment
                    // rows, which have no such key, therefore always show the right icon, while
                    // history rows show it only when a photo exists.
                    if (holder.righticonView != null) {
                        boolean bt =
                                "0".equalsIgnoreCase(String.valueOf(data.get("havephoto")))
                                        ?
                                        true : false;
                        holder.righticonView.setVisibility(bt ? View.GONE : View.VISIBLE);
                    }
                    // The status colour follows the col3 labels made by the appointment
                    // getListData. A value not in this list, such as a history row's house name,
                    // keeps the default colour.
                    if (col3 != null && holder.col3TextView != null) {
                        int color       = R.color.text_fk_msg_detail_content;
                        if ("预约".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_state_0;
                        }
                        if ("进行中".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_doing;
                        }
                        if ("过期".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_state_2;
                        }
                        if ("已结束".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_state_3;
                        }
                        if ("未处理".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_state_4;
                        }
                        if ("拒绝".equals(col3)) {
                            color = R.color.textcolor_fk_list_row_state_5;
                        }
                        holder.col3TextView.setText(String.valueOf(col3));
                        holder.col3TextView.setTextColor(getResources().getColor(color));
                        holder.col1TextView.setTextColor(getResources().getColor(R.color
                                                                                         .text_fk_msg_detail_content));
                        holder.col2TextView.setTextColor(getResources().getColor(R.color
                                                                                         .text_fk_msg_detail_content));
                    }
                }
                else {
                    Object time = data.get("time");
                    Object pos  = data.get("pos");
                    Object name = data.get("fkName");
                    Object tel  = data.get("fkPhone");
                    Object head = data.get("head");
                    pos = data.get("pos");
                    Object type        = data.get("type");
                    Object agreeString = data.get("agreeopen");
                    holder.timeTextView.setText(time != null ? time.toString() : "");
                    holder.posTextView.setText(pos != null ? pos.toString() : "");
                    holder.fkNameTextView.setText(name != null ? name.toString() : "");
                    holder.fkPhoneTextView.setText(tel != null ? tel.toString() : "");
                    holder.posTextView.setText(String.valueOf(pos));
                    // A recorded decision replaces the two buttons with its label, using a
                    // different colour for the refuse label. With no decision the buttons are
                    // shown again, which matters because holders are reused.
                    if (agreeString != null && !TextUtils.isEmpty(String.valueOf(agreeString))) {
                        holder.buttonLayout.setVisibility(View.GONE);
                        holder.agreeTextView.setVisibility(View.VISIBLE);
                        holder.agreeTextView.setText(String.valueOf(agreeString));
                        holder.agreeTextView.setTextColor(getResources().getColor("拒绝"
                                                                                          .equals
                                                                                                  (agreeString) ? R.color
                                                                                          .textcolor_sqfw_list_row_donging : R.color
                                                                                              .textcolor_fk_list_row_agree));
                    }
                    else {
                        holder.agreeTextView.setVisibility(View.GONE);
                        holder.buttonLayout.setVisibility(View.VISIBLE);
                    }

                    // Without a photo, the default head image depends on type, which getListData
                    // sets from the record's flag, or to 1 when the flag is empty. Type 2 gets one
                    // icon and every other value gets the other.
                    if (head != null && !TextUtils.isEmpty(String.valueOf(head))) {
                        holder.headImageView.setImageObject(head);
                    }
                    else {
                        if ("2".equals(type))
                            holder.headImageView.setImageObject(R.mipmap
                                                                        .icon_fk_list_row_head_default_0);
                        else
                            holder.headImageView.setImageObject(R.mipmap
                                                                        .icon_fk_list_row_head_default_e);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        //根据detailType选择不同的行布局
        public int getItemViewType(int position) {
            // Every row gets the same type, taken from the current detailType: 0 for fw_list, 1
            // for fw_ask_list and 2 for fw_km_list.
            int type = 0;
            if (fw_ask_list.equals(detailType)) {
                type = 1;
            }
            else if (fw_km_list.equals(detailType)) {
                type = 2;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    /**
     * Receives the position and row map on a row click. The map is null when the position is out
     * of range.
     */
    public interface OnListClickListener {
        public void onClicked(int position, Object data);
    }

    //修改预约记录
    public synchronized void changeVisitappoint(TDoorVisitappoint tDoorVisitappoint,
                                                boolean rem) {
        // Finds the first row whose appointment record has the same id. With rem it removes that
        // row; otherwise it rebuilds the row from the given record using the current detailType.
        // Rows without a record are skipped, and nothing changes if no id matches.
        if (tDoorVisitappoint == null) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> item = datas.get(i);
            if (item == null)
                continue;
            Object sourcedata = item.get("sourcedata");
            if (sourcedata == null) {
                continue;
            }
            if (sourcedata instanceof TDoorVisitappoint) {
                TDoorVisitappoint tDoorVisitappoint1 = (TDoorVisitappoint) sourcedata;
                // Precondition: every stored appointment record has a non-null id, since equals is
                // called on it.
                if (tDoorVisitappoint1.getId().equals(tDoorVisitappoint.getId())) {

                    if (rem) {
                        datas.remove(item);
                        if (exRecyclerView != null)
                            exRecyclerView.refresh();
                        return;
                    }

                    item.put("sourcedata", tDoorVisitappoint);
                    Map<String, Object> tt = getListData(tDoorVisitappoint);
                    setRowData(tt, i, true);
                    return;
                }
            }
        }
    }

    //扫码开门数据处理
    public Map<String, Object> getListData(TDoorVisitrecWithBLOBs sourceData) {
        // Turns a door-opening record into a column row: col0 is the visit time on two lines, col1
        // the visitor name, col2 a label for the cWhat code, col3 the house name, plus a havephoto
        // flag for the adapter.
        String time     = "";
        if (sourceData.getcVisittime() != null) {
            long tmp = sourceData.getcVisittime().getTime();
            time = TimeUtils.getDateString(tmp, "yyyy-MM-dd\nHH:mm:ss");
        }

        MemData.getInstance().getTblOwner().getCommunitycName();
        Map<String, Object> data = new HashMap<>();
        data.put("sourcedata", sourceData);
        data.put("col0", time);
        // When an appointment is attached, its visitor name wins over the record's own user name.
        if(sourceData.getVisitappoint()!=null){
            data.put("col1",sourceData.getVisitappoint().getcName());
        }else{
            data.put("col1", sourceData.getcVisitusername());
        }
        String  cWhat =sourceData.getcWhat();
        // A code not listed keeps this default label. For example, cWhat 10 gives the scan-exit
        // label, and 103 or 113 both give the passing label.
        String name = "扫码";
        if("0".equalsIgnoreCase(cWhat)){
            name="扫码进门";
        }else if("1".equalsIgnoreCase(cWhat)){
            name="远程开门";
        }else if("2".equalsIgnoreCase(cWhat)){
            name="IC卡进门";
        }else if("10".equalsIgnoreCase(cWhat)){
            name="扫码出门";
        }else if("12".equalsIgnoreCase(cWhat)){
            name="IC卡出门";
        }else if("3".equalsIgnoreCase(cWhat)){
            name="感应进门";
        }else if("13".equalsIgnoreCase(cWhat)){
            name="感应离开";
        }else if("16".equalsIgnoreCase(cWhat)){
            name="电话开门";
        }else if("17".equalsIgnoreCase(cWhat)){
            name="IC卡开门";
        }
        //cWhat值 103、113表示经过
        else if("103".equalsIgnoreCase(cWhat)){
            name="经过";
        }
        else if("113".equalsIgnoreCase(cWhat)){
            name="经过";
        }
        data.put("col2", name);
        data.put("col3", sourceData.getcVisithousename());
        // A photo value that is empty or the literal text "null" counts as no photo and yields
        // havephoto 0.
        if (TextUtils.isEmpty(sourceData.getcPhoto()) || "null".equalsIgnoreCase
                (sourceData.getcPhoto())) {
            data.put("havephoto", "0");
        }
        else {
            data.put("havephoto", "1");
        }
        return data;
    }


    //访问预约view所需数据处理
    public Map<String, Object> getListData(TDoorVisitappoint sourceData) {
            // Builds a row for an appointment record. In the request list it fills the keys for
            // the request layout; in the other lists it fills col0 to col3 with start time,
            // visitor name, visit kind and status. A null record yields an empty map.
            String st       = "预约来访";
            String classstr = "临时来访";
            String st2      = "";
            Map<String, Object> data     = new HashMap<>();
            String                     timeString = "", timeendString = "";
            if (sourceData != null) {
                data.put("sourcedata", sourceData);

                Calendar calendar = Calendar.getInstance();
                long     lnow     = calendar.getTimeInMillis();
                long ltime0, ltime;
                // A missing start or end time counts as 0. A record with no times that passes the
                // earlier checks therefore ends up with the expired status, since now is later
                // than 0.
                if (sourceData.getcVisitstart() != null) {
                    ltime0 = sourceData.getcVisitstart().getTime();
                }
                else {
                    ltime0 = 0;
                }
                if (sourceData.getcVisitend() != null) {
                    ltime = sourceData.getcVisitend().getTime();
                }
                else {
                    ltime = 0;
                }
                timeString = TimeUtils.getDateString(ltime0, "yyyy-MM-dd HH:mm");
                timeendString = TimeUtils.getDateString(ltime, "yyyy-MM-dd HH:mm");
                // Status checks run in order: left, refused, undecided, then time. For example,
                // start 10:00, end 12:00 and now 11:00 gives the in-progress label. When now
                // equals the end time exactly, no label matches and the status stays empty.
                if ("1".equals(sourceData.getcIsleave())) {
                    st2 = "已结束";
                }
                else if ("2".equals(sourceData.getcAgreeopen())) {
                    st2 = "拒绝";
                }
                else if ("0".equals(sourceData.getcAgreeopen())) {
                    st2 = "未处理";//未处理
                }
                else if (lnow < ltime0) {
                    st2 = "预约";
                }
                else if (lnow < ltime) {
                    st2 = "进行中";
                }
                else if (lnow > ltime) {
                    st2 = "过期";
                }


                String fkname = sourceData.getcName();

                String flag = sourceData.getcFlag();
                String reason = st;
                // Flag 1 or 2 marks a temporary visit; any other flag, including null, keeps the
                // appointment label.
                if (flag != null && ("1".equals(flag) || "2".equals(flag))) {
                    reason = classstr;
                }

                if (fw_ask_list.equals(detailType)) {

                    // An empty flag is stored as type 1, so the adapter picks the non-type-2
                    // default head.
                    if (TextUtils.isEmpty(flag)) {
                        flag = "1";
                    }
                    data.put("type", flag);
                    data.put("time", "请求时间：" + timeString);
                    data.put("timeend", timeendString);
                    data.put("fkName", fkname);
                    data.put("fkPhone", sourceData.getcTel());
                    String pos = "";
                    if (!TextUtils.isEmpty(sourceData.getcVisithousename()))
                        pos = sourceData.getcVisithousename();
                    data.put("pos", "访问门牌：" + pos);
                    data.put("head", sourceData.getcPhoto());

                    // Only decisions 1 and 2 get an agreeopen label. Any other value leaves the
                    // key absent, so the adapter shows the agree and refuse buttons.
                    if ("1".equals(sourceData.getcAgreeopen()))
                        data.put("agreeopen", "同意");
                    else if ("2".equals(sourceData.getcAgreeopen()))
                        data.put("agreeopen", "拒绝");
                }
                else {
                    data.put("col0", timeString);
                    data.put("col1", fkname);
                    data.put("col2", reason);
                    data.put("col3", st2);
                }
            }
            return data;
    }


}
