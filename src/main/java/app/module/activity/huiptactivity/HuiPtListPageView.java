/*
 * Shows a pull-to-refresh list of mall orders for the logged-in owner. It fetches pages from one
 * of two servers and turns each raw order map into a TMallOrder and then into a display row. The
 * `datas` list is the single store for those rows: the adapter reads it through
 * getDatasCount/getItemData, and the setDatas/addDatas/addData/setRowData methods write to it.
 * Data flows from show1 or a pull gesture to appointList, then the server callback, then
 * getListData, then setDatas/addDatas, then refresh, and finally onBindViewHolder. Whether the
 * user is a Yz person decides which server is queried, which buttons a row shows and which phone
 * number is called. Set filters with setcondition before show1.
 */
package app.module.activity.huiptactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.data.SecretDataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.fkpage.FkListTab;
import app.module.activity.wyfeeactivity.PayActivity;
import app.module.dialogfragment.HptQrcodeDialogFragment;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.server.common.model.TMallOrderCommodity;
import com.elbebex.transfer.common.door.req.GetMyOrdersReq;
import com.elbebex.transfer.common.door.req.GetOrgOrdersReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

public class HuiPtListPageView extends RelativeLayout {
    /**
     * Stays true until the first show1 call starts a load. After that, show1 reloads only when
     * asked to or when the list is empty.
     */
    boolean firstShow = true;
    public ExRecyclerView exRecyclerView;
    FkListTab tab;
    OnListClickListener onListClickListener;
    public String isPayType = "0";
    /**
     * When true, the org query also sends the owner id as the estate id.
     */
    public boolean needEstateid=true;
    /**
     * Sent as the status filter on the org query only. The personal-order query ignores it.
     */
    public String status = "0";//默认为0
    /**
     * Sent to the org query and also used on the client side to drop rows whose building differs.
     */
    String buildingid;//根据具体楼道查询
    String categoryid;//商品分类
    /**
     * When set, the client-side filter in appointList uses this and ignores buildingid.
     */
    String unitid;//配送单元
    /**
     * The one-argument and two-argument constructors both chain to the three-argument one, so
     * initView runs once per instance whichever constructor inflation uses.
     */
    public HuiPtListPageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HuiPtListPageView(Context context) {
        this(context,null);
    }

    /**
     * Each element is a row map built by getListData, with the keys time, addr, state, icon, cost
     * and sourcedata. The adapter depends on these keys.
     */
    ArrayList<Map<String,Object>> datas =new ArrayList<>();

