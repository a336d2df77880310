/*
 * Builds a home-screen page from an inflated layout holding a logout button, a search view and a
 * three-column grid of feature tiles. refresh() fills the tiles: resetGridItems() rebuilds the
 * shared gridItems list from the logged-in owner's edition, role and hidden-module list in
 * MemData, the adapter is notified, and a click listener is installed. The listener picks an
 * action by each tile's icon resource, either starting an activity, showing a toast or calling
 * back into the hosting MainActivity. The constructor attaches the adapter to an empty list, so
 * the grid stays blank until refresh() runs.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.SystemData;
import app.module.activity.hsmodule.contators.HsCallActivity;
import app.module.activity.huiptactivity.HptScListActivity;
import app.module.activity.huiptactivity.HuiPtListTabActivity;
import app.module.activity.myqrcodeactivity.MyQrcodeActivity;
import app.module.activity.qinqkhhistory.QinqikhHistoryListTabActivity;
import app.module.activity.sqfw.ddcyjlist.DdcYjListActivity;
import app.module.activity.sqfw.ddcyjlist.history.DdcHistoryListTabActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBMineActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBbaojingListActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNbaojingListActivity;
import app.module.activity.wyfeeactivity.WyFeeListTabActivity;
import app.module.activity.yzpage.ScoreManageActivity;
import app.module.activity.yzpage.ScoresHistoryActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import app.module.activity.yzpage.YzModifyDetailActivity;
import app.module.dialogfragment.AuthorizeActivity;

import apphelper.gridview.CommonAdapters;
import apphelper.gridview.ViewHolders;
import apphelper.hxcall.HxManager;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorEstateWithBLOBs;

import java.util.ArrayList;

import net.valteren.dbafinal.helper.ShareDataHelper;

public class MainSecondPage extends LinearLayout {
    /**
     * One grid tile: the text shown and its icon resource. The icon also serves as the tile's
     * identity when a tap is handled, so two tiles sharing an icon would act the same.
     */
    public static class GridItem{
        String title;
        int iconRes;
    }

    YzSearchPartView yzSearchPartView;
    /**
     * Also read by the adapter's getView to size each cell from the grid's current width.
     */
    GridView gridView = null;
    View logoutButton;

    /**
     * Reacts only to the logout button; any other view passed to it is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v==logoutButton){  //退出
                //弹出对话框确认

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("是否退出程序！");

                // Confirming calls callLogout on the host, but only when the context is a
                // MainActivity. The cast needs the page to live inside an Activity context.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = (Activity)getContext();
                        if(activity instanceof MainActivity){
                            ((MainActivity)activity).callLogout();
                        }
                    }
                });

                // Cancel does nothing itself; the dialog closes on its own after a button press.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                });
                // Back key or tapping outside also dismisses the dialog, the same as Cancel.
                builder.setCancelable(true);
                builder.create();
                builder.show();

            }
        }
    };

    public MainSecondPage(Context context) {
        // Both shorter constructors chain down to the three-argument one, so setup runs once
        // whatever way the view is created.
        this(context,null);
    }
    public MainSecondPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainSecondPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the layout's children to this view. It must run before the findViewById calls
        // below, which would otherwise find nothing.
        inflate(context, R.layout.activity_main_secondpage,this);

        logoutButton = findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(clickListener);
        // Tapping the search area opens YzModifyDetailActivity instead of starting a search here.
        yzSearchPartView = (YzSearchPartView)findViewById(R.id.yzSearchPartView);
        yzSearchPartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YzModifyDetailActivity.class);
                getContext().startActivity(intent);
            }
        });
        gridView = (GridView)findViewById(R.id.gridView);
        // The adapter is bound to gridItems while it is still empty; tiles only appear after
        // refresh() fills the list and notifies.
        gridView.setAdapter(getGridAdapter());
        // Three columns, matching the getWidth()/3 cell width in getView.
        gridView.setNumColumns(3);
    }

    /**
     * Flips the login user's cBusy flag. "1" becomes "0", and any other value, including null,
     * becomes "1". Then it tells MemData listeners that login data changed and asks the hosting
     * MainActivity to refresh. With no user extension, nothing happens.
     */
    private void changedBusyState(){
        LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
        if(userExt!=null){
            boolean isBusy = "1".equals(userExt.getcBusy());
            userExt.setcBusy(isBusy?"0":"1");
            MemData.getInstance().notifyDepHadChanged(MemData.notifyType_login_data_changed);
            Activity activity = (Activity)getContext();
            if(activity instanceof MainActivity){
                ((MainActivity)activity).refresh();
            }
        }

    }

    public void toastShow(String str){
        Toast.makeText(getContext(),str,Toast.LENGTH_SHORT).show();
    }

    /**
     * Backing list shared by the adapter and the click listener. A tap position is looked up here,
     * so it must match what the adapter last drew.
     */
    ArrayList<GridItem> gridItems = new ArrayList<>();

    /**
     * Created lazily by getGridAdapter so the constructor and refresh() share one instance.
     */
    CommonAdapters gridAdapter = null;

    private BaseAdapter getGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new CommonAdapters<GridItem>(gridItems, R.layout.activity_main_second_view_griditem) {
                @Override
                public void setValue(ViewHolders helper, GridItem item, int position) {
                    // Errors while binding one tile are printed and skipped, leaving that cell
                    // with whatever the recycled view held.
                    try{
                        String title = item.title;
                        // For non-owner users, every title after the first gets a trailing line
                        // break so one-line labels also take two lines. When module 1 is visible,
                        // the first tile for this role is the two-line 惠跑腿 order title.
                        if(!MemData.getInstance().getIsYzPerson()){
                            if(position>0){
                                title = title + "\n";
                            }
                        }
                        helper.setText(R.id.titleTextView,title);
                        helper.setImageResource(R.id.iconIamgeView, item.iconRes);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Cell width is a third of the grid, and height is 80dp capped by that width.
                    // Example: a 900px grid at density 3 gives w=300 and h=240, which is kept. A
                    // 600px grid gives w=200, so h drops to 200 and the cell is square. Before
                    // layout, getWidth() is 0, so cells are 0x0.
                    int w = gridView.getWidth()/3;
                    int h = AppContext.dip2px(80);
                    // 高度不超过 80dp，也不超过单元格宽度
                    if(w<=h)h=w;
                    view.setLayoutParams(new AbsListView.LayoutParams(w, h));
                    return view;
                }
            };
        }
        return gridAdapter;
    }

    // cModuleshow 中列出的模块编号不显示，返回 true 表示该模块可显示
    public static boolean judgeModuleshow(String code){
        // With no owner record, or an empty list, the string stays "" and every code counts as
        // visible.
        String cModuleshow = "";
        if(MemData.getInstance().getTblOwner()!=null){
            cModuleshow = MemData.getInstance().getTblOwner().getcModuleshow();
            if(TextUtils.isEmpty(cModuleshow)){
                cModuleshow = "";
            }else {
                cModuleshow ="," + cModuleshow+",";   // 前后加逗号，避免编号部分匹配
            }
        }
        // Example: cModuleshow "1,12" becomes ",1,12,". Code "1" finds ",1," and returns false.
        // Code "2" returns true, and ",2," is not found inside ",12,". Spaces are not trimmed, so
        // "1, 12" would not hide code "12".
        return !cModuleshow.contains(","+code+",");
    }

    public void resetGridItems() {
        // Edition defaults to "0" only when there is no owner record. A null edition from the
        // owner falls into the else branch below.
        String cEdition = "0";
        String cModuleshow  = "";
        if(MemData.getInstance().getTblOwner()!=null){
            cEdition = MemData.getInstance().getTblOwner().getcEdition();
            cModuleshow = MemData.getInstance().getTblOwner().getcModuleshow();
            if(TextUtils.isEmpty(cModuleshow)){
            }else {
                cModuleshow ="," + cModuleshow+",";
            }
        }

        // Cleared first so repeated refresh() calls rebuild the tiles rather than append
        // duplicates. Tile order is the order of the adds below.
        gridItems.clear();
        if("0".equals(cEdition)){

            // Code "1" governs both 惠跑腿 tiles. Non-owner users also get the order-management tile,
            // placed before the plain one.
            if (judgeModuleshow("1")){
                if(!MemData.getInstance().getIsYzPerson()) {
                    //惠跑腿订单管理
                    GridItem item1 = new GridItem();
                    item1.title = "惠跑腿\n订单管理";
                    item1.iconRes = R.mipmap.grid_hpt_green2;
                    gridItems.add(item1);
                }

                //惠跑腿
                GridItem item = new GridItem();
                item.title = "惠跑腿";
                item.iconRes = R.mipmap.grid_hpt_green;
                gridItems.add(item);
            }

            if (judgeModuleshow("2")) {
                //亲情看护
                GridItem item = new GridItem();
                item.title = "亲情看护";
                item.iconRes = R.mipmap.guanhuai;
                gridItems.add(item);
            }

            if (judgeModuleshow("3")) {
                // 电瓶车看护
                GridItem grid_ddc_kh = new GridItem();
                grid_ddc_kh.title = "电瓶车看护";
                grid_ddc_kh.iconRes = R.mipmap.grid_ddc_kh;
                gridItems.add(grid_ddc_kh);
            }

            // Owner users get fee, property manager and parking tiles. Non-owner users get the
            // manager and device-alarm tiles in the next block instead.
            if(MemData.getInstance().getIsYzPerson()){
                // 物业费
                if (judgeModuleshow("4")) {
                    GridItem item = new GridItem();
                    item.title = "物业费";
                    item.iconRes = R.mipmap.grid_feed;
                    gridItems.add(item);
                }

                // 物业管家
                if (judgeModuleshow("5")) {
                    GridItem item = new GridItem();
                    item.title = "物业管家";
                    item.iconRes = R.mipmap.grid_helper;
                    gridItems.add(item);
                }

                if(judgeModuleshow("6")){
                    // 车位车辆
                    GridItem item = new GridItem();
                    item.title = "车位车辆";
                    item.iconRes = R.mipmap.grid_car_pos;
                    gridItems.add(item);
                }
            }


            // Example with edition "0", a non-owner user and nothing hidden: order management,
            // 惠跑腿, 亲情看护, 电瓶车看护, manager, trash, smoke, water, electricity and charging, plus
            // elevator and personal center below. That is 12 tiles, or four rows of three. An
            // owner user in the same case gets 7 tiles.
            if(!MemData.getInstance().getIsYzPerson()){
                // 物业管家
                if (judgeModuleshow("5")) {
                    GridItem item = new GridItem();
                    item.title = "物业管家";
                    item.iconRes = R.mipmap.grid_helper;
                    gridItems.add(item);
                }

                //智能垃圾桶管理
                if(judgeModuleshow("12")){
                    GridItem item = new GridItem();
                    item.title = "智能垃圾桶报警";
                    item.iconRes = R.mipmap.mine_trashcan;
                    gridItems.add(item);
                }

                //智能烟感管理
                if(judgeModuleshow("13")){
                    GridItem item = new GridItem();
                    item.title = "智能烟感报警";
                    item.iconRes = R.mipmap.mine_smokealarm;
                    gridItems.add(item);
                }

                //智能水表管理
                if(judgeModuleshow("14")){
                    GridItem item = new GridItem();
                    item.title = "智能水表报警";
                    item.iconRes = R.mipmap.mine_watermeter;
                    gridItems.add(item);
                }

                //智能电表管理
                if(judgeModuleshow("15")){
                    GridItem item = new GridItem();
                    item.title = "智能电表报警";
                    item.iconRes = R.mipmap.mine_electricmeter;
                    gridItems.add(item);
                }

                //智能充电桩管理
                if(judgeModuleshow("16")){
                    GridItem item = new GridItem();
                    item.title = "智能充电桩管理";
                    item.iconRes = R.mipmap.chargingpile_selected;
                    gridItems.add(item);
                }

            }
        }else{
            // 物业管家
            if(MemData.getInstance().getIsYzPerson()){
                // Any edition other than "0", including null, ends up here. Only owner users get a
                // tile in this branch.
                if (judgeModuleshow("5")) {
                    GridItem item = new GridItem();
                    item.title = "物业管家";
                    item.iconRes = R.mipmap.grid_helper;
                    gridItems.add(item);
                }
            }
        }

        //智能梯空管理
        if(!MemData.getInstance().getIsYzPerson()){
            // Added for non-owner users in every edition. It checks code "13", the same code as
            // the smoke-alarm tile, so hiding 13 removes both.
            if(judgeModuleshow("13")){
                GridItem item = new GridItem();
                item.title = "智能梯空管理";
                item.iconRes = R.mipmap.mine_elevatorcontrol;
                gridItems.add(item);
            }
        }

        // 个人中心
        GridItem item = new GridItem();
        // Always added and never filtered, so the list is never empty and this tile is always
        // last.
        item.title = "个人中心";
        item.iconRes = R.mipmap.grid_center;
        gridItems.add(item);

        if(!TextUtils.isEmpty(cModuleshow)){
            for(int i=0;i<gridItems.size();i++){
                GridItem cItem = gridItems.get(i);
            }
        }
    }


    public void refresh() {
        try {
            // Order matters: the list is rebuilt before notifyDataSetChanged so the grid redraws
            // from the new items.
            if(yzSearchPartView!=null)yzSearchPartView.show();
            resetGridItems();

            getGridAdapter().notifyDataSetChanged();
            // Each refresh() installs a fresh listener, replacing the previous one. The listener
            // reads gridItems live at tap time.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // Any exception in a tap is swallowed without logging, for example a failed
                    // MainActivity cast or a missing owner record, and the tap then does nothing.
                    try{
                        GridItem item = gridItems.get(position);
                        // Score tiles open history for edition "1" and score management otherwise,
                        // and do nothing without an owner record.
                        if(item.iconRes==R.mipmap.grid_score){
                            if(MemData.getInstance().getTblOwner()!=null){
                                String cEdition = MemData.getInstance().getTblOwner().getcEdition();
                                if("1".equals(cEdition)){
                                    Intent intent = new Intent(getContext(), ScoresHistoryActivity.class);
                                    getContext().startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getContext(), ScoreManageActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }
                        } else if(item.iconRes==R.mipmap.grid_shop){
                            toastShow("商城尚未开放\n敬请期待哦!");
                            if(MemData.getInstance().getIsYzPerson()){
                            }
                        } else if(item.iconRes==R.mipmap.grid_hpt){ //惠跑腿列表
                            Intent intent = new Intent(getContext(), HuiPtListTabActivity.class);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.grid_hpt_green2){ //惠跑腿订单管理
                            // Access needs the owner's ispaotui to be "1", compared
                            // case-insensitively. With no owner, or a null value, it stays denied
                            // and a toast is shown.
                            String ispaotui =  "";
                            if(MemData.getInstance().getTblOwner()!=null){
                                ispaotui  =  MemData.getInstance().getTblOwner().getIspaotui();
                            }
                            if(!"1".equalsIgnoreCase(ispaotui)){
                                toastShow("您没有权限,请联系管理员");
                            }else{
                                Intent intent = new Intent(getContext(), HuiPtListTabActivity.class);
                                getContext().startActivity(intent);
                            }
                        }else if(item.iconRes==R.mipmap.grid_hpt_green){ //惠跑腿
                            Intent intent = new Intent(getContext(), HptScListActivity.class);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.grid_family){ //亲情看护
                            Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                            intent.putExtra("type",5);//亲情看护
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.guanhuai){ //亲情看护
                            // Owner users go straight to the detail list with type 6. Others need
                            // isfamily "1" or "2" to open the history tabs.
                            if (MemData.getInstance().getIsYzPerson()) {
                                Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                                intent.putExtra("type", 6);
                                getContext().startActivity(intent);
                            }else{
                                String isfamily =  "";
                                if(MemData.getInstance().getTblOwner()!=null){
                                    isfamily  =  MemData.getInstance().getTblOwner().getIsfamily();
                                }
                                if(!"1".equalsIgnoreCase(isfamily)&&!"2".equalsIgnoreCase(isfamily)){
                                    toastShow("您没有权限,请联系管理员");
                                }else{
                                    Intent intent = new Intent(getContext(), QinqikhHistoryListTabActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }
                        }else if(item.iconRes==R.mipmap.grid_ddc_kh){  // 电瓶车看护
                            if (MemData.getInstance().getIsYzPerson()){
                                // The flag key is per owner id, so authorization is remembered
                                // separately for each account on this device.
                                String cid = String.valueOf(MemData.getInstance().getTblOwner().getId());
                                String had_authorize = String.valueOf(ShareDataHelper.getObject("had_Authorize_ddc_kh_"+cid));
                                // Until the stored flag equals "1", the user is sent to the
                                // authorization screen. Its result comes back to the host
                                // activity's onActivityResult with request code 1000, and it
                                // slides in with the bottom-dialog animation.
                                if(!"1".equalsIgnoreCase(had_authorize)) {     // 尚未授权，先进入授权页
                                    Intent intent = new Intent(getContext(), AuthorizeActivity.class);
                                    ((Activity) getContext()).startActivityForResult(intent, 1000);
                                    ((Activity) getContext()).overridePendingTransition(R.anim.bottom_dialog_enter, 0);
                                }else{
                                    Intent intent = new Intent(getContext(), DdcYjListActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }else{
                                // Non-owner users need iselectr "1" to open the battery-car
                                // history tabs.
                                String isselectr =  "";
                                if(MemData.getInstance().getTblOwner()!=null){
                                    isselectr  =  MemData.getInstance().getTblOwner().getIselectr();
                                }
                                if(!"1".equalsIgnoreCase(isselectr)){
                                    toastShow("您没有权限,请联系管理员");
                                }else{
                                    Intent intent = new Intent(getContext(), DdcHistoryListTabActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }
                        }else if(item.iconRes==R.mipmap.grid_car_pos){// 车位车辆
                            Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                            intent.putExtra("type",2);//车位车辆
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.grid_feed){ //物业费列表
                            Intent intent = new Intent(getContext(), WyFeeListTabActivity.class);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.grid_helper){            //  物业管家
                            // Requires a logged-in state and an owner record; otherwise the tap is
                            // silently ignored.
                            if(MemData.getInstance().getLoginState()){
                                if(MemData.getInstance().getTblOwner()!=null){
                                    String cEdition = MemData.getInstance().getTblOwner().getcEdition();
                                    // When the call module flag is on and the edition is not "1",
                                    // an in-app call screen opens. Otherwise the estate's phone
                                    // number is fetched by orgid and dialed through the hosting
                                    // MainActivity.
                                    if(HxManager.usehxFlag&&!"1".equals(cEdition)){
                                        Intent intent = new Intent(getContext(), HsCallActivity.class);
                                        getContext().startActivity(intent);
                                    }else{
                                        String orgid = MemData.getInstance().getTblOwner().getOrgid();
                                        SystemData.getEstateInfo(orgid, new SystemData.OnGetDataListener() {
                                            @Override
                                            public void onGetData(Object data, boolean isCached) {
                                                // A null result or an unexpected type means no
                                                // estate was found. An estate with an empty phone
                                                // field shows the retry toast instead.
                                                if(data!=null && data instanceof TDoorEstateWithBLOBs){
                                                    TDoorEstateWithBLOBs tDoorEstateWithBLOBs = (TDoorEstateWithBLOBs)data;
                                                    if(tDoorEstateWithBLOBs!=null&&!TextUtils.isEmpty(tDoorEstateWithBLOBs.getcTel())){
                                                        ((MainActivity)getContext()).callPhone(tDoorEstateWithBLOBs.getcTel(),true);
                                                    }else{
                                                        toastShow("拨打失败，请重试");
                                                    }
                                                }else{
                                                    toastShow("对不起，没有找到物业联系电话");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }else if(item.iconRes==R.mipmap.grid_iccard){
                            Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                            intent.putExtra("type",4);//IC卡
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.grid_qq_list){
                            // 无操作
                        }else if(item.iconRes==R.mipmap.grid_qq_dpc_list){
                            // 无操作
                        }else if(item.iconRes==R.mipmap.mine_trashcan){// 垃圾桶管理
                            // The type extra tells the shared alarm list which device kind to
                            // show: 3 for trash cans, 0 for smoke, 4 and 6 further down for other
                            // kinds.
                            Intent intent = new Intent(getContext(), ZNbaojingListActivity.class);
                            intent.putExtra("type",3);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.mine_smokealarm){// 烟感管理
                            Intent intent = new Intent(getContext(), ZNbaojingListActivity.class);
                            intent.putExtra("type",0);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.mine_watermeter){//智能水表管理
                            // Owner users see their own water meter screen. Others get the meter
                            // alarm list with type 1, while electricity uses type 2 below.
                            if(MemData.getInstance().getIsYzPerson()){
                                Intent intent = new Intent(getContext(), ZNSDBMineActivity.class);
                                getContext().startActivity(intent);

                            }else{
                                Intent intent = new Intent(getContext(), ZNSDBbaojingListActivity.class);
                                intent.putExtra("type",1);
                                getContext().startActivity(intent);
                            }

                        }else if(item.iconRes==R.mipmap.mine_electricmeter){//智能电表管理
                            Intent intent = new Intent(getContext(), ZNSDBbaojingListActivity.class);
                            intent.putExtra("type",2);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.smartlock_unfrozen){
                            Intent intent = new Intent(getContext(), ZNbaojingListActivity.class);
                            intent.putExtra("type",4);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.chargingpile_selected){//充电桩报警信息列表
                            Intent intent = new Intent(getContext(), ZNbaojingListActivity.class);
                            intent.putExtra("type",6);
                            getContext().startActivity(intent);
                        }else if(item.iconRes==R.mipmap.mine_elevatorcontrol){
                            // 智能梯空
                            String iselev =  "";
                            if(MemData.getInstance().getTblOwner()!=null){
                                // Reads the same iselectr flag as the battery-car tile, so one
                                // permission controls both. Granted users get the QR code screen
                                // in elevator mode.
                                iselev  =  MemData.getInstance().getTblOwner().getIselectr();
                            }
                            if(!"1".equalsIgnoreCase(iselev)){
                                toastShow("您没有权限,请联系管理员");
                            }else{
                                Intent intent = new Intent(getContext(), MyQrcodeActivity.class);
                                intent.putExtra("isElevator",true);
                                getContext().startActivity(intent);
                            }
                        }else if(item.iconRes==R.mipmap.grid_center){
                            //个人中心按钮
                            if( ((MainActivity)getContext()).mTextDragLayout!=null){
                                ((MainActivity)getContext()).mTextDragLayout.open();
                            }
                        }
                        else{
                            // Any icon not matched above falls through to the care message screen.
                            Intent intent = new Intent(getContext(), CareFormMsgActivity.class);
                            getContext().startActivity(intent);
                        }
                    }catch (Exception e){
                    }
                }
            });
        }catch (Exception e){
            // A failure anywhere in refresh() is printed, and the remaining steps are skipped, so
            // a throw in resetGridItems also leaves the adapter un-notified and the click listener
            // unchanged.
            e.printStackTrace();
        }
    }

}
