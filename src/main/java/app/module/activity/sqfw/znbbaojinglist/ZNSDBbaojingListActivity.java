/*
 * Shows the latest water or electricity meter reading for one house, which the user picks through
 * a three-level building, unit and house menu. onCreate reads the meter type and optional
 * notification data from the launching intent, then calls showHostAddress, which either fetches
 * the community's buildings through getAllBuildings or opens the picker straight away. Choosing a
 * house stores the three picked menu items in item0 to item2. The fetch methods read the house id
 * from item2 and turn the first meter in the reply into title/description maps in the shared datas
 * list, which ListRecylerViewAdapter draws. A top pull repeats the fetch for the same house.
 */
package app.module.activity.sqfw.znbbaojinglist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.dialogfragment.MultiLDMenuDialogFragment;
import app.module.dialogfragment.MultiListMenu;
import app.module.dialogfragment.PhotoSelectFragment;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.CommunityReq;
import com.elbebex.transfer.common.door.req.ListElectricitymeterReq;
import com.elbebex.transfer.common.door.req.ListWatermeterReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class ZNSDBbaojingListActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;
    ListRecylerViewAdapter adapter = null;
    View listSectionView, frozeView,selectHostLayout,selectHostLayoutdivider;
    TextView frozeButtonView;
    TextView selectHostLayoutTextView;
    ImageView iconView;
    Object dataDetail;
    public static final int requestCodeYzModifyEditActivity = 4;

    //type=1,水表，2，电表
    public static final String typeKey = "type";
    public static final int type_waterMeter = 1;
    public static final int type_electricMeter = 2;
    /**
     * Defaults to water. onCreate overwrites it from the intent extra; loadData and the selection
     * callback treat any value other than 1 as electricity.
     */
    int type = type_waterMeter;

    /**
     * Stays -1 unless the activity was opened from a notification that passed its id in the
     * "notificationId" extra.
     */
    public int notificationId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn_sdb_baojing_list);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);

        // A missing extra gives water. A value that is neither 1 nor 2 leaves the title empty and
        // sets no icon in the branch below.
        type = getIntent().getIntExtra(typeKey, type_waterMeter);
        String title = "";
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.showImageTitleLayoutForMode0(false);
        commonToolBar.setRightText("查询");
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        listSectionView = findViewById(R.id.listSectionView);
        frozeButtonView=(TextView)findViewById(R.id.frozeButtonView);
        frozeView=findViewById(R.id.frozeView);
        frozeView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             showHostAddress();

                                         }
                                     }
        );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        adapter = new ListRecylerViewAdapter();
        recyclerView.setRecylerViewAdater(adapter);
        recyclerView.setEnableShowBottomPullView(false);
        recyclerView.setEnableShowTopPullView(true);
        selectHostLayout=findViewById(R.id.selectHostLayout);
        selectHostLayoutdivider = findViewById(R.id.selectHostLayoutdivider);
        selectHostLayoutTextView=(TextView)findViewById(R.id.selectHostLayoutTextView);
        iconView = (ImageView) findViewById(R.id.iconView);

        if (type == type_waterMeter) {
            title = "智能水表管理";
            iconView.setImageResource(R.mipmap.mine_watermeter);
        } else if (type == type_electricMeter) {
            title = "智能电表管理";
            iconView.setImageResource(R.mipmap.mine_electricmeter);
        }

        commonToolBar.setTitle(title);
        // Only the top pull view is enabled, so isTopLoad is normally true and loadMore arrives as
        // false, which makes the fetch replace datas rather than append to it.
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                loadData(!isTopLoad);
            }
        });
        // A null host puts the "please tap to query" prompt on the froze button before any house
        // is chosen.
        setHost(null);
        notificationId = getIntent().getIntExtra("notificationId", -1);
        dataDetail = getIntent().getSerializableExtra("dataDetail");
        // When opened from a notification and logged in, this cancels the notification, marks the
        // cached transmission record as read and clears the new-push flag. Any exception is
        // printed and ignored, so the screen still opens.
        if (notificationId != -1) {
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // Ids of zero or less are skipped, so -1 (no extra) never triggers a database
                    // lookup.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs last so the views and listeners above exist before the picker or the buildings
        // request can use them.
        showHostAddress();
    }

    /**
     * Shared between the fetch callbacks, which fill it, and the adapter, which reads it. Each
     * entry is a map built by getMap with "title" and "des" keys.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {
        @Override
        public int getItemCount() {
            // The row count follows datas directly, so the list only changes on screen after
            // recyclerView.refresh() runs in a fetch callback.
            return datas.size();
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder vh = null;
            int layoutId = R.layout.activity_mine_sdb_baojing_rowview;
            try {
                View view = View.inflate(parent.getContext(), layoutId,
                        null);
                if (view != null) {
                    vh = new ListViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null is returned if inflation throws, because the exception is only printed.
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {

            try {
                Map<String, Object> mapData = datas.get(position);
                holder.row0titleView.setText(String.valueOf(mapData.get("title")));
                holder.row0titleView1.setText(String.valueOf(mapData.get("des")));
                if (type == type_electricMeter) {
                    // For electricity only the first row, the current reading, shows the round
                    // marker. For water every row shows it.
                    holder.roundView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.roundView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pre-filling both keys with empty strings keeps onBindViewHolder from printing "null", since
     * String.valueOf on a missing key gives the text "null". It also leaves "des" blank for
     * electricity info lines that have no colon.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("title", "");
        data.put("des", "");
        return data;
    }

    /**
     * Chooses the fetch by type only. Neither fetch sends a page or offset, so loadMore only
     * decides whether old rows are cleared and whether a "no more" toast appears.
     */
    public void loadData(final boolean loadMore) {
        if(type==type_waterMeter){
            getWatermeterByHouseid(loadMore);
        }else{
            getElectricitymeterByHouseid(loadMore);
        }
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The toolbar's left area goes back; its right area, labelled as a query button in
            // onCreate, reopens the house picker.
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                showHostAddress();
            }
        }
    };

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Example: an electricity screen with host "A1101" shows "查询:A1101的电表", while a null or empty
     * host shows the prompt text instead.
     */
    public void setHost(String host) {
        String title = "水表";
        if (type == type_electricMeter) title = "电表";
        if (TextUtils.isEmpty(host)) {
            frozeButtonView.setText("请点击查询" + title);
        } else {
            frozeButtonView.setText("查询:" + host+"的"+title);
        }
    }


    /**
     * The building, unit and house items from the last completed selection. The fetch methods need
     * item2 for the house id, and a null item2 makes them return early.
     */
    MultiListMenu.MenuItem item0 = null, item1 = null, item2 = null;
    MultiLDMenuDialogFragment muiltfg = null;


    /**
     * Does nothing when logged out. Buildings are fetched only while allBuildings is empty, and
     * the request's callback opens the picker itself. Both type branches make the same call, and
     * any other type fetches nothing.
     */
    public void showHostAddress() {
        if (MemData.getInstance().getLoginState()) {
            if (allBuildings.size() <= 0) {
                if(type==type_waterMeter){//水表;
                    getAllBuildings();

                }else if(type==type_electricMeter){//电;
                    getAllBuildings();
                }
            } else {
                showHostSelect();
            }
        }
    }


    /**
     * Dismisses any earlier dialog before creating a new one, so only this activity's latest
     * picker stays open. Menus are filled lazily, one layer per tap, from the nested building maps
     * held in allBuildings.
     */
    public void showHostSelect() {
        if (muiltfg != null) muiltfg.dismiss();
        muiltfg = MultiLDMenuDialogFragment.newInstance();
        muiltfg.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        muiltfg.setOnItemsSelectedListener(new MultiLDMenuDialogFragment.OnItemsSelectedListener() {

            @Override
            public void onItemSelected(ArrayList<MultiListMenu.MenuItem> datas) {
                // At least three items are required, so a selection that stops above the house
                // layer is ignored.
                if (datas != null && datas.size() > 2) {
                    item0 = datas.get(0);
                    item1 = datas.get(1);
                    item2 = datas.get(2);
                    // Titles are joined with no separator. For example, building "A", unit "1" and
                    // house "101" give the host text "A1101".
                    setHost((item0 != null ? item0.getTitle() : "") + (item1 != null ? item1.getTitle() : "") + (item2 != null ? item2.getTitle() : ""));
                    // A house must be picked before any fetch, because both fetch methods take the
                    // house id from item2.
                    if(item2!=null) {
                        if (type == type_waterMeter) {
                            getWatermeterByHouseid(false);
                        }else{
                            getElectricitymeterByHouseid(false);
                        }
                    }
                }
            }
        });
        muiltfg.setOnItemSelectedListener(new MultiListMenu.OnItemSelectedListener() {
            @Override
            public ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem data, int menuLayer, boolean scroll) {
                ArrayList<MultiListMenu.MenuItem> menuItems = new ArrayList<>();
                // Scroll events return an empty list and add no menu.
                if (!scroll) {
                    // Layer 0 lists every cached building by "cName" and keeps the building map as
                    // the item's data source, so layer 1 can read its "units".
                    if (menuLayer == 0) {
                        for (int i = 0; i < allBuildings.size(); i++) {
                            Map building = allBuildings.get(i);
                            MultiListMenu.MenuItem item = new MultiListMenu.MenuItem();
                            item.setTitle(String.valueOf(building.get("cName")));
                            item.setDatasource(building);
                            menuItems.add(item);
                        }
                        muiltfg.addMoreMenuList(menuItems, menuLayer);
                    } else if (menuLayer == 1) {
                        // The tapped building's data source must be a Map with a "units" list. If
                        // the key is missing, no menu is added.
                        ArrayList<Map> units = (ArrayList) ((Map) data.getDatasource()).get("units");
                        if (units != null) {
                            for (int i = 0; i < units.size(); i++) {
                                Map unit = units.get(i);
                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem();
                                item.setTitle(String.valueOf(unit.get("cName")));
                                item.setDatasource(unit);
                                menuItems.add(item);
                            }
                            muiltfg.addMoreMenuList(menuItems, menuLayer);
                        }
                    } else if (menuLayer == 2) {
                        // Houses come from the tapped unit's "houses" list and are titled by their
                        // "cDoorcode".
                        ArrayList<Map> houses = (ArrayList) ((Map) data.getDatasource()).get("houses");
                        if (houses != null) {
                            for (int i = 0; i < houses.size(); i++) {
                                Map house = houses.get(i);
                                MultiListMenu.MenuItem item = new MultiListMenu.MenuItem();
                                String name = String.valueOf(house.get("cDoorcode"));
                                item.setTitle(name);
                                item.setDatasource(house);
                                menuItems.add(item);
                            }
                            muiltfg.addMoreMenuList(menuItems, menuLayer);
                        }
                    } else {
                        // A tap past the house layer closes the dialog.
                        muiltfg.dismiss();
                    }
                }

                return menuItems;
            }
        });
        muiltfg.show(getSupportFragmentManager(), "hostSelect");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fg != null) {

        }
    }

    PhotoSelectFragment fg = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
