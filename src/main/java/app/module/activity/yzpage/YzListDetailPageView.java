/*
 * Shows one of several lists that belong to the logged-in owner: parking spaces, plates grouped by
 * parking spot and month card, family members, renters, cards, family plans or elevators. The list
 * is shown in an ExRecyclerView with pull-to-load. Each showX method records the list kind in
 * detailType and starts one server request. That request's callback turns the response maps into
 * model objects and replaces the shared datas list, and the adapter then chooses its row layout
 * and binding from detailType and from each item's class. For plates, datas holds MyCarsStu
 * groups, and refreshCarRecylerView flattens them into the plates list that a second adapter
 * displays. A pull calls show() again, which repeats the request for the last chosen kind.
 */
package app.module.activity.yzpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import app.data.SecretDataManager;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.dataweb.webserver.YzSecretServer;
import app.module.activity.mainactivity.YzSearchPartView;
import app.module.activity.qinqkhhistory.QinqikhHistoryListTabActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorCard;
import com.elbebex.server.common.model.TDoorCarlocation;
import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.elbebex.server.common.model.TDoorFloorElevator;
import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorRenterCommunity;
import com.elbebex.server.common.model.TDoorUnit;
import com.elbebex.server.common.model.TUrpResource;
import com.elbebex.transfer.common.door.req.GetMyElevatorReq;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