    public HuiPtListPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the list in code rather than from XML: a vertical linear layout, the default item
     * animator and this view's adapter. The list fills the parent and has both top and bottom pull
     * views turned on.
     */
    public void initView(){
        exRecyclerView = new ExRecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        addView(exRecyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        exRecyclerView.setEnableShowBottomPullView(true);
        exRecyclerView.setEnableShowTopPullView(true);
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                // A top pull reloads from the start (isLoadMore false). A bottom pull appends the
                // next page (isLoadMore true). Both always ask for a unique query.
                appointList(!isTopLoad,true);
            }
        });
    }
    public  void setTab(FkListTab tab){
        this.tab=tab;
    }
    /**
     * Keeps no data of its own. Every count and row comes from the outer `datas` list, so the list
     * only updates after refresh() is called.
     */
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        public RecylerViewAdapter() {
        }

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh =null;
            // Every position uses this one row layout, which matches getItemViewType always
            // returning 0.
            int layoutId = R.layout.user_huipt_list_row_view3;
            try {
                // Inflates without a parent. A holder is made only when inflation returns a view,
                // and any exception is printed.
                View view = View.inflate(parent.getContext(), layoutId,null);
                if (view!=null){
                    vh= new RecylerViewHolder(view);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecylerViewHolder holder, int position) {
            try {
                // Reads the keys that getListData put in the row map.
                Map<String, Object> mapData = getItemData(position);
                Object time = mapData.get("time");
                Object col1 = mapData.get("cost");
                Object col2 = mapData.get("addr");//配送地址
                Object col3 = mapData.get("state");//订单状态文字
                Object icon = mapData.get("icon");
                holder.iconView.setImageObject(icon);
                holder.timeView.setText(time!=null? time.toString() : "");//用时间

                // The raw order decides the coloured prefixes placed in front of the address.
                TMallOrder sourcedata = (TMallOrder) mapData.get("sourcedata");
                String cDeliverytype = sourcedata.getcDeliverytype();
                String cCategoryname = sourcedata.getcCategoryname();
                String addrExt0 = "["+cCategoryname+"预约] ";
                String addrExt1 = "配送 ";
                // With no category, there is no category tag and the second tag is "即时送 ", or "自取
                // " when the delivery type is "1". With a category, the first tag is "[category预约]
                // " and the second is "配送 " or "自取 ". For example, category 早餐, type "1" and
                // address 3栋 give "[早餐预约] 自取 3栋".
                if(TextUtils.isEmpty(cCategoryname)){//即时
                    addrExt0="";
                    addrExt1 = "即时送 ";
                    if(cDeliverytype!=null&& "1".equals(cDeliverytype)){
                        addrExt1 = "自取 ";
                    }
                }else{//预约
                    addrExt1 = "配送 ";
                    if(cDeliverytype!=null&& "1".equals(cDeliverytype)){
                        addrExt1 = "自取 ";
                    }
                }
                String addrDetail = "";
                if(col2!=null){
                    addrDetail = col2.toString();
                }
                String addrEx = addrExt0+addrExt1+addrDetail;
                SpannableString spannableString = new SpannableString(addrEx);
                // Finds where each prefix starts so it can be coloured. In "[早餐预约] 自取 3栋", index0
                // is 0 with a length of 7 and index1 is 7 with a length of 3. When addrExt0 is
                // empty, indexOf returns 0 and that span has zero length.
                int index0 = addrEx.indexOf(addrExt0);
                int index1 = addrEx.indexOf(addrExt1);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fda316")),index0,index0+addrExt0.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3babec")),index1,index1+addrExt1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.addrView.setText(spannableString);

                holder.stateView.setText(col3!=null? col3.toString() : "");
                // Turns the double stored under cost into a string, reads it back as a float and
                // formats it to two decimals. For example, 12.5 becomes "价格：12.50元".
                String cost = String.format("价格：%.2f元", Float.valueOf(col1.toString()));
                holder.costView.setText(cost);

                // The state icon is hidden on every row, whatever the row map holds under icon.
                holder.stateIconView.setVisibility(View.GONE);
                // "0" means unpaid, as the 未支付/已支付 label below shows.
                String cPaystate = "0";//默认
                if(sourcedata!=null){
                    cPaystate = sourcedata.getcPaystate();
                }
                String personViewText;
                // For Yz persons, the pay button appears only when the order is unpaid and its
                // state text is not one of the three cancelled or closed states. For example,
                // state 已关闭 with cPaystate "0" hides the button and shows the label "未支付".
                if(MemData.getInstance().getIsYzPerson()){
                    boolean flagPayAble = true;
                    if("商家取消".equalsIgnoreCase(String.valueOf(col3))||"用户取消".equalsIgnoreCase(String.valueOf(col3))||"已关闭".equalsIgnoreCase(String.valueOf(col3))){
                        flagPayAble = false;
                    }
                    holder.pjButton.setVisibility(flagPayAble&&"0".equalsIgnoreCase(cPaystate)?View.VISIBLE:View.GONE);
                    if ("0".equalsIgnoreCase(cPaystate)) {
                        // The paid style is set even while the button is hidden, because holders
                        // are recycled and must not keep the previous row's look.
                        holder.pjButton.setBackgroundResource(Res.drawable.bg_shap_round_border_cdz_time_bar_green);
                        holder.pjButton.setTextColor(getResources().getColor(Res.color.activity_white_back));
                        holder.pjButton.setText("支付");
                    } else{
                        holder.pjButton.setBackgroundResource(Res.color.transparent);
                        holder.pjButton.setTextColor(getResources().getColor(Res.color.bar_green));
                    }
                    // Shows the state label exactly when the pay button is hidden, so one of the
                    // two always fills the slot.
                    holder.pjButtonState.setVisibility(holder.pjButton.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    // The call button appears only when a delivery person's name is present.
                    holder.callPersonView.setVisibility(TextUtils.isEmpty(sourcedata.getcDeliveryname())?View.GONE:View.VISIBLE);
                    personViewText="配送员:"+sourcedata.getcDeliveryname();
                }else{
                    // For other users, the label is always visible and the person shown is the
                    // customer, with the name passed through SecretDataManager.getSecretName2.
                    holder.pjButtonState.setVisibility(View.VISIBLE);
                    personViewText="顾客:"+ SecretDataManager.getSecretName2(sourcedata.getcUsername());
                }
                holder.personView.setText(personViewText);
                // The label text depends only on the payment state, in both branches.
                holder.pjButtonState.setText("0".equalsIgnoreCase(cPaystate)?"未支付":"已支付");
                holder.pjButtonState.setBackgroundResource(Res.color.transparent);
                holder.pjButtonState.setTextColor(getResources().getColor(Res.color.bar_green));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int getItemViewType(int position) {
            return 0;//该方法提供给RecyclerView复用ViewHolder实例的依据，方法的入参是列表项的位置。此处我们可以根据该位置，针对性地返回itemViewType的号码
        }
        /**
         * Reads the count directly from `datas`, so it changes as soon as any setter runs.
         */
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }

    }

    /**
     * Looks up the row's child views by id, so a missing id leaves its field null. Listeners are
     * attached once here and call getLayoutPosition at click time, so a recycled holder always
     * acts on the row it currently shows.
     */
    public  class RecylerViewHolder extends RecyclerView.ViewHolder{
        public UILImageView iconView;
        public TextView timeView;
        public TextView costView;
        public TextView addrView;
        public TextView stateView;
        public UILImageView stateIconView;
        public TextView pjButton;
        public TextView pjButtonState;
        public TextView personView;
        public TextView addrViewExt0;
        public TextView addrViewExt1;
        public View contnetView;
        public View hptqrcodeicon;
        public View callPersonView;
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                iconView = (UILImageView) itemView.findViewById(R.id.iconView);
                timeView = (TextView) itemView.findViewById(R.id.timeView);
                costView = (TextView) itemView.findViewById(R.id.costView);
                addrView = (TextView) itemView.findViewById(R.id.addrView);
                stateView = (TextView) itemView.findViewById(R.id.stateView);
                stateIconView = (UILImageView) itemView.findViewById(R.id.stateIconView);
                pjButton = (TextView) itemView.findViewById(R.id.pjButton);
                pjButtonState = (TextView) itemView.findViewById(R.id.pjButtonState);
                hptqrcodeicon =itemView.findViewById(R.id.hptqrcodeicon);
                callPersonView = itemView.findViewById(R.id.callPersonView);
                personView = (TextView) itemView.findViewById(R.id.personView);
                addrViewExt0 = (TextView) itemView.findViewById(R.id.addrViewExt0);
                addrViewExt1 = (TextView) itemView.findViewById(R.id.addrViewExt1);
            }catch (Exception e){

            }
            // The row click is wired only if a listener was already set when this holder was
            // created. Calling setOnListClickListener later does not affect holders that already
            // exist.
            if(onListClickListener!=null)
                contnetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onListClickListener!=null) {
                            int position = getLayoutPosition();
                            Map<String, Object> data = getItemData(position);
                            onListClickListener.onClicked(position, data);
                        }
                    }
                });
            // Only Yz persons get a working pay button. It opens PayActivity with the order and
            // the owner record under request code 1, and it requires the host context to be an
            // Activity.
            if(MemData.getInstance().getIsYzPerson()){
                pjButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onListClickListener!=null) {

                        }
                        int position = getLayoutPosition();
                        if(MemData.getInstance().getLoginState()) {
                            // This must run only when logged in, because the owner record passed
                            // with the order comes from the session.
                            TMallOrder tMallOrder = (TMallOrder) getItemData(position).get("sourcedata");
                            Intent i = new Intent(getContext(), PayActivity.class);
                            i.putExtra("from", "hpt");
                            i.putExtra("feeData", tMallOrder);
                            i.putExtra("feeDataForUser", MemData.getInstance().getTblOwner());
                            ((Activity) getContext()).startActivityForResult(i, 1);
                        }

                    }
                });
            }
            // Shows a QR code whose text is "HPTDD_" followed by the order number, so order A100
            // gives "HPTDD_A100". An empty order number shows a toast instead.
            if(hptqrcodeicon!=null){
                hptqrcodeicon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        if(MemData.getInstance().getLoginState()) {
                            TMallOrder tMallOrder = (TMallOrder) getItemData(position).get("sourcedata");
                            String cOrdernum = tMallOrder.getcOrdernum();
                            if(TextUtils.isEmpty(cOrdernum)){
                                toastShow("订单号为空");
                            }else{
                                String text = "HPTDD_"+cOrdernum;
                                showHptCommitDialogFragment(text);
                            }
                        }
                    }
                });
                // Users who are not Yz persons never see the QR icon, although its click handler
                // is still attached.
                if(!MemData.getInstance().getIsYzPerson()) {
                    hptqrcodeicon.setVisibility(View.GONE);
                }
            }
            // Yz persons call the delivery person's phone and other users call the admin phone.
            // The call goes to the host's callPhone only when the host is one of the two known
            // activities, whose third argument is true for users who are not Yz persons. Any other
            // host does nothing.
            if(callPersonView!=null){
                callPersonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        if(MemData.getInstance().getLoginState()) {
                            TMallOrder tMallOrder = (TMallOrder) getItemData(position).get("sourcedata");
                            Activity activity=(Activity)getContext();
                            String phone;
                            if(MemData.getInstance().getIsYzPerson()) {
                                phone = tMallOrder.getcDeliveryphone();
                            }else{
                                phone = tMallOrder.getcAdminphone();
                            }
                            if(TextUtils.isEmpty(phone)){
                                toastShow("号码为空，呼叫失败");
                            }else {
                                if(activity instanceof HuiPtListTabActivity){
                                    ((HuiPtListTabActivity) activity).callPhone(phone,true,!MemData.getInstance().getIsYzPerson());
                                }else{
                                    if(activity instanceof HptScListActivity){
                                        ((HptScListActivity)activity).callPhone(phone,true,!MemData.getInstance().getIsYzPerson());
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Only stores the filters. They apply from the next appointList call on the org branch.
     */
    public void setcondition(String buildingid,String unitid,String categoryid){
        this.buildingid=buildingid;
        this.unitid = unitid;
        this.categoryid=categoryid;
    }
    /**
     * Loads the first page on the first call, when onresh is true, or when the list is empty. For
     * example, a second call with onresh false and 5 rows loaded does nothing.
     */
    public void show1(boolean onresh){
        if(firstShow||onresh||getDatasCount()<=0){
            firstShow = false;
            appointList(false,true);
        }
    }
    /**
     * Same rule as the one-argument show1, but the caller chooses the uniqueQuery flag that is
     * passed to the server call.
     */
    public void show1(boolean onresh,boolean uniqueQuery){
        if(firstShow||onresh||getDatasCount()<=0){
            firstShow = false;
            appointList(false,uniqueQuery);
        }
    }
    /**
     * onClicked receives the adapter position and its row map. onLoad receives, as an Integer, the
     * number of rows kept from the latest org response.
     */
    public interface OnListClickListener{
        void onClicked(int index,Object dataItem);
        void onLoad(Object dataItem);
    }

    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }
    public int getDatasCount(){
        int count = datas.size();
        return count;
    }
    /**
     * Returns null for any index out of range. For example, getLayoutPosition returns -1 for a
     * detached holder, and that gives null here.
     */
    public Map<String,Object> getItemData(int index){
        return index>=0&&index<datas.size()?datas.get(index):null;
    }
    /**
     * Replaces the contents. The list is cleared first and then filled through addDatas, which is
     * also where refresh happens.
     */
    public  void setDatas(ArrayList<Map<String,Object>> datas,boolean onRefresh){
        if(this.datas.size()>0){

            this.datas.clear();
        }
        addDatas(datas,onRefresh);
    }
    /**
     * Clamps the index into the range 0 to size. With 5 rows, -3 becomes 0 and 99 becomes 5, which
     * appends the row.
     */
    public void addData(Map<String,Object> rowData,int index,boolean onRefresh){
        if(index<0)
            index = 0;
        if(index >datas.size())
            index = datas.size();
        if(datas!=null){
            datas.add(index,rowData);
            if(onRefresh)
                refresh();
        }
    }
    /**
     * A null or empty input adds nothing, but the list still refreshes when asked.
     */
    public  void addDatas(ArrayList<Map<String,Object>> datas,boolean onRefresh){
        if(datas!=null&&datas.size()>0)
            this.datas.addAll(datas);
        if(onRefresh)
            refresh();
    }
    public void refresh(){
        if(exRecyclerView!=null)
            exRecyclerView.refresh();
    }
    /**
     * An out-of-range index is ignored. Otherwise the row is replaced in place and the list size
     * does not change.
     */
    public void setRowData(Map<String,Object> rowData,int index,boolean onRefresh){
        if(index<0||index>=datas.size())
            return;
        if(index<datas.size()){
            datas.set(index,rowData);
        }
        if(onRefresh&&exRecyclerView!=null)
            exRecyclerView.refresh();
    }
    /**
     * Holds the last QR dialog so that showing a new one first dismisses the old one.
     */
    HptQrcodeDialogFragment muiltfg;
    public void showHptCommitDialogFragment(String qrText){
        if(muiltfg!=null)
            muiltfg.dismiss();
        muiltfg = HptQrcodeDialogFragment.newInstance();
        muiltfg.setQRText(qrText);
        // Requires the host context to be an HptScListActivity, whose fragment manager shows the
        // dialog under the tag "qrcodeSelect".
        muiltfg.show(((HptScListActivity) getContext()).getSupportFragmentManager(),"qrcodeSelect");
    }
    public void toastShow(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Synchronized so that only one request is built at a time. Every early exit calls loadFinised
     * so the pull indicator stops.
     */
    public synchronized void appointList(final boolean isLoadMore, boolean uniqueQuery){
        if(MemData.getInstance().getLoginState()&&MemData.getInstance().getTblOwner()!=null){
        } else {
            exRecyclerView.loadFinised();
            return;
        }

        // Getting here means the owner record exists. A null id still ends the load without a
        // request.
        Object ownerid = MemData.getInstance().getTblOwner().getId();
        if(ownerid==null){
            exRecyclerView.loadFinised();
            return;
        }
        // Yz persons query their own orders by owner id. Everyone else queries orders by the
        // owner's org, with filters.
        boolean flag = MemData.getInstance().getIsYzPerson();
        // A load-more sends the current row count as pageIndex, and a refresh sends 0. For
        // example, with 40 rows loaded, a bottom pull sends pageIndex 40 and pageSize 20.
        int pageIndex = datas!=null?datas.size():0;
        if(!isLoadMore) pageIndex=0;//刷新为第一页
        if(flag){
            GetMyOrdersReq req = new GetMyOrdersReq();
            // The owner id must be an Integer for this cast.
            req.setOwnerid((Integer) ownerid);
            req.setPageIndex(pageIndex);
            req.setPageSize(20);
            YzPhoneServer.getMyOrders(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler arg0, Object arg1,long arg2) {
                }
                @Override
                public void onGetData(Object data, int flagInt, String strErrorReason,Object obj,long dataHtttpCreate) {
                    // Runs first on every response, including failures, so the pull indicator
                    // always ends.
                    exRecyclerView.loadFinised();
                    if (data!=null){
                        Map<String,Object> mapData = (Map<String,Object>)data;
                        if(mapData!=null){

                            // Expects the response to look like { page: { dataList: [order maps] }
                            // }. A missing page leaves the list unchanged.
                            Map<String,Object> list = (Map<String,Object>)mapData.get("page");
                            if(list!=null){
                                List<Map> dataList = (List<Map>)list.get("dataList");
                                ArrayList<Map<String,Object>> datasGet = new ArrayList<Map<String,Object>>();
                                if(dataList!=null){
                                    if(dataList!=null&&dataList.size()>0){
                                        TMallOrder tMallOrder;
                                        for(int i=0;i<dataList.size();i++){
                                            Map tempMap = dataList.get(i);
                                            tMallOrder = new TMallOrder();
                                            //非基本数据需要单独赋值，需要另一种处理方法
                                            Object commodities = tempMap.get("commodities");
                                            ArrayList<TMallOrderCommodity> tMallOrderCommoditys = null;
                                            // Each commodity map is copied into a
                                            // TMallOrderCommodity. When the value is not a List,
                                            // the order's commodity list stays null.
                                            if(commodities!=null&&commodities instanceof List){
                                                List lcommodities = (List)commodities;
                                                tMallOrderCommoditys = new ArrayList<TMallOrderCommodity>();
                                                TMallOrderCommodity tMallOrderCommodity;
                                                for(int j=0;j<lcommodities.size();j++){
                                                    Map tempMap1 = (Map)lcommodities.get(j);
                                                    tMallOrderCommodity = new TMallOrderCommodity();
                                                    DBIndenty.setValuesFromMap(tMallOrderCommodity,tempMap1);
                                                    tMallOrderCommoditys.add(tMallOrderCommodity);
                                                }
                                            }
                                            DBIndenty.setValuesFromMap(tMallOrder,tempMap);//基本数据可以这样set完成
                                            tMallOrder.setCommodities(tMallOrderCommoditys);
                                            datasGet.add(getListData(tMallOrder));
                                        }
                                    }else{
                                        // "没有更多了" appears only for a load-more. An empty refresh
                                        // still reaches setDatas below and clears the list.
                                        if(isLoadMore)
                                            toastShow("没有更多了");
                                    }
                                }else{
                                    if(isLoadMore)
                                        toastShow("没有更多了");
                                }
                                // A load-more appends to the current rows, while a refresh
                                // replaces all rows with this page.
                                if(isLoadMore) {
                                    addDatas(datasGet, true);
                                }
                                else
                                    setDatas(datasGet, true);

                            }
                        }
                    }else{
                        // A null response only shows a toast. The rows already shown stay as they
                        // are.
                        toastShow("获取失败,请重试");
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                // No context or message is supplied for progress display.
                @Override
                public Context onContext() {
                    return null;
                }

                @Override
                public Object onShowMsg() {
                    return null;
                }
            },uniqueQuery);
        }else{
            // Sends the org, the status, the building, unit and category filters and the page
            // fields. The estate id is sent only when needEstateid is true.
            String orgid = MemData.getInstance().getTblOwner().getOrgid();
            GetOrgOrdersReq req = new GetOrgOrdersReq();
            req.setOrgid(orgid);
            req.setPageIndex(pageIndex);
            req.setPageSize(20);
            req.setStatus(status);
            req.setBuildingid(buildingid);
            req.setUnitid(unitid);
            req.setCategoryid(categoryid);
            if(needEstateid)
                req.setEstateid((Integer) ownerid);
            WyPadServer.getOrgOrders(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler arg0, Object arg1,long arg2) {
                }
                @Override
                public void onGetData(Object data, int flagInt, String strErrorReason,Object obj,long dataHtttpCreate) {
                    exRecyclerView.loadFinised();
                    if (data!=null){
                        Map<String,Object> mapData = (Map<String,Object>)data;
                        if(mapData!=null){

                            Map<String,Object> list = (Map<String,Object>)mapData.get("page");
                            if(list!=null){
                                List<Map> dataList = (List<Map>)list.get("dataList");
                                ArrayList<Map<String,Object>> datasGet = new ArrayList<Map<String,Object>>();
                                if(dataList!=null){
                                    if(dataList!=null&&dataList.size()>0){
                                        TMallOrder tMallOrder;
                                        for(int i=0;i<dataList.size();i++){
                                            Map tempMap = dataList.get(i);
                                            tMallOrder = new TMallOrder();
                                            //非基本数据需要单独赋值，需要另一种处理方法
                                            Object commodities = tempMap.get("commodities");
                                            ArrayList<TMallOrderCommodity> tMallOrderCommoditys = null;
                                            if(commodities!=null&&commodities instanceof List){
                                                List lcommodities = (List)commodities;
                                                tMallOrderCommoditys = new ArrayList<TMallOrderCommodity>();
                                                TMallOrderCommodity tMallOrderCommodity;
                                                for(int j=0;j<lcommodities.size();j++){
                                                    Map tempMap1 = (Map)lcommodities.get(j);
                                                    tMallOrderCommodity = new TMallOrderCommodity();
                                                    DBIndenty.setValuesFromMap(tMallOrderCommodity,tempMap1);
                                                    tMallOrderCommoditys.add(tMallOrderCommodity);
                                                }
                                            }
                                            DBIndenty.setValuesFromMap(tMallOrder,tempMap);//基本数据可以这样set完成
                                            tMallOrder.setCommodities(tMallOrderCommoditys);
                                            // Filters on the client side. A non-empty unitid keeps
                                            // only orders with the same unit. Otherwise a
                                            // non-empty buildingid keeps only orders with the same
                                            // building, and with neither set every order is kept.
                                            // For example, with unitid U1 and buildingid B2, an
                                            // order in unit U1 and building B9 is kept.
                                            boolean flagContain = true;
                                            if(!TextUtils.isEmpty(unitid)){//优先按照配送单元过滤
                                                flagContain = unitid.equals(tMallOrder.getcUnitid());
                                            }else{//按照楼道过滤
                                                if(TextUtils.isEmpty(buildingid)){
                                                    flagContain = true;
                                                }else{
                                                    flagContain = buildingid.equals(tMallOrder.getcBuildingid());
                                                }
                                            }
                                            if(flagContain)
                                                datasGet.add(getListData(tMallOrder));
                                        }
                                    }else{
                                        if(isLoadMore)
                                            toastShow("没有更多了");
                                    }
                                }else{
                                    if(isLoadMore)
                                        toastShow("没有更多了");
                                }
                                if(isLoadMore) {
                                    addDatas(datasGet, true);
                                }
                                else
                                    setDatas(datasGet, true);
                                // Counts the rows kept after filtering, not the raw page. A page
                                // of 20 with 15 filtered out reports 5. Only this org branch calls
                                // onLoad.
                                int dataItem = datasGet!=null?datasGet.size():-1;
                                if(onListClickListener!=null)
                                    onListClickListener.onLoad(dataItem);
                            }
                        }
                    }else{
                        // Same as the personal branch: a null response shows a toast and keeps the
                        // current rows.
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
            },uniqueQuery);
        }
    }

    /**
     * Builds the row map the adapter reads. A missing create time becomes "未知时间" and a missing
     * address becomes "未知地址".
     */
    public Map<String,Object> getListData(TMallOrder tMallOrder){
        Map<String,Object> map = new HashMap<String,Object>();
        if(tMallOrder.getcCreatetime()!=null)
            map.put("time", TimeUtils.getDateString(tMallOrder.getcCreatetime().getTime(),"yyyy年MM月dd日 HH:mm"));
        else
            map.put("time","未知时间");
        String address = tMallOrder.getcAddress();
        if(address==null)
            address = "未知地址";
        map.put("addr",address);
        // Maps the codes "0" to "6" to their state texts and icons. An empty or unknown code gives
        // "状态异常". Codes "0" and "2" keep the unfinished icon.
        String cOrderstate = tMallOrder.getcOrderstate();
        String state = "状态异常";
        int iconRes = Res.mipmap.icon_is_unfinished;
        if(!TextUtils.isEmpty(cOrderstate)){
            if("0".equalsIgnoreCase(cOrderstate))
                state = "已下单";
            else if("1".equalsIgnoreCase(cOrderstate)){
                state = "已送达";
                iconRes = Res.mipmap.icon_is_finished;
            }else if("2".equalsIgnoreCase(cOrderstate))
                state = "已接单";
            else if("3".equalsIgnoreCase(cOrderstate)) {
                state = "配送中";
                iconRes = Res.mipmap.icon_is_delivering;
            }else if("4".equalsIgnoreCase(cOrderstate)) {
                state = "商家取消";
                iconRes = Res.mipmap.icon_is_canceled;
            }else if("5".equalsIgnoreCase(cOrderstate)) {
                state = "用户取消";
                iconRes = Res.mipmap.icon_is_canceled;
            }else if("6".equalsIgnoreCase(cOrderstate)) {
                state = "已关闭";
                iconRes = Res.mipmap.icon_is_shutdown;
            }
        }
        map.put("icon",iconRes);
        map.put("state",state);
        // Uses the actual amount when it is above 0.000001 and the original amount otherwise, with
        // null counting as 0. For example, actual 15 with original 18 gives 15, and actual null
        // with original 18 gives 18.
        double pr = getDouble(tMallOrder.getcActual())>0.000001?getDouble(tMallOrder.getcActual()):getDouble(tMallOrder.getcOriginal());
        map.put("cost",pr);
        map.put("sourcedata",tMallOrder);
        return map;
    }
    /**
     * Returns 0 for null, so a missing amount never throws here.
     */
    public double getDouble(BigDecimal bigDecimal){
        return bigDecimal!=null?bigDecimal.doubleValue():0;
    }
}