public void getWatermeterByHouseid(final boolean loadMore) {
    // With no house chosen, this only stops the pull spinner, so a pull before any selection ends
    // at once.
    if(item2==null){
        recyclerView.loadFinised();
        return;
    }
    ListWatermeterReq req = new ListWatermeterReq();
    Object datasource = item2.getDatasource();
    // Stays empty if the house item's data source is not a Map; otherwise it is the house's "id"
    // as text.
    String hid="";
    if(datasource instanceof Map){
        Map m = (Map)datasource;
        hid=String.valueOf((m.get("id")));
    }
    req.setHouseid(hid);
    WyPadServer.getWatermeterByHouseid(req, Map.class, new DataManagerInterface() {
        @Override
        public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTag) {

        }

        @Override
        public void onGetData(final Object data, final int errormode, final String error, Object tag, long requestTag) {
            try {
                // Called first, so the pull spinner stops even if parsing below throws. Such
                // exceptions are caught and dropped without any message.
                recyclerView.loadFinised();
                if (data != null) {
                    Map mapData = (Map) data;
                    if (mapData != null) {
                        List<Map> dataList= (List<Map>)mapData.get("list");
                        ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                        if (dataList == null) {
                            if (loadMore) {
                                toastShow("没有更多了");
                            }
                        } else {
                            if (dataList != null && dataList.size() > 0) {
                                // The meter-code row is made visible only here, after the first
                                // non-empty result. It is hidden again when the list ends up empty.
                                selectHostLayout.setVisibility(View.VISIBLE);
                                selectHostLayoutdivider.setVisibility(View.VISIBLE);
                                // Only the first meter in the list is shown, as two rows: the
                                // reading in tons and the valve state.
                                Map tempMap =dataList.get(0);
                                Map<String, Object> item = getMap();
                                item.put("title", "当前读数");
                                item.put("des", tempMap.get("cDegree")+" 吨");
                                datasGet.add(item);

                                item = getMap();
                                item.put("title", "阀门状态");
                                // Only the string "1" counts as open. Any other value, including
                                // null or the number 1, shows closed.
                                item.put("des", "1".equals(tempMap.get("cActive"))?"开":"关");
                                datasGet.add(item);

                                // The device code of that first meter goes in the header row.
                                selectHostLayoutTextView.setText(String.valueOf(tempMap.get("cDevcode")));
                            } else {
                                if (loadMore) {
                                    toastShow("没有更多了");
                                }
                            }
                        }
                        // A fresh load (loadMore false) replaces the rows; an empty or missing
                        // list therefore empties the screen.
                        if (!loadMore) {
                            datas.clear();
                        }
                        datas.addAll(datasGet);
                        // The header row and its divider are hidden whenever no rows remain, for
                        // example after a fresh load for a house with no meter.
                        if (datas.isEmpty()) {
                            selectHostLayout.setVisibility(View.GONE);
                            selectHostLayoutdivider.setVisibility(View.GONE);
                        }
                        recyclerView.refresh();
                    }
                } else {
                    // A null reply only shows a retry toast and leaves the current rows and header
                    // unchanged.
                    toastShow("获取信息失败,请重试");
                }
            } catch (Exception e) {
            }
        }
    }, new CommonServer.WebProgressInterface() {
        @Override
        public Context onContext() {
            return ZNSDBbaojingListActivity.this.getContext();
        }

        @Override
        public Object onShowMsg() {
            return "正在获取信息失败";
        }
    }, true);
}

    /**
     * Same flow as the water fetch, but the reading is shown in degrees, and each entry of the
     * meter's "info" list becomes its own row.
     */
    public void getElectricitymeterByHouseid(final boolean loadMore) {
        if(item2==null){
            recyclerView.loadFinised();
            return;
        }
        ListElectricitymeterReq req = new ListElectricitymeterReq();
        Object datasource = item2.getDatasource();
        String hid="";
        if(datasource instanceof Map){
            Map m = (Map)datasource;
            hid=String.valueOf((m.get("id")));
        }
        req.setHouseid(hid);
        WyPadServer.getElectricitymeterByHouseid(req, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTag) {

            }

            @Override
            public void onGetData(final Object data, final int errormode, final String error, Object tag, long requestTag) {
                try {
                    recyclerView.loadFinised();
                    if (data != null) {
                        Map mapData = (Map) data;
                        if (mapData != null) {
                            List<Map> dataList= (List<Map>)mapData.get("list");
                            ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                            if (dataList == null) {
                                if (loadMore) {
                                    toastShow("没有更多了");
                                }
                            } else {
                                if (dataList != null && dataList.size() > 0) {
                                    // Unlike the water fetch, this branch also shows the header
                                    // row and its divider once a meter is found.
                                    selectHostLayout.setVisibility(View.VISIBLE);
                                    selectHostLayoutdivider.setVisibility(View.VISIBLE);
                                    Map tempMap =dataList.get(0);
                                    Map<String, Object> item = getMap();
                                    item.put("title", "当前读数");
                                    item.put("des", tempMap.get("cDegree")+" 度");
                                    datasGet.add(item);
                                    // A missing "info" key ends the loop at once, leaving only the
                                    // reading row.
                                    List info= (List) tempMap.get("info");
                                    for(int i=0;info!=null&&i<info.size();i++){
                                        // Each info entry is split on ":". For example, "电压:220V"
                                        // gives title "电压" and description "220V"; "a:b:c" keeps
                                        // only "a" and "b"; text with no colon becomes the title
                                        // with an empty description.
                                        String[] items = String.valueOf(info.get(i)).split(":");
                                        if(items!=null) {
                                            Map<String, Object> itemMap = getMap();
                                            if(items.length>0)  itemMap.put("title", items[0]);
                                            if(items.length>1)  itemMap.put("des", items[1]);
                                            datasGet.add(itemMap);
                                        }
                                    }
                                    selectHostLayoutTextView.setText(String.valueOf(tempMap.get("cDevcode")));
                                } else {
                                    if (loadMore) {
                                        toastShow("没有更多了");
                                    }
                                }
                            }
                            if (!loadMore) {
                                datas.clear();
                            }
                            datas.addAll(datasGet);
                            if (datas.isEmpty()) {
                                selectHostLayout.setVisibility(View.GONE);
                                selectHostLayoutdivider.setVisibility(View.GONE);
                            }
                            recyclerView.refresh();
                        }
                    } else {
                        toastShow("获取信息失败,请重试");
                    }
                } catch (Exception e) {
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return ZNSDBbaojingListActivity.this.getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在获取信息失败";
            }
        }, true);
    }

    ArrayList<Map> allBuildings = new ArrayList<Map>();
    /**
     * Requests the buildings of the logged-in owner's organisation and appends them to
     * allBuildings, then opens the picker. When logged out, nothing is sent.
     */
    public void getAllBuildings() {
        if (MemData.getInstance().getLoginState()) {
            CommunityReq req = new CommunityReq();
            req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
            YzPhoneServer.getAllBuildings(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTag) {

                }

                @Override
                public void onGetData(final Object data, final int errormode, final String error, Object tag, long requestTag) {
                    try {
                        if (data != null) {
                            Map mapData = (Map) data;
                            if (mapData != null) {
                                List<Map> dataList = (List) mapData.get("buildings");
                                ArrayList<Map<String, Object>> datasGet = new ArrayList<Map<String, Object>>();
                                if (dataList != null) {
                                    if (dataList != null && dataList != null && dataList.size() > 0) {
                                        Map tempMap = null;
                                        for (int i = 0; i < dataList.size(); i++) {
                                            tempMap = dataList.get(i);
                                            datasGet.add(tempMap);
                                        }
                                    }
                                }
                                // Runs even when the reply has no buildings, so the picker opens
                                // with an empty first layer, and the next showHostAddress call
                                // requests the buildings again because allBuildings is still
                                // empty.
                                allBuildings.addAll(datasGet);
                                showHostSelect();
                            }
                        } else {
                            toastShow("获取信息失败,请重试");
                        }
                    } catch (Exception e) {
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    return ZNSDBbaojingListActivity.this.getContext();
                }

                @Override
                public Object onShowMsg() {
                    return "正在获取信息失败";
                }
            }, true);
        }
    }

    /**
     * Holds the row views for one title/description pair. Lookups happen once per inflated row,
     * and any failure is printed, leaving those fields null.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView row0titleView, row0titleView1;
        View roundView;
        public View contnetView;

        public ListViewHolder(View contnetView) {
            super(contnetView);
            try {
                this.contnetView = contnetView;
                roundView=contnetView.findViewById(R.id.roundView);
                row0titleView = (TextView) contnetView.findViewById(R.id.row0titleView);
                row0titleView1 = (TextView) contnetView.findViewById(R.id.row0titleView1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