//加载名单
public class YzListDetailPageView extends RelativeLayout {
    /**
     * Public so the hosting screen can reach the search bar; initView only looks it up and hides
     * its arrow, and otherwise this class never reads it.
     */
    public YzSearchPartView yzSearchPartView;
    /**
     * Every request callback calls loadFinised on this view before anything else, so the pull
     * indicator stops whether the response succeeds, fails or is empty; refresh() on it redraws
     * the current adapter after datas changes.
     */
    public ExRecyclerView exRecyclerView;
    /**
     * The other two constructors chain into this one, so initView runs exactly once per instance;
     * in the layout editor it returns early and both public view fields stay null.
     */
    public YzListDetailPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public YzListDetailPageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YzListDetailPageView(Context context) {
        this(context,null);
    }
    //detailType =0 代表车位 =1 代表车牌 =2代表家人 =3代表租客 =4 亲旗卡 =5 家人与租客
    private int detailType;
    /**
     * Must run before any showX method: it inflates the layout into this view and installs the
     * layout manager and the default adapter that the callbacks refresh.
     */
    public void initView(){
        if(isInEditMode())
            return;
        View.inflate(getContext(), R.layout.page_yz_list_detail_view,this);
        yzSearchPartView = (YzSearchPartView)findViewById(Res.id.yzSearchPartView);
        exRecyclerView = (ExRecyclerView)findViewById(Res.id.exRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The manager is set on the inner RecyclerView that ExRecyclerView wraps, not on the
        // wrapper itself; the orientation is set explicitly as vertical.
        exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The row adapter backed by datas is the default; only show4 swaps in
        // carRecylerViewAdapter, and no shown method puts this adapter back afterwards.
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        yzSearchPartView.arrowImageView.setVisibility(GONE);

        // Both top and bottom pulls end in show(); the byTopPull flag is ignored, so either pull
        // reloads the whole list for the current detailType rather than paging.
        exRecyclerView.setEnableShowTopPullView(true);
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean byTopPull) {
                show();
            }
        });
    }
    /**
     * Maps the stored detailType back to its showX method, for example 0 runs show3 (parking
     * spaces) and 5 runs showjrandzk; each of those writes the same detailType again, so repeated
     * pulls keep repeating one request, and any value outside 0 to 7 does nothing.
     */
    public void  show(){
        if(detailType == 0) {
            show3();
        }
        else if(detailType == 1) {
            show4();
        }
        else if(detailType == 2) {
            show1();
        }
        else if(detailType == 3) {
            show2();
        }
        else if(detailType == 4) {
            show5();
        }
        else if(detailType == 5) {
            showjrandzk();//家人和租客
        }
        else if(detailType == 6) {
            showguan_huai();
        }
        else if(detailType == 7) {
            showguan_elevator();
        }
    }
    /**
     * Each showX sets detailType before it starts its request, because the callback,
     * getItemViewType and the holder constructor read the field later; setting it afterwards would
     * bind the reply with the previous mode.
     */
    public void  show1(){//家人
        detailType = 2;
        listMyFamilyMember();

    }
    public void  show2(){//读取租客
        detailType = 3;
        listMyRenter();
    }
    public void  show3(){
        detailType = 0;
        listMyCarlocation();//车位
    }
    /**
     * Installs carRecylerViewAdapter first, whose rows come from plates instead of datas, so that
     * the myCars callback's refreshCarRecylerView feeds the adapter that is on screen.
     */
    public synchronized void  show4(){
        detailType = 1;
        exRecyclerView.setRecylerViewAdater(carRecylerViewAdapter);
        myCars();//车牌
    }
    public void  show5(){
        detailType = 4;
        listMyCard();
    }
    /**
     * Shares listMyFamilyMember with show1; because detailType is 5, that callback stores the
     * family part in datas_jr and then chains into listMyRenter, which appends renters after it.
     */
    public void  showjrandzk(){
        detailType = 5;
        listMyFamilyMember();
    }
    public void  showguan_huai(){
        detailType = 6;
        listMyFamilyPlan();
    }
    //电梯
    public void  showguan_elevator(){
        detailType = 7;
        listElevator();
    }


    /**
     * Read only inside the RecylerViewHolder constructor, so a listener set after holders exist
     * reaches only holders created later; when it is null, rows get no click handler at all.
     */
    OnListClickListener onListClickListener;
    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }
    /**
     * The list behind RecylerViewAdapter and the input of refreshCarRecylerView; depending on the
     * mode it holds TDoorOwnerCommunity, TDoorRenterCommunity, TDoorCarlocation, TDoorCard,
     * TDoorFamilyPlan, TDoorFloorElevator or MyCarsStu objects.
     */
    ArrayList<Object> datas = new ArrayList<>();
    /**
     * In mode 5 datas is the family part followed by the renter part; datas_jr holds the family
     * objects and datas_zk holds the renter objects, so the renter callback can drop exactly its
     * previous portion with removeAll before appending new renters.
     */
    ArrayList<Object> datas_jr = new ArrayList<>();
    ArrayList<Object> datas_zk = new ArrayList<>();
    /**
     * Returns the live list itself; refreshCarRecylerView iterates it directly, so changes made
     * through this reference show up on the next refresh.
     */
    public ArrayList<Object> getDatas(){
        return datas;
    }
    private int getDatasCount(){
        int count = datas.size();
        return count;
    }
    /**
     * Returns null for any position outside the list, including the -1 that getLayoutPosition
     * reports for a holder with no layout position; the callers' instanceof checks then fail and
     * the click does nothing.
     */
    public Object getItemData(int position){
        Object object = null;
        if(position>=0 && position<datas.size())
        {
            object = datas.get(position);
        }
        return object;
    }
    /**
     * 设置数据，是否启动刷新
     * @param datas
     * @param withRefresh
     */
    public void setDatas(ArrayList<Object> datas,boolean withRefresh){
        if(this.datas.size()>0) {
            this.datas.clear();
        }
        if(datas != null && datas.size()>0) {
            this.datas.addAll(datas);
        }
        if(withRefresh && exRecyclerView != null){
            exRecyclerView.refresh();
        }
    }
    /**
     * Replaces one element; an index outside 0 to size-1 is ignored and also skips the refresh, so
     * setting row 5 of a 3-item list changes nothing.
     */
    public void setRowData(Object obj,int position,boolean withRefresh){
        if(position>=0 && position<datas.size())
        {
            if(position<datas.size()) {
                datas.set(position,obj);
            }
            if(withRefresh && exRecyclerView != null){
                exRecyclerView.refresh();
            }
        }
    }

    /**
     * Every error and empty-result path in the callbacks reports through this short toast, using
     * the view's own context.
     */
    public void toastShow(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    //家人
    public void listMyFamilyMember(){
        // Nothing is requested when no owner is stored. The owner record is captured here and is
        // used again inside the callback to filter the list, so the filter uses the record from
        // request time.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if(tblOwner != null){
            Object cFamilyid = tblOwner.getcFamilyid();
            // The family id is sent as a string, so a null id becomes the text "null". Map.class
            // asks for the reply as a Map; the progress callbacks return null for both context and
            // message, and that null is passed on as it stands.
            YzSecretServer.listMyFamilyMember(String.valueOf(cFamilyid), Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }

                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            try {
                                exRecyclerView.loadFinised();
                                if(data != null) {
                                    Map mapData = (Map)data;
                                    if(CommonServer.isSuccess(mapData)) {
                                        //获取业主的信息
                                        List owners = (List)mapData.get("owners");
                                        if(owners != null && owners.size()>0){
                                            ArrayList<Object> datas = new ArrayList<>();
                                            for (int k = 0; k < owners.size(); k++) {
                                                Map visitappoints = (Map) owners.get(k);
                                                TDoorOwnerCommunity tDoorOwnerCommunity = new TDoorOwnerCommunity();
                                                DBIndenty.setValuesFromMap(tDoorOwnerCommunity, visitappoints);
                                                Map community = (Map)visitappoints.get("community");
                                                if( community != null) {
                                                    TUrpResource urpResource = new TUrpResource();
                                                    DBIndenty.setValuesFromMap(urpResource, community);
                                                    tDoorOwnerCommunity.setCommunity(urpResource);
                                                }
                                                List units = (List) visitappoints.get("units");
                                                if(units != null && units.size() > 0){
                                                    List<TDoorUnit> tDoorUnits = new ArrayList<>();
                                                    for (int i = 0; i < units.size(); i++) {
                                                        Map unit = (Map)units.get(i);
                                                        TDoorUnit tDoorUnit = new TDoorUnit();
                                                        DBIndenty.setValuesFromMap(tDoorUnit, unit);
                                                        tDoorUnits.add(tDoorUnit);
                                                    }
                                                    tDoorOwnerCommunity.setUnits(tDoorUnits);
                                                }
                                                // An entry is skipped when the current user has
                                                // userType 1 and the entry's cIsjz is "1".
                                                // Otherwise, when the owner id is an Integer,
                                                // entries with the same id are dropped: with owner
                                                // id 12 and entries 12 and 15, only 15 is kept. A
                                                // non-Integer owner id keeps every entry, and an
                                                // entry with a null id throws, which the catch below
                                                // absorbs and so discards the whole reply.
                                                if(tblOwner.userType != 1 || !"1".equals(tDoorOwnerCommunity.getcIsjz())){
                                                    if(tblOwner.getId() instanceof Integer) {
                                                        Integer tempID = (Integer)tblOwner.getId();
                                                        if(tempID.intValue() != tDoorOwnerCommunity.getId().intValue()) {
                                                            datas.add(tDoorOwnerCommunity);
                                                        }
                                                    } else {
                                                        datas.add(tDoorOwnerCommunity);
                                                    }
                                                }
                                            }

                                            // In mode 5 this reply replaces datas entirely, so
                                            // family rows come first. It then starts the renter
                                            // request, whose callback only removes datas_zk and
                                            // appends. Without this order the renter part would
                                            // not sit after the family part.
                                            if(detailType ==5){
                                                YzListDetailPageView.this.datas.clear();
                                                if(datas_jr.size()>0){
                                                    datas_jr.clear();
                                                }
                                                if(datas != null && datas.size()>0) {
                                                    datas_jr.addAll(datas);
                                                }
                                                YzListDetailPageView.this.datas.addAll(datas_jr);
                                                if(exRecyclerView != null){
                                                    exRecyclerView.refresh();
                                                }
                                                listMyRenter();//家人与租客
                                            }else{
                                                setDatas(datas,true);
                                            }

                                        }
                                        else if(detailType == 5){
                                            listMyRenter();//家人与租客
                                        }
                                    } else {

                                        // A reply that CommonServer.isSuccess rejects shows the
                                        // server's own error message; a null reply shows the fixed
                                        // failure text below.
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                } else {

                                    toastShow("获取业主信息失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }
    public void listElevator(){
        // Returns early when there is no owner or the owner id is null. The (int) cast requires
        // the id to be an Integer; any other type throws from this method itself, before a request
        // is made.
        TblCommunityUser tblOwner =  MemData.getInstance().getTblOwner();
        if(tblOwner != null) {
            Object ownerid = tblOwner.getId();
            if(ownerid == null){
                return;
            }
            GetMyElevatorReq getMyElevatorReq = new GetMyElevatorReq();
            getMyElevatorReq.setOwnerid((int)ownerid);
            YzPhoneServer.getMyElevator(
            getMyElevatorReq,
         Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }

                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            try {
                                exRecyclerView.loadFinised();
                                if(data != null) {
                                    Map mapData = (Map)data;
                                    // Unlike the other lists, this reply is not checked with
                                    // CommonServer.isSuccess; a missing or empty "list" is treated
                                    // as empty.
                                    List list = (List)mapData.get("list");
                                    if(list !=null && list.size()>0){
                                            ArrayList<Object> datas = new ArrayList<>();
                                            for (int k = 0; k < list.size(); k++) {
                                                Map visitappoints = (Map) list.get(k);
                                                TDoorFloorElevator floorElevator = new TDoorFloorElevator();
                                                DBIndenty.setValuesFromMap(floorElevator, visitappoints);
                                                datas.add(floorElevator);
                                            }
                                            // A non-empty reply replaces datas with one
                                            // TDoorFloorElevator per entry; an empty one keeps the
                                            // old rows and toasts only when nothing is shown, so a
                                            // refresh that returns nothing after 3 elevators
                                            // leaves the 3 on screen.
                                            setDatas(datas,true);

                                    }else {
                                        if(getDatasCount() == 0)
                                            toastShow("没有找到相关信息");
                                    }
                                } else {
                                    toastShow("获取信息失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }
    public void listMyFamilyPlan(){
        // Needs an Integer owner id, like listElevator; the remaining arguments are passed as
        // fixed values, and the reply nests the rows under "list" and then "dataList".
        TblCommunityUser tblOwner =  MemData.getInstance().getTblOwner();
        if(tblOwner != null) {
            Object ownerid = tblOwner.getId();
            if(ownerid == null){
                return;
            }
            YzPhoneServer.listMyFamilyPlan(
            (int)ownerid,
                    "0",
                    0,
                    100,
                    Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }

                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            try {
                                exRecyclerView.loadFinised();
                                if(data != null) {
                                    Map mapData = (Map)data;
                                    Map lMap = (Map)mapData.get("list");
                                    // A reply without the "list" map is reported with the server's
                                    // error message, while an empty "dataList" is treated as no
                                    // results, with a toast only if datas is already empty.
                                    if(lMap !=null){
                                        List visitappoints = (List)lMap.get("dataList");
                                        if(visitappoints !=null && visitappoints.size()>0){
                                            ArrayList<Object> datas = new ArrayList<>();
                                            for (int k = 0; k < visitappoints.size(); k++) {
                                                Map familybusys = (Map) visitappoints.get(k);
                                                TDoorFamilyPlan tDoorFamilyPlan = new TDoorFamilyPlan();
                                                DBIndenty.setValuesFromMap(tDoorFamilyPlan, familybusys);
                                                datas.add(tDoorFamilyPlan);
                                            }
                                            setDatas(datas,true);

                                        }else {
                                            if(getDatasCount() == 0)
                                                toastShow("没有找到相关信息");
                                        }
                                    }else {
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                } else {
                                    toastShow("获取信息失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }
    //租客
    public void listMyRenter(){
        // Keyed by the owner id, sent as a string. The same owner record is used in the callback
        // to drop any renter whose id equals the owner's.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if(tblOwner != null){
            Object ownerid = tblOwner.getId();
            YzSecretServer.listMyRenter(String.valueOf(ownerid), Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }
                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            try {
                                exRecyclerView.loadFinised();
                                if(data != null) {
                                    Map mapData = (Map)data;
                                    if(CommonServer.isSuccess(mapData)) {
                                        List renters = (List) mapData.get("renters");
                                        if(renters != null && renters.size()>0){
                                            ArrayList<Object> datas = new ArrayList<>();
                                            for (int k = 0; k < renters.size(); k++) {
                                                Map visitappoints = (Map) renters.get(k);
                                                TDoorRenterCommunity renterCommunity = new TDoorRenterCommunity();
                                                DBIndenty.setValuesFromMap(renterCommunity, visitappoints);

                                                SecretDataManager.getSecretName(renterCommunity.getcRealname());
                                                SecretDataManager.getSecretMobile(renterCommunity.getcTel());
                                                if (null != renterCommunity.getcStarttime()) {
                                                    TimeUtils.getDateString(renterCommunity.getcStarttime().getTime(), "yyyy.MM");
                                                }
                                                if (null != renterCommunity.getcEndtime()) {
                                                    TimeUtils.getDateString(renterCommunity.getcEndtime().getTime(), "yyyy.MM");
                                                }

                                                // Same self-filter as the family list: with owner id
                                                // 12 and renters 12 and 20, only renter 20 is kept;
                                                // a non-Integer owner id keeps them all.
                                                if(tblOwner.getId() instanceof Integer) {
                                                    Integer tempID = (Integer)tblOwner.getId();
                                                    if(tempID.intValue() != renterCommunity.getId().intValue()) {
                                                        datas.add(renterCommunity);
                                                    }
                                                } else {
                                                    datas.add(renterCommunity);
                                                }



                                            }
                                            // Mode 5 merge: the previous renter objects are
                                            // removed from datas by equality, datas_zk is replaced
                                            // by this reply and then appended. For example [f1,
                                            // f2, r1] with a new reply [r2] becomes [f1, f2, r2],
                                            // and the family part is untouched.
                                            if(detailType ==5){
                                                YzListDetailPageView.this.datas.removeAll(datas_zk);
                                                if(datas_zk.size()>0){
                                                    datas_zk.clear();
                                                }
                                                if(datas != null && datas.size()>0) {
                                                    datas_zk.addAll(datas);
                                                }
                                                YzListDetailPageView.this.datas.addAll(datas_zk);
                                                if(exRecyclerView != null){
                                                    exRecyclerView.refresh();
                                                }
                                            }else{
                                                setDatas(datas,true);
                                            }

                                       }else {
                                            // An empty renter reply leaves datas and datas_zk
                                            // unchanged, so in mode 5 earlier renter rows stay;
                                            // the toast appears only when no row at all is shown.
                                            if(getDatasCount() == 0)
                                                toastShow("没有找到相关信息");
                                        }
                                    }
                                    else {
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                } else {
                                    toastShow("获取租客信息失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }
    //车位
    public  void listMyCarlocation(){
        // Unlike the other list callbacks, this one has no try/catch, so a cast or parse error
        // inside it is not caught here and goes to whoever delivers the callback.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if(tblOwner != null){
            Object ownerid = tblOwner.getId();
            YzSecretServer.listMyCarlocation(String.valueOf(ownerid),Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }
                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            exRecyclerView.loadFinised();
                            if(data != null) {
                                Map mapData = (Map)data;
                                if(CommonServer.isSuccess(mapData)) {
                                    List carlocations = (List)mapData.get("carlocations");
                                    if(carlocations != null && carlocations.size()>0){
                                        ArrayList<Object> datas = new ArrayList<>();
                                        for (int k = 0; k < carlocations.size(); k++) {
                                            Map carlocationsmap = (Map) carlocations.get(k);
                                            TDoorCar cTDoorCar = new TDoorCar();
                                            Map car = (Map)carlocationsmap.get("car");
                                            DBIndenty.setValuesFromMap(cTDoorCar, car);
                                            TDoorCarlocation tDoorCarlocation = new TDoorCarlocation();
                                            // Each "carlocations" entry becomes one
                                            // TDoorCarlocation in datas. Its row text is built in
                                            // onBindViewHolder from cCode and the occupancy of its
                                            // first car.
                                            DBIndenty.setValuesFromMap(tDoorCarlocation, carlocationsmap);
                                            datas.add(tDoorCarlocation);
                                        }
                                        setDatas(datas,true);
                                    }else {
                                        toastShow("没有找到相关信息");
                                    }
                                }
                                else {
                                    toastShow(CommonServer.getErrorMessage(mapData));
                                }
                            } else {
                                toastShow("获取信息失败");
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }
    }

    //亲旗卡
    public void listMyCard(){
        // Sends the owner's orgid with the owner id; the reply's "cards" list becomes TDoorCard
        // rows, which onBindViewHolder shows with a creation date and a masked code.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if(tblOwner != null){
            Object ownerid = tblOwner.getId();
            String orgid =  tblOwner.getOrgid();
            YzSecretServer.listMyCard(orgid,String.valueOf(ownerid),Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }
                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            exRecyclerView.loadFinised();
                            if(data != null) {
                                Map mapData = (Map)data;
                                if(CommonServer.isSuccess(mapData)) {
                                    List carlocations = (List)mapData.get("cards");
                                    if(carlocations != null && carlocations.size()>0){
                                        ArrayList<Object> datas = new ArrayList<>();
                                        for (int k = 0; k < carlocations.size(); k++) {
                                            Map carlocationsmap = (Map) carlocations.get(k);
                                            TDoorCard tDoorCard = new TDoorCard();
                                            DBIndenty.setValuesFromMap(tDoorCard, carlocationsmap);

                                            datas.add(tDoorCard);
                                        }
                                        setDatas(datas,true);

                                    }else {
                                        toastShow("没有找到相关信息");
                                    }
                                }
                                else {

                                    toastShow(CommonServer.getErrorMessage(mapData));
                                }
                            } else {

                                toastShow("获取信息失败");
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }

    /**
     * Holds one parking-location group for the plate screen: the section title, the location, its
     * cars (each car acts as one month card, indexed by its position in tDoorCars) and platesMap,
     * which recalculate derives from the cars. myCars fills show and oldCachePlates from the
     * reply.
     */
    public static class  MyCarsStu{
        public String section;
        public  boolean show;
        public Map<String,String> oldCachePlates= new HashMap<>();
        public ArrayList<TDoorCar> tDoorCars  = new ArrayList<>();
        public TDoorCarlocation tDoorCarlocation;

        //月卡序号 -> 该月卡下的车牌
        public Map<Integer,ArrayList<String>> platesMap = new HashMap<>();
        /**
         * Rebuilds platesMap from each car's comma-separated cPlate, skipping empty pieces. For
         * example, cars with plates "A1,,B2" and "" give {0: [A1, B2]}; card 1 gets no entry at
         * all. This must run again after tDoorCars or any cPlate changes, as the plate delete
         * handler does, or the counts and row texts go stale.
         */
        public void recalculate()
        {
            platesMap.clear();
            for(int k=0;k<tDoorCars.size();k++){
                TDoorCar tDoorCar = tDoorCars.get(k);
                String cPlates = tDoorCar.getcPlate();
                if(!TextUtils.isEmpty(cPlates))
                {
                    String[] platesTemp = cPlates.split(",");
                    for(int i=0;i<platesTemp.length;i++)
                    {
                        if(!"".equals(platesTemp[i])){
                            ArrayList<String> plates = platesMap.get(k);
                            if(plates == null)
                            {
                                plates = new ArrayList<>();
                                platesMap.put(k,plates);
                            }
                            plates.add(platesTemp[i]);
                        }
                    }
                }
            }
        }
        public int getMonthCardCount()
        {
            int count  = tDoorCars.size();
            return count;
        }

        /**
         * Returns null for an index outside tDoorCars; the plate handlers use that null to mean
         * "no month card here".
         */
        public TDoorCar getMonthCard(int index)
        {
            TDoorCar object = null;
            if((index<tDoorCars.size())&&(index>=0)) {
                object = tDoorCars.get(index);
            }
            return object;
        }
        /**
         * Returns 0 both for an out-of-range index and for a month card with no entry in
         * platesMap, so refreshCarRecylerView emits no plate rows for either.
         */
        public int getCarsCountInMonthCard(int index)
        {
            int count = 0;
            if(index<tDoorCars.size() && index>=0) {
                ArrayList<String> plates = platesMap.get(index);
                if(plates != null) {
                    count = plates.size();
                }
            }
            return count;
        }
        /**
         * Returns an empty string rather than null when the card or index is missing, so the null
         * check in refreshCarRecylerView never filters anything here.
         */
        public String getCPlate(int monthCard,int index)
        {
            String desc = "";
            ArrayList<String> plates = platesMap.get(monthCard);
            if((plates != null)&&(plates != null)&&(plates.size()>index)&&(index>=0))
            {
                desc = plates.get(index);
            }
            return desc;
        }
    }
    //家人  detailType=2
    //租客  detailType=3
    //车位  detailType=0
    //车牌  detailType=1
    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        /**
         * Chooses the layout from the viewType that getItemViewType derives from detailType; an
         * unknown type keeps the default car-row layout. If inflation throws, null is returned and
         * onCompatCreateViewHolder then returns a null holder.
         */
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View contentView = null;
            int layoutIDTemp = Res.layout.page_yz_car_list_row_view;
            try {
                if(viewType == 0) {//车牌
                    layoutIDTemp = Res.layout.page_yz_car_list_row_view2;
                }
                else if(viewType == 1) {//车位
                    layoutIDTemp = Res.layout.page_yz_carpos_list_row_view;
                }
                else if(viewType == 2) {//家人
                    layoutIDTemp = Res.layout.page_yz_detail_jr_list_row_view;
                }
                else if(viewType == 3) {//租客
                    layoutIDTemp = Res.layout.page_yz_detail_zk_list_row_view;
                }
                else if(viewType == 4) {//家人与租客
                    layoutIDTemp = Res.layout.page_yz_detail_jrzk_list_row_view;
                }else if(viewType == 5) {//关怀
                    layoutIDTemp = Res.layout.page_yz_detail_gh_tc_list_row_view;
                }
                else if(viewType == 6) {//电梯
                    layoutIDTemp = Res.layout.page_yz_detail_elevator_list_row_view;

                }
                contentView = View.inflate(parent.getContext(), layoutIDTemp, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return contentView;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder recylerViewHolder = null;
            try {
                if(realContentView != null) {
                    recylerViewHolder = new RecylerViewHolder(realContentView);
                    // Type 4 is the combined family-and-renter row; its arrow is hidden, and a
                    // layout without an arrowImageView is skipped.
                    if(viewType == 4){
                        if(recylerViewHolder.arrowImageView !=null){
                            recylerViewHolder.arrowImageView.setVisibility(View.GONE);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return recylerViewHolder;
        }
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                // Binding is chosen by the runtime class of the item, not by detailType. MyCarsStu
                // items are left unbound because plate mode draws its rows through
                // carRecylerViewAdapter from plates.
                Object data = getItemData(position);
                if(data instanceof MyCarsStu){
                    return;
                }
                else if(data instanceof TDoorOwnerCommunity) {//家庭成员

                    TDoorOwnerCommunity tDoorOwnerCommunity = (TDoorOwnerCommunity) data;
                    Object col0 = tDoorOwnerCommunity.getcRealname();
                    Object col1 = SecretDataManager.getSecretMobile(tDoorOwnerCommunity.getcTel());
                    Object col2 = "";
                    // In the combined mode, family rows get the fixed tag in the second column and
                    // the masked phone in the third. The delete button is hidden here and made
                    // visible in the renter branch, because holders are recycled between the two
                    // kinds of item.
                    if(detailType == 5) {//家人
                        if(holder.deleteImageView1!=null){
                            holder.deleteImageView1.setVisibility(View.GONE);
                        }
                        col1 = "[家人]";
                        col2 = SecretDataManager.getSecretMobile(tDoorOwnerCommunity.getcTel());
                    }

                    holder.col0TextView.setText(col0 != null ? col0.toString():"");
                    if(holder.col1TextView != null) {
                        if (col1 != null) {
                            String textCol = "";
                            // Integer values 0 and 1 map to two fixed labels and any other Integer
                            // gives empty text; String values are shown as they are; any other
                            // type also gives empty text. The renter, parking and card branches
                            // repeat the same rule.
                            if(col1 instanceof Integer) {
                                if(((Integer)col1) == 0) {
                                    textCol = "未归位";
                                } else if(1 == ((Integer) col1).intValue()) {
                                    textCol = "已归位";
                                }
                            } else if(col1 instanceof String) {
                                textCol = col1.toString();
                            }
                            holder.col1TextView.setText(textCol);
                        } else {
                            holder.col1TextView.setText("");
                        }
                    }


                    if(holder.col2TextView != null) {
                        if (col2 != null) {
                            holder.col2TextView.setText(col2 != null ? col2.toString():"");
                        } else {
                            holder.col2TextView.setText("");
                        }
                    }
                }
                else if (data instanceof TDoorRenterCommunity) {
                    TDoorRenterCommunity tDoorRenterCommunity = (TDoorRenterCommunity) data;
                    Object col0 = "";
                    Object col1 = "";
                    Object col2 = "";
                    String stateStarttime = "";
                    String stateEndtime = "";
                    // Each date is formatted as yyyy.MM when present; a missing date leaves its
                    // part empty, so a renter with only an end date reads as the prefix, an empty
                    // start, the joiner and then the end month.
                    if (null != tDoorRenterCommunity.getcStarttime()) {
                        stateStarttime = TimeUtils.getDateString(tDoorRenterCommunity.getcStarttime().getTime(), "yyyy.MM");
                    }
                    if (null != tDoorRenterCommunity.getcEndtime()) {
                        stateEndtime = TimeUtils.getDateString(tDoorRenterCommunity.getcEndtime().getTime(), "yyyy.MM");
                    }
                    col0 = tDoorRenterCommunity.getcRealname();
                    col1 = SecretDataManager.getSecretMobile(tDoorRenterCommunity.getcTel());
                    col2 = "租期 " + stateStarttime + " 至 " + stateEndtime;
                    // Combined mode overrides the lease text with the renter tag and the masked
                    // phone, and shows the delete button that the family branch hides.
                    if (detailType == 5) {
                        if(holder.deleteImageView1!=null){
                            holder.deleteImageView1.setVisibility(View.VISIBLE);
                        }
                        col1 = "[租客]";
                        col2 = SecretDataManager.getSecretMobile(tDoorRenterCommunity.getcTel());
                    }
                    holder.col0TextView.setText(col0 != null ? col0.toString() : "");
                    if (holder.col1TextView != null) {
                        if (col1 != null) {
                            String textCol = "";
                            if (col1 instanceof Integer) {
                                if (((Integer) col1) == 0) {
                                    textCol = "未归位";
                                } else if (1 == ((Integer) col1).intValue()) {
                                    textCol = "已归位";
                                }
                            } else if (col1 instanceof String) {
                                textCol = col1.toString();
                            }
                            holder.col1TextView.setText(textCol);
                        } else {
                            holder.col1TextView.setText("");
                        }
                    }


                    if (holder.col2TextView != null) {
                        if (col2 != null) {
                            holder.col2TextView.setText(col2 != null ? col2.toString() : "");
                        } else {
                            holder.col2TextView.setText("");
                        }
                    }
                }

                else if(data instanceof TDoorCarlocation) {
                    Object col0 = "";
                    Object col1 = "";
                    Object col2 = "";
                    TDoorCarlocation tDoorCarlocation = (TDoorCarlocation)data;
                    String stateSType = "自有车位"; //固定写自有
                    col0 = "车位编号"+ tDoorCarlocation.getcCode() + "【"+stateSType+"】";
                    // The occupancy text comes only from the first car's cCarlocation: "1" gives
                    // the occupied label and any other value the free label. A location with no
                    // cars leaves the column empty.
                    if(tDoorCarlocation.getCars() != null && tDoorCarlocation.getCars().size()>0){
                        String carLocationStr = tDoorCarlocation.getCars().get(0).getcCarlocation();
                        if("1".equals(carLocationStr)){
                            col1 = "占用";
                        }else{
                            col1 = "空闲";
                        }
                    }

                    holder.col0TextView.setText(col0 != null ? col0.toString():"");
                    if(holder.col1TextView != null) {//车位占用状态
                        if (col1 != null) {
                            String textCol = "";
                            if(col1 instanceof Integer) {
                                if(((Integer)col1) == 0) {
                                    textCol = "未归位";
                                } else if(1 == ((Integer) col1).intValue()) {
                                    textCol = "已归位";
                                }
                            } else if(col1 instanceof String) {
                                textCol = col1.toString();
                            }
                            holder.col1TextView.setText(textCol);
                        } else {
                            holder.col1TextView.setText("");
                        }
                    }


                    if(holder.col2TextView != null) {
                        if (col2 != null) {
                            holder.col2TextView.setText(col2 != null ? col2.toString():"");
                        } else {
                            holder.col2TextView.setText("");
                        }
                    }
                } else if(data instanceof TDoorCar) {//车牌
                    Object col0 = "";
                    TDoorCar tDoorCar = (TDoorCar) data;
                    col0 = tDoorCar.getcPlate();
                    holder.col0TextView.setText(col0 != null ? col0.toString():"");
                    if(holder.col1TextView != null) {
                        holder.col1TextView.setText("");
                    }
                    if(holder.col2TextView != null) {
                        holder.col2TextView.setText("");
                    }
                } else if(data instanceof TDoorCard) {//亲旗卡
                    Object col0 = "";
                    Object col1 = "";
                    TDoorCard tDoorCard = (TDoorCard)data;
                    // The fallback label stays when there is no creation date; otherwise the date
                    // is formatted as yyyy-MM-dd. The card code is always shown masked through
                    // SecretDataManager.getSecretCard.
                    col0 = "未知";
                    if(null != tDoorCard.getcCreatedate()) {
                        col0 = TimeUtils.getDateString(tDoorCard.getcCreatedate().getTime(), "yyyy-MM-dd");
                    }
                    col1 = "IC卡号:"+ SecretDataManager.getSecretCard(tDoorCard.getcCode());
                    holder.col0TextView.setText(col0 != null ? col0.toString():"");
                    if(holder.col1TextView != null) {
                        if (col1 != null) {
                            String textCol = "";
                            if(col1 instanceof Integer) {
                                if(((Integer)col1) == 0) {
                                    textCol = "未归位";
                                } else if(1 == ((Integer) col1).intValue()) {
                                    textCol = "已归位";
                                }
                            } else if(col1 instanceof String) {
                                textCol = col1.toString();
                            }
                            holder.col1TextView.setText(textCol);
                        } else {
                            holder.col1TextView.setText("");
                        }
                    }
                    if(holder.col2TextView != null) {
                        holder.col2TextView.setText("");
                    }
                } else if(data instanceof TDoorFamilyPlan) {
                    // Family plans are drawn only in mode 6; in any other mode the same item gets
                    // blank columns.
                    if(detailType ==6) {
                        holder.recordLayout.setVisibility(View.VISIBLE);
                        Object col0 = "";
                        Object col1 = "";
                        Object col2 = "";
                        TDoorFamilyPlan tDoorFamilyPlan = (TDoorFamilyPlan)data;
                        String stateTime = "";
                        // Builds the validity text from the dates that exist: with start S and end
                        // E it reads "S ~ E", with only E it reads "E" with no separator, and with
                        // neither it is empty.
                        if(null != tDoorFamilyPlan.getcStartdate()) {
                            stateTime += TimeUtils.getDateString(tDoorFamilyPlan.getcStartdate().getTime(), "yyyy-MM-dd");
                        }
                        if(null != tDoorFamilyPlan.getcEnddate()) {
                            if(!TextUtils.isEmpty(stateTime)) {
                                stateTime += " ~ ";
                            }
                            stateTime += TimeUtils.getDateString(tDoorFamilyPlan.getcEnddate().getTime(), "yyyy-MM-dd");
                        }


                        if(null!= holder.indexTextView){
                            // Numbering is 1-based from the adapter position, so the third row
                            // shows "3.".
                            holder.indexTextView.setText((position+1)+".");
                        }
                        col0 = "";
                        col1 = ""+tDoorFamilyPlan.getcName();
                        col2 = "有效期："+stateTime;
                        holder.underLine.setVisibility(View.GONE);
                        // The thick separator is hidden only on the last row, and it is set both
                        // ways because holders are reused when rows move.
                        if(position == getItemCount()-1){
                            holder.highUnderLine.setVisibility(View.GONE);
                        }else{
                            holder.highUnderLine.setVisibility(View.VISIBLE);
                        }

                        holder.col0TextView.setText(col0 != null ? col0.toString() : "");
                        if (holder.col1TextView != null) {
                            if (col1 != null) {
                                String textCol = "";
                             if (col1 instanceof String) {
                                    textCol = col1.toString();
                                }
                                holder.col1TextView.setText(textCol);
                            } else {
                                holder.col1TextView.setText("");
                            }
                        }


                        if (holder.col2TextView != null) {
                            if (col2 != null) {
                                holder.col2TextView.setText(col2 != null ? col2.toString() : "");
                            } else {
                                holder.col2TextView.setText("");
                            }
                        }
                    } else {
                        holder.col0TextView.setText("");
                        if(holder.col1TextView != null) {
                            holder.col1TextView.setText("");
                        }
                        if(holder.col2TextView != null) {
                            holder.col2TextView.setText("");
                        }
                    }
                }
                // 电梯
                else if(data instanceof TDoorFloorElevator) {
                    TDoorFloorElevator tDoorFloorElevator = (TDoorFloorElevator)data;
                    String textCol = "";
                    // The four parts are joined with "-" through string concatenation, so any null
                    // part appears as the text "null".
                    textCol = tDoorFloorElevator.getcBuildingname()+ "-"+
                    tDoorFloorElevator.getcUnitname()+ "-"+
                    tDoorFloorElevator.getcElevname()+ "-"+
                    tDoorFloorElevator.getcName();
                    holder.col0TextView.setText(textCol != null ? textCol.toString() : "");
                    if(holder.col1TextView != null) {
                        holder.col1TextView.setText("");
                    }
                    if(holder.col2TextView != null) {
                        holder.col2TextView.setText("");
                    }
                }
                else {
                    holder.col0TextView.setText("");
                    if(holder.col1TextView != null) {
                        holder.col1TextView.setText("");
                    }
                    if(holder.col2TextView != null) {
                        holder.col2TextView.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The type depends only on detailType, so every row in one mode shares a layout. Mode 4
         * reuses type 2, the family row layout, and mode 1 maps to type 0, which only this adapter
         * would inflate.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if(detailType ==0) {//车位
                viewType = 1;
            }
            else if(detailType ==1) {//车牌
                viewType = 0;
            }
            else if(detailType ==2) {//家人
                viewType = 2;
            } else if(detailType ==3) {//租客
                viewType = 3;
            }else if(detailType ==4) {//亲旗卡
                viewType = 2;
            }else if(detailType ==5) {//家人和租客
                viewType = 4;
            }else if(detailType ==6) {//关怀
                viewType = 5;
            }else if(detailType ==7) {//电梯
                viewType = 6;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    /**
     * Holds the views of one row. Every lookup may return null when the inflated layout lacks that
     * id, which is why binding null-checks the optional columns. Extra wiring is chosen from
     * detailType once, at construction, so it stays with the holder when it is reused later.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder{
        public View contnetView;
        public TextView col0TextView;
        public TextView col1TextView;
        public TextView col2TextView;
        public TextView sectionTextView;
        public View arrowImageView;
        public TextView indexTextView;
        public View  underLine;
        public View  highUnderLine;
        public View addLayout;


        public View carlistRow1Layout;
        View deleteImageView1;
        View editImageView1;
        public View carlistRow2Layout;
        TextView col0TextView2;
        TextView col1TextView2;
        View editImageView2;
        View deleteImageView2;
        public View carlistRow3Layout;
        TextView col0TextView3;
        TextView col1TextView3;
        View editImageView3;
        View deleteImageView3;

        public View editLayout;
        public View careAboutImageView1;
        public GifImageView jjimageView;
        public GifDrawable gifDrawable ;

        public View recordLayout;
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            col0TextView = (TextView)contnetView.findViewById(Res.id.col0TextView);
            col1TextView = (TextView)contnetView.findViewById(Res.id.col1TextView);
            col2TextView = (TextView)contnetView.findViewById(Res.id.col2TextView);
            sectionTextView = (TextView)contnetView.findViewById(Res.id.sectionTextView);
            arrowImageView = contnetView.findViewById(Res.id.arrowImageView);
            indexTextView = (TextView)contnetView.findViewById(Res.id.indexTextView);
            underLine = contnetView.findViewById(R.id.underLine);
            highUnderLine = contnetView.findViewById(R.id.highUnderLine);
            // Reads the position at click time, since the row may have moved since binding; a -1
            // position yields a null item that is still passed to the listener.
            if(onListClickListener != null) {
                contnetView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getLayoutPosition();
                        Object obj = getItemData(position);
                        onListClickListener.onClicked(position,obj);
                    }
                });
            }

            // The plate layout has three row blocks, and col0TextView and col1TextView are
            // re-pointed to the first block's views. If a block id is missing, the chained
            // findViewById throws, and onCompatCreateViewHolder's catch turns that into a null
            // holder.
            if(detailType == 1)
            {
                addLayout = contnetView.findViewById(Res.id.addLayout);
                carlistRow1Layout = contnetView.findViewById(R.id.row1Layout);
                col0TextView = (TextView) carlistRow1Layout.findViewById(Res.id.col0TextView);
                col1TextView = (TextView) carlistRow1Layout.findViewById(Res.id.col1TextView);
                deleteImageView1 = carlistRow1Layout.findViewById(Res.id.deleteImageView1);
                editImageView1 = carlistRow1Layout.findViewById(Res.id.editImageView1);

                carlistRow2Layout = contnetView.findViewById(R.id.row2Layout);
                col0TextView2 = (TextView) carlistRow2Layout.findViewById(Res.id.col0TextView2);
                col1TextView2 = (TextView) carlistRow2Layout.findViewById(Res.id.col1TextView2);
                editImageView2 = carlistRow2Layout.findViewById(Res.id.editImageView2);
                deleteImageView2 = carlistRow2Layout.findViewById(Res.id.deleteImageView2);

                carlistRow3Layout = contnetView.findViewById(R.id.row3Layout);
                col0TextView3 = (TextView) carlistRow3Layout.findViewById(Res.id.col0TextView3);
                col1TextView3 = (TextView) carlistRow3Layout.findViewById(Res.id.col1TextView3);
                editImageView3 = carlistRow3Layout.findViewById(Res.id.editImageView3);
                deleteImageView3 = carlistRow3Layout.findViewById(Res.id.deleteImageView3);
            }

            else if(detailType == 5) {
                editLayout = contnetView.findViewById(Res.id.editLayout);
                if(editLayout != null){
                    editLayout.setVisibility(View.VISIBLE);
                    deleteImageView1 = editLayout.findViewById(Res.id.deleteImageView1);
                    deleteImageView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(!MemData.getInstance().getLoginState()) {
                                    return;
                                }
                                int position = getLayoutPosition();
                                Object obj = getItemData(position);
                                if(obj instanceof TDoorRenterCommunity) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("提示");
                                    builder.setMessage("是否删除该租客");
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Position and item are read again when the dialog
                                                // is confirmed, since the list can change while the
                                                // dialog is open.
                                                int position = getLayoutPosition();
                                                final Object dataItem = getItemData(position);

                                                // Both ids are cast to int, so the owner id and the
                                                // renter id must be Integer values; otherwise the
                                                // cast throws and the surrounding catch cancels the
                                                // delete without a toast.
                                                int ownerid =  (int)MemData.getInstance().getTblOwner().getId();
                                                int renterid =  (int)((TDoorRenterCommunity)dataItem).getId();
                                                YzPhoneServer.deleteRenter(ownerid,renterid,Map.class,
                                                        new DataManagerInterface() {
                                                    @Override
                                                    public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                                                    }
                                                    @Override
                                                    public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {

                                                        boolean isSuccess = false;
                                                        if(data != null) {
                                                            try {
                                                                Map mapData = (Map)data;
                                                                if(CommonServer.isSuccess(mapData)) {
                                                                    isSuccess = true;
                                                                    // The renter is removed from both lists so that
                                                                    // datas_zk still describes exactly the renter part
                                                                    // of datas; the next renter merge relies on that
                                                                    // when it calls removeAll.
                                                                    datas_zk.remove(dataItem);
                                                                    datas.remove(dataItem);
                                                                    exRecyclerView.refresh();
                                                                }
                                                            } catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Any outcome other than a successful reply,
                                                        // including a null reply or one that isSuccess
                                                        // rejects, shows the retry message.
                                                        toastShow(isSuccess?"删除成功":"删除失败，请重试");
                                                    }
                                                },
                                                new CommonServer.WebProgressInterface() {
                                                    @Override
                                                    public Context onContext() {
                                                        return getContext();
                                                    }

                                                    @Override
                                                    public Object onShowMsg() {
                                                        return "正在处理，请稍候";
                                                    }
                                                }, true);

                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    });
                                    builder.create();
                                    builder.show();

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                    careAboutImageView1 = editLayout.findViewById(Res.id.careAboutImageView1);
                    careAboutImageView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    careAboutImageView1.setVisibility(View.GONE);
                }

            }
            else if(detailType == 6) {
                // A failure while loading the animated image is only printed, and the record
                // layout below is still wired.
                try {
                    jjimageView =(GifImageView)contnetView.findViewById(R.id.jjimageView);
                    gifDrawable = new GifDrawable(getResources(), Res.mipmap.deng_js);
                    jjimageView.setImageDrawable(gifDrawable);
                }catch (Exception e){
                    e.printStackTrace();
                }

                recordLayout = contnetView.findViewById(Res.id.recordLayout);
                recordLayout.setVisibility(View.VISIBLE);
                // Tapping a plan row, while logged in, opens QinqikhHistoryListTabActivity with
                // the plan's id as the "planid" extra; other item types are ignored.
                recordLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!MemData.getInstance().getLoginState()) {
                            return;
                        }

                        int position = getLayoutPosition();
                        Object mData = getItemData(position);
                        if(mData instanceof TDoorFamilyPlan) {
                            TDoorFamilyPlan tDoorFamilyPlan = (TDoorFamilyPlan)mData;
                            Intent intent = new Intent(getContext(),QinqikhHistoryListTabActivity.class);
                            intent.putExtra("planid",tDoorFamilyPlan.getId());
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
            else if(detailType == 7) {

            }
        }
    }

    /**
     * Holder for the flattened plate rows. Each button finds its data through the plates map at
     * the holder's position: "sectionIndex" selects the MyCarsStu in datas and "monthCardIndex"
     * selects the car inside it. This works only while plates was built from the current datas by
     * refreshCarRecylerView.
     */
    public  class CarRecylerViewHolder extends RecyclerView.ViewHolder{
        public View contnetView;
        public TextView col0TextView;
        public View  underLine;


        View  addImageView1;
        View  editImageView1;
        View  deleteImageView1;
        View  saveView;

        public CarRecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            col0TextView = (TextView)contnetView.findViewById(Res.id.col0TextView);
            addImageView1 = contnetView.findViewById(Res.id.addImageView1);
            editImageView1 = contnetView.findViewById(Res.id.editImageView1);
            deleteImageView1 = contnetView.findViewById(Res.id.deleteImageView1);
            saveView = contnetView.findViewById(Res.id.saveTextView);
            // Only when hosted by YzListDetailActivity: the chosen car and its whole MyCarsStu
            // group are passed to saveCarSelect. On a section row "sectionIndex" is absent,
            // Integer.valueOf throws, and the catch makes the tap do nothing.
            if(saveView!=null){
                saveView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Context context = getContext();
                            if(context instanceof YzListDetailActivity)
                            {
                                int position = getLayoutPosition();
                                Map<String,String> map = plates.get(position);
                                String sectionIndexS = map.get("sectionIndex");
                                String monthCardIndexS = map.get("monthCardIndex");
                                Object item = getItemData(Integer.valueOf(sectionIndexS));
                                if(item instanceof MyCarsStu) {
                                    MyCarsStu mycarsStu = (MyCarsStu)item;
                                    TDoorCar tDoorCar = mycarsStu.getMonthCard(Integer.valueOf(monthCardIndexS));
                                    if(tDoorCar != null) {
                                        Map<String,Object> sendMap = new HashMap<>();
                                        sendMap.put("tDoorCar",tDoorCar);
                                        sendMap.put("sourceData",mycarsStu);
                                        ((YzListDetailActivity)context).saveCarSelect(sendMap,true);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Asks the hosting activity to open plate selection for this month card and its
            // location in mode 1 with no plate text; the add button itself is hidden by binding
            // once a card has 3 plates.
            if(addImageView1!=null){
                addImageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Context context = getContext();
                            if(context instanceof YzListDetailActivity)
                            {
                                int position = getLayoutPosition();
                                Map<String,String> map = plates.get(position);
                                String sectionIndexS = map.get("sectionIndex");
                                String monthCardIndexS = map.get("monthCardIndex");
                                Object item = getItemData(Integer.valueOf(sectionIndexS));
                                if(item instanceof MyCarsStu) {
                                    MyCarsStu mycarsStu = (MyCarsStu)item;
                                    TDoorCar tDoorCar = mycarsStu.getMonthCard(Integer.valueOf(monthCardIndexS));
                                    if(tDoorCar != null) {
                                        ((YzListDetailActivity)context).callCarSelect(tDoorCar,mycarsStu.tDoorCarlocation,
                                                1,null);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Edit passes mode 2 with the row's current plate text, so the activity knows which
            // plate to replace. The null-card toast and the activity check are done in the
            // opposite order from the add handler.
            if(editImageView1!=null){
                editImageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int position = getLayoutPosition();
                            Map<String,String> map = plates.get(position);
                            String sectionIndexS = map.get("sectionIndex");
                            String monthCardIndexS = map.get("monthCardIndex");
                            Object item = getItemData(Integer.valueOf(sectionIndexS));
                            if(item instanceof MyCarsStu) {
                                MyCarsStu mycarsStu = (MyCarsStu)item;
                                TDoorCar tDoorCar = mycarsStu.getMonthCard(Integer.valueOf(monthCardIndexS));
                                if(tDoorCar != null) {

                                    Context context = getContext();
                                    String cPlate =  map.get("text");
                                    if(context instanceof YzListDetailActivity)
                                    {
                                        ((YzListDetailActivity)context).callCarSelect(tDoorCar,mycarsStu.tDoorCarlocation,
                                                2,cPlate);
                                    }
                                } else {
                                    toastShow("未绑定车辆，不能修改");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Rebuilds cPlate without every copy of the chosen plate. Deleting "B" from "A,B,C"
            // gives "A," then "A,C"; deleting "C" gives "A,B," and the trailing comma is trimmed
            // to "A,B". The handler sends no request itself: it edits the car, then recalculate
            // and refreshCarRecylerView rebuild the rows.
            if(deleteImageView1!=null){
                deleteImageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int position = getLayoutPosition();
                            Map<String,String> map = plates.get(position);
                            String sectionIndexS = map.get("sectionIndex");
                            String monthCardIndexS = map.get("monthCardIndex");
                            Object item = getItemData(Integer.valueOf(sectionIndexS));
                            if(item instanceof MyCarsStu)
                            {
                                MyCarsStu myCarsStu = (MyCarsStu)item;
                                TDoorCar tDoorCar = myCarsStu.getMonthCard(Integer.valueOf(monthCardIndexS));
                                if(tDoorCar != null)
                                {
                                    String cPlate = map.get("text");
                                    String [] cars = tDoorCar.getcPlate().split(",");
                                    String afterDelete = "";
                                    for(int i=0;i<cars.length;i++)
                                    {
                                        String item1 = cars[i];
                                        if(!item1.equals(cPlate))
                                        {
                                            afterDelete +=item1;
                                            if(i<cars.length-1) {
                                                afterDelete += ",";
                                            }

                                        }

                                    }
                                    if(afterDelete.endsWith(","))
                                    {
                                        afterDelete = afterDelete.substring(0,afterDelete.length()-1);
                                    }
                                    tDoorCar.setcPlate(afterDelete);
                                    myCarsStu.recalculate();
                                    refreshCarRecylerView();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * One map per visible plate-screen row. "type" is "0" for a section, "1" for a month card and
     * "2" for a plate, and "text" is the label; month-card and plate rows also carry "platenum",
     * "monthCardIndex" and "sectionIndex" as strings.
     */
    ArrayList<Map<String,String>> plates = new ArrayList<>();
    /**
     * Created with the view and kept for its lifetime; show4 installs it, and
     * refreshCarRecylerView notifies it after rebuilding plates.
     */
    CarRecylerViewAdapter carRecylerViewAdapter = new CarRecylerViewAdapter();
    public class CarRecylerViewAdapter extends SwipeMenuAdapter<CarRecylerViewHolder> {

        /**
         * Section, month-card and plate rows each inflate their own layout, chosen by the "type"
         * read in getItemViewType.
         */
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View contentView = null;
            int layoutIDTemp = Res.layout.page_yz_car_list_row_view2_ext_section;
            try {
                if(viewType == 0) {//分段
                    layoutIDTemp = Res.layout.page_yz_car_list_row_view2_ext_section;
                }
                else if(viewType == 1) {//月卡
                    layoutIDTemp = Res.layout.page_yz_car_list_row_view2_ext_subsection;
                }
                else if(viewType == 2) {//车牌
                    layoutIDTemp = Res.layout.page_yz_car_list_row_view2_ext;
                }
                contentView = View.inflate(parent.getContext(), layoutIDTemp, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return contentView;
        }

        @Override
        public CarRecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            CarRecylerViewHolder recylerViewHolder = null;
            try {
                if(realContentView != null) {
                    recylerViewHolder = new CarRecylerViewHolder(realContentView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return recylerViewHolder;
        }
        /**
         * Sets the row text and toggles the buttons. Each button is first made visible and then
         * hidden when its limit applies, which undoes an earlier row's state on a reused holder.
         */
        @Override
        public void onBindViewHolder(CarRecylerViewHolder holder, int position) {
            try {
                int type = getItemViewType(position);
                Map<String,String> map = null;
                if(plates.size()>position){
                    map = plates.get(position);
                }
                String platenum = map.get("platenum");

                if(map != null){
                    holder.col0TextView.setText(map.get("text"));
                }

                // A month-card row shows its add button only while it has fewer than 3 plates:
                // "platenum" 2 shows it and 3 hides it.
                if(type ==1)//显示添加
                {
                    holder.addImageView1.setVisibility(View.VISIBLE);
                    if(platenum!=null&&Integer.valueOf(platenum)>=3){
                        holder.addImageView1.setVisibility(View.GONE);
                    }
                }
                else if(type ==2)//显示删除
                {
                    // A plate row hides its delete button when its card has 1 or fewer plates, so
                    // the last plate of a month card cannot be removed from here.
                    holder.deleteImageView1.setVisibility(View.VISIBLE);
                            if(platenum!=null){
                                int temp = Integer.valueOf(platenum);
                                if(temp<=1){
                                    holder.deleteImageView1.setVisibility(View.GONE);
                                }
                            }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing map falls back to the section type; any "type" value other than "0" or "1" is
         * treated as a plate row.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            Map<String,String> map = null;
            if(plates.size()>position){
                map = plates.get(position);
            }
            if(map != null){
                String typeTemp =  map.get("type");
                if("0".equals(typeTemp))//0是分段
                {
                    viewType = 0;
                }else if("1".equals(typeTemp)){//1是月卡
                    viewType = 1;
                }else{//2是车牌
                    viewType = 2;
                }
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            int count = plates.size();
            return count;
        }


    }
    //重新处理后的车牌
    public void refreshCarRecylerView(){
        // Flattens datas into plates. For each MyCarsStu it adds a section row, then for each car
        // a month-card row labelled with k+1, then one row per plate. For example, one group with
        // card 0 holding A and B and card 1 holding none gives: section, card 1 (platenum 2), A,
        // B, card 2 (platenum 0). Items that are not MyCarsStu add no rows.
        ArrayList<Object> datasTemp = getDatas();
        plates.clear();
        if(datasTemp.size()>0)
        {
            for(int i=0;i<datasTemp.size();i++) {
                Object obj = datasTemp.get(i);
                if(obj instanceof MyCarsStu)
                {
                    MyCarsStu tempMycarStu = (MyCarsStu)obj;
                    Map<String,String> map = new HashMap<>();
                    map.put("type",""+0);//0是分段
                    map.put("text",tempMycarStu.section);

                    plates.add(map);

                    int monthCardCount =tempMycarStu.getMonthCardCount();
                    if(monthCardCount>0)
                    {
                        for(int k=0;k<monthCardCount;k++)
                        {
                            int carsNum = tempMycarStu.getCarsCountInMonthCard(k);//每个月卡的车牌数量
                            map = new HashMap<>();
                            map.put("type",""+1);//1代表月卡

                            map.put("text","月卡"+(k+1));
                            map.put("platenum",""+carsNum);
                            map.put("monthCardIndex",""+k);
                            // The section index is the item's position in datas, so any later
                            // change to datas must be followed by this rebuild before the row
                            // buttons are used again.
                            map.put("sectionIndex",""+i);
                            plates.add(map);
                            if(carsNum>0)
                            {

                                for(int j=0;j<carsNum;j++)
                                {
                                    String text = tempMycarStu.getCPlate(k,j);//某个月卡的某个车牌
                                    if(text !=null)
                                    {
                                        map = new HashMap<>();
                                        map.put("type",""+2);//2是车牌

                                        map.put("text",""+text);
                                        map.put("monthCardIndex",""+k);
                                        map.put("platenum",""+carsNum);
                                        map.put("sectionIndex",""+i);
                                        plates.add(map);
                                    }
                                }


                            }
                        }
                    }



                }

            }
        }
        // Only the car adapter is notified; in plate mode it is the adapter installed on
        // exRecyclerView.
        carRecylerViewAdapter.notifyDataSetChanged();
    }

    public interface OnListClickListener {
        /**
         * Receives the adapter position and the item from getItemData, which can be null when the
         * position is no longer valid.
         */
        public void onClicked(int position, Object itemData);
    }
    //车牌
    boolean  hadAddDeleteMenu = false;
    public void  myCars(){
        // Unlike the other requests, this one goes through YzPhoneServer. The reply nests each
        // parking location under "companypages" and "carlocations", with its "carlocation" map,
        // optional "cachePlates" and its "cars" list.
        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        if(tblOwner != null){
            Object ownerid = tblOwner.getId();
            YzPhoneServer.myCars(String.valueOf(ownerid), Map.class,
                    new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object data, long t) {

                        }
                        @Override
                        public void onGetData(Object data, int errorCode, String msg, Object tag, long t) {
                            try {
                                exRecyclerView.loadFinised();
                                if (data != null) {
                                    Map mapData = (Map) data;
                                    if (CommonServer.isSuccess(mapData)) {
                                        ArrayList<Object> datas = new ArrayList<>();
                                        Map companypages = (Map) mapData.get("companypages");
                                        if (companypages != null) {
                                            List carlocations = (List) companypages.get("carlocations");
                                            if(carlocations != null && carlocations.size()>0) {
                                                for (int k = 0; k < carlocations.size(); k++) {
                                                    Map carUserSu = (Map) carlocations.get(k);
                                                    if (carUserSu != null) {
                                                        TDoorCarlocation tDoorCarlocation = new TDoorCarlocation();
                                                        DBIndenty.setValuesFromMap(tDoorCarlocation, (Map) carUserSu.get("carlocation"));
                                                        Map<String, String> cachePlates = (Map<String, String>) carUserSu.get("cachePlates");
                                                        List cars = (List) carUserSu.get("cars");

                                                        MyCarsStu myCarsStu = new MyCarsStu();
                                                        if (cachePlates != null) {
                                                            myCarsStu.oldCachePlates = cachePlates;
                                                        }
                                                        myCarsStu.tDoorCarlocation = (tDoorCarlocation);
                                                        String myCarSection = "公共车位";
                                                        // cIscommon equal to 1 keeps the public-spot title;
                                                        // any other value gives the own-spot title.
                                                        if (1 != tDoorCarlocation.getcIscommon()) {
                                                            myCarSection = "自有车位";
                                                        }
                                                        myCarsStu.section = myCarSection;
                                                        if (cars != null && cars.size() > 0) {
                                                            for (int j = 0; j < cars.size(); j++) {
                                                                Map carTemp = (Map) cars.get(j);
                                                                TDoorCar tDoorCar = new TDoorCar();
                                                                DBIndenty.setValuesFromMap(tDoorCar, carTemp);

                                                                String statusString = tDoorCar.getcCarlocation();
                                                                String statusCarString = tDoorCar.getStatus();
                                                                // Only cars with status "2" change show, and the
                                                                // last such car wins: cars with (cCarlocation,
                                                                // status) of ("1","2") and then ("0","2") leave show
                                                                // false.
                                                                if ("1".equals(statusString) && "2".equals(statusCarString)) {
                                                                    myCarsStu.show = true;
                                                                    hadAddDeleteMenu = true;
                                                                } else if (!"1".equals(statusString) && "2".equals(statusCarString)) {
                                                                    myCarsStu.show = false;
                                                                }

                                                                myCarsStu.tDoorCars.add(tDoorCar);
                                                            }
                                                            // Runs once after all cars are added, so platesMap
                                                            // matches tDoorCars before refreshCarRecylerView
                                                            // reads it; a location with no cars keeps an empty
                                                            // map.
                                                            myCarsStu.recalculate();
                                                        }

                                                        datas.add(myCarsStu);
                                                    }
                                                }
                                            } else {
                                                toastShow("没有找到相关车牌信息");
                                            }
                                        }
                                        // The plate rows are rebuilt from datas by
                                        // refreshCarRecylerView.
                                        if(detailType ==1){
                                            // Both branches replace datas, so an empty or missing
                                            // "carlocations" clears the old groups. Outside mode 1
                                            // only a notify is sent, and plates keeps its previous
                                            // rows.
                                            setDatas(datas, true);
                                            refreshCarRecylerView();
                                        }else{
                                            setDatas(datas, true);
                                            carRecylerViewAdapter.notifyDataSetChanged();

                                        }

                                    } else {

                                        // A rejected reply leaves datas and plates unchanged and
                                        // shows only the server's message.
                                        toastShow(CommonServer.getErrorMessage(mapData));
                                    }
                                } else {

                                    toastShow("获取业主信息失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return null;
                        }

                        @Override
                        public Object onShowMsg() {
                            return null;
                        }
                    },true);
        }

    }


}
