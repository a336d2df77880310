/*
 * Shows one month of the logged-in owner's wallet records in a pull-to-refresh list, with income
 * and expense totals above it. The int extra under key_type picks the mode: bills (all types, with
 * a type picker), recharge (type 5 only) or withdraw (type 6 only). The type and time pickers
 * store their choices in fields and call walletRec, which builds a WalletRecReq from those fields
 * and the current list size. Its response either replaces or extends the shared datas list and
 * recomputes the totals shown in costView. The adapter and row holders read the same datas list,
 * and tapping a row opens SpZhangdDetailActivity with that row's map.
 */
package app.module.activity.nshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.dialogfragment.MultiListMenu;
import app.module.dialogfragment.SingleMenuDialogFragment;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.WalletRecReq;
import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class SpZhangdListActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    TextView timeView;
    TextView costView;
    View typeView;
    View dataView;
    ListRecylerViewAdapter adapter = null;
    ExRecyclerView recyclerView;
    /**
     * Read once from the intent in onCreate. It sets the title, whether typeView is shown, the
     * type filter sent to the server, which totals costView shows, and whether pulls load
     * anything. A value other than 0, 1 or 2 keeps the 账单 title and the type picker, sends no
     * type, and makes pulls only end the indicator.
     */
    int recordtype = 0;//0----账单  1----充值  2---提现
    /**
     * Name of the int extra that callers set to key_type_zd, key_type_cz or key_type_tx; a missing
     * extra means bill mode.
     */
    public static String key_type = "recordtype";
    public static int key_type_zd = 0;
    public static int key_type_cz = 1;
    public static int key_type_tx = 2;

    /**
     * Null until the user confirms the type picker, and while null a bill-mode request carries no
     * type. Its datasource string is sent unchanged as the request type.
     */
    MultiListMenu.MenuItem selecttype = null;//选择的类型
    /**
     * selectYear and selectMonth are set together when the time picker is confirmed. walletRec
     * uses them only when both are non-null and otherwise asks for the current month.
     */
    MultiListMenu.MenuItem selectYear = null;
    MultiListMenu.MenuItem selectMonth = null;
    /**
     * Running totals for every row loaded so far, used as the starting values when a page is
     * appended. sumExpense grows by subtracting each amount, so positive amounts leave it at zero
     * or below.
     */
    float sumIncome = 0;
    float sumExpense = 0;

    /**
     * The mode is read before the views are configured, and the list is set up before the first
     * walletRec call, because that call's callback touches recyclerView and costView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_zd);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("账单");
        // The title is first set to 账单 and is replaced below only for the recharge and withdraw
        // modes.
        recordtype = getIntent().getIntExtra(key_type, key_type_zd);
        typeView = findViewById(R.id.typeView);
        dataView = findViewById(R.id.dataView);
        if (recordtype == key_type_cz) {
            commonToolBar.setTitle("充值记录");
            typeView.setVisibility(View.GONE);
        } else if (recordtype == key_type_tx) {
            commonToolBar.setTitle("提现记录");
            typeView.setVisibility(View.GONE);
        }
        // The right toolbar area is hidden, and its branch in clickListener is empty anyway.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        timeView = (TextView) findViewById(R.id.timeView);
        costView = (TextView) findViewById(R.id.costView);


        // Type picker with a single wheel. Confirming a choice stores it and reloads the list from
        // offset 0.
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SingleMenuDialogFragment fg = SingleMenuDialogFragment.newInstance();
                fg.setTitle("");
                // "100" matches the datasource of the 全部 item below, so the wheel opens on 全部
                // until a type has been chosen; after that it opens on the previous choice.
                String text = "100";
                if (selecttype != null)
                    text = String.valueOf(selecttype.getDatasource());
                if (!TextUtils.isEmpty(text)) {
                    fg.setWeelTime_Index0(text);
                }
                fg.setDesc("*请您滑动选择类型");
                fg.setOnItemSelectedListener(new SingleMenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem data, int menuLayer, boolean scroll, MultiWheelView wheelView) {
                        ArrayList<MultiListMenu.MenuItem> list = new ArrayList<>();
                        if (menuLayer == 0) { //第一级菜单

                            try {
                                // Items are built only for the fragment's own wheel; for any other
                                // wheel an empty list is handed to addMoreMenuList.
                                if (wheelView == fg.getMultiWheelView()) {
                                    MultiListMenu.MenuItem menuItem = new MultiListMenu.MenuItem();
                                    menuItem.setTitle("全部");
                                    // The datasource strings 0 to 6 are the same codes as a row's
                                    // cType in getctypetoname; "100" marks 全部.
                                    menuItem.setDatasource("100");
                                    list.add(menuItem);

                                    MultiListMenu.MenuItem menuItem1 = new MultiListMenu.MenuItem();
                                    menuItem1.setTitle("收入");
                                    menuItem1.setDatasource("0");
                                    list.add(menuItem1);

                                    MultiListMenu.MenuItem menuItem2 = new MultiListMenu.MenuItem();
                                    menuItem2.setTitle("支出");
                                    menuItem2.setDatasource("1");
                                    list.add(menuItem2);

                                    MultiListMenu.MenuItem menuItem3 = new MultiListMenu.MenuItem();
                                    menuItem3.setTitle("转入");
                                    menuItem3.setDatasource("2");
                                    list.add(menuItem3);

                                    MultiListMenu.MenuItem menuItem4 = new MultiListMenu.MenuItem();
                                    menuItem4.setTitle("转出");
                                    menuItem4.setDatasource("3");
                                    list.add(menuItem4);

                                    MultiListMenu.MenuItem menuItem5 = new MultiListMenu.MenuItem();
                                    menuItem5.setTitle("退款");
                                    menuItem5.setDatasource("4");
                                    list.add(menuItem5);

                                    MultiListMenu.MenuItem menuItem6 = new MultiListMenu.MenuItem();
                                    menuItem6.setTitle("充值");
                                    menuItem6.setDatasource("5");
                                    list.add(menuItem6);

                                    MultiListMenu.MenuItem menuItem7 = new MultiListMenu.MenuItem();
                                    menuItem7.setTitle("提现");
                                    menuItem7.setDatasource("6");
                                    list.add(menuItem7);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fg.addMoreMenuList(list, menuLayer, wheelView);
                        } else {//最后一级

                            try {
                                // The choice must be stored before walletRec runs, because
                                // walletRec reads selecttype to build the request.
                                selecttype = fg.getWeelTime_Index0_item();//选择项
                                walletRec(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            fg.dismiss();
                        }
                        return list;
                    }
                });
                fg.show(getSupportFragmentManager(), "typeselect");

            }
        });

        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year and month picker. Index 0 holds the year and index 1 the month, and both
                // default to the current month; Calendar.MONTH counts from 0, hence the +1.
                final SingleMenuDialogFragment fg = SingleMenuDialogFragment.newInstance(2);
                fg.setTitle("");
                Calendar calen = Calendar.getInstance();
                int currentyear = calen.get(Calendar.YEAR);
                int currentmonth = calen.get(Calendar.MONTH) + 1;
                String y = "" + currentyear;
                String m = "" + (currentmonth);
                if (selectYear != null)
                    y = String.valueOf(selectYear.getDatasource());
                if (selectMonth != null)
                    m = String.valueOf(selectMonth.getDatasource());
                if (!TextUtils.isEmpty(y))
                    fg.setWeelTime_Index0(y);
                if (!TextUtils.isEmpty(m))
                    fg.setWeelTime_Index1(m);
                fg.setDesc("*请您滑动选择时间");
                fg.setOnItemSelectedListener(new SingleMenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public ArrayList<MultiListMenu.MenuItem> onItemSelected(MultiListMenu.MenuItem data, int menuLayer, boolean scroll, MultiWheelView wheelView) {
                        ArrayList<MultiListMenu.MenuItem> list = new ArrayList<>();
                        Calendar cal = Calendar.getInstance();//使用日历类
                        int iyear = cal.get(Calendar.YEAR);//得到年
                        if (menuLayer == 0) { //第一级菜单
                            try {
                                if (wheelView == fg.getMultiWheelView()) {
                                    // One item per year, from 2018 through the current year
                                    // inclusive. Each item's datasource is the plain year number
                                    // that walletRec later parses.
                                    for (int i = 2018; i <= iyear; i++) {
                                        MultiListMenu.MenuItem menuItem = new MultiListMenu.MenuItem();
                                        menuItem.setTitle(i + "年");
                                        menuItem.setDatasource("" + i);
                                        list.add(menuItem);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fg.addMoreMenuList(list, menuLayer, wheelView);
                        } else if (menuLayer == 1) {
                            if (wheelView == fg.getMultiWheelView()) {
                                try {
                                    // The year wheel only fills the month list here; the year is
                                    // stored when the month is confirmed.
                                    String y = (String) data.getDatasource();
                                    int maxm = 12;
                                    // For the current year, months stop at the current one. For
                                    // example, when Calendar.MONTH returns 4, maxm is 5 and the
                                    // wheel shows 1月 to 5月; earlier years get all 12 months.
                                    if (y.indexOf("" + iyear) != -1) {
                                        maxm = cal.get(Calendar.MONTH) + 1;
                                    }
                                    for (int i = 1; i <= maxm; i++) {
                                        MultiListMenu.MenuItem menuItem = new MultiListMenu.MenuItem();
                                        menuItem.setTitle(i + "月");
                                        menuItem.setDatasource("" + i);
                                        list.add(menuItem);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            fg.addMoreMenuList(list, menuLayer, wheelView);
                        } else {//最后一级

                            try {
                                selectYear = fg.getWeelTime_Index0_item();
                                selectMonth = fg.getWeelTime_Index1_item();//选择项

                                // The label reads as year, 年, then month with no 月 suffix. It is
                                // compared with the year and month captured when the dialog was
                                // opened, and a match shows 本月 instead.
                                String temp = selectYear.getDatasource() + "年" + selectMonth.getDatasource();
                                if (temp.equals(currentyear + "年" + (currentmonth)))
                                    temp = "本月";
                                timeView.setText(temp);
                                // The new month reloads the list from offset 0, so rows and totals
                                // from the previous month are replaced.
                                walletRec(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            fg.dismiss();
                        }
                        return list;
                    }
                });
                fg.show(getSupportFragmentManager(), "timeselect");
            }
        });


        // The adapter reads the activity's datas list directly, so refresh() is the only step
        // needed after datas changes.
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setRecyclerViewLinerMode(1, 0);
        adapter = new ListRecylerViewAdapter();
        recyclerView.setRecylerViewAdater(adapter);
        recyclerView.setEnableShowBottomPullView(true);
        recyclerView.setEnableShowTopPullView(true);
        // isTopLoad true means a top pull and false a bottom pull.
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                // Only bill mode loads on a pull; other modes just end the indicator. Recharge and withdraw records are fetched
                // once, and again only when the time changes. A top pull reloads from offset 0,
                // and a bottom pull appends.
                if (recordtype == key_type_zd)
                    walletRec(!isTopLoad);
                else
                    recyclerView.loadFinised();

            }
        });


        // Initial load: with no selections yet it asks for the current month, at offset 0, with
        // the mode's type.
        walletRec(false);

    }

    /**
     * Compares the clicked view with the toolbar's left and right areas; a click on the left area
     * behaves like the back key.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (view == commonToolBar.commonToolRightLayout) {

            }
        }
    };

    /**
     * These lifecycle and result overrides only call the superclass.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onResume() {
        super.onResume();

    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //消费类型转成名字0.消费收入 1.消费支出2、转账收入 3、转账支出4.退款5.充值6.提现
    String getctypetoname(String ctype) {
        String ntype = "";
        //0.消费收入 1.消费支出2、转账收入 3、转账支出4.退款5.充值6.提现
        if ("0".equalsIgnoreCase(ctype)) {
            ntype = "消费收入";
        } else if ("1".equalsIgnoreCase(ctype)) {
            ntype = "消费支出";
        } else if ("2".equalsIgnoreCase(ctype)) {
            ntype = "转账收入";
        } else if ("3".equalsIgnoreCase(ctype)) {
            ntype = "转账支出";
        } else if ("4".equalsIgnoreCase(ctype)) {
            ntype = "退款";
        } else if ("5".equalsIgnoreCase(ctype)) {
            ntype = "充值";
        } else if ("6".equalsIgnoreCase(ctype)) {
            ntype = "提现";
        }
        return ntype;
    }

    //钱包类型转成名字 0.钱包 1.红包
    String getnWallettype(String ctype) {
        String ntype = "";
        if ("0".equalsIgnoreCase(ctype)) {
            ntype = "钱包";
        } else if ("1".equalsIgnoreCase(ctype)) {
            ntype = "红包";
        }
        return ntype;
    }

    /**
     * Every row uses one layout and one view type, and rows map one to one to entries of datas by
     * position.
     */
    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder vh = null;
            int layoutId = R.layout.activity_sp_wallet_zd_rowview;
            try {
                View view = android.view.View.inflate(parent.getContext(), layoutId, null);
                if (view != null) {
                    vh = new ListViewHolder(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                // The row map comes straight from the server response, so its field types follow
                // the response parsing.
                Map<String, Object> item = datas.get(position);
                Object cTranstime = item.get("cTranstime");
                Object cType = item.get("cType");
                String transtime = "";
                if (cTranstime != null) {
                    // The timestamp must arrive as a Double; it is truncated to a long and
                    // formatted as MM-dd HH:mm. Any other type throws, and the catch below skips
                    // the rest of this row's binding.
                    transtime = TimeUtils.getDateString((long) ((Double) cTranstime).doubleValue(), "MM-dd HH:mm");
                }
                holder.dateView.setText(transtime);
                String type = "+";
                Object cValue = item.get("cValue");
                // A missing amount shows as +0 or -0, depending on the type.
                if (cValue == null) cValue = "0";

                String stype = String.valueOf(cType);
                String snametype = getctypetoname(stype);
                Object cWallettype = item.get("cWallettype");
                String sWallettype = String.valueOf(cWallettype);
                String snameWallettype = getnWallettype(sWallettype);


                holder.titleView.setText(snameWallettype + snametype);
                int icon = 0;
                // Codes 0, 2, 4 and 5 get a plus sign; any other code, including an unknown one,
                // gets a minus sign, matching how walletRec splits its totals. For example, cValue
                // 12.5 with cType "1" shows -12.5.
                if ("0".equalsIgnoreCase(stype) || "2".equalsIgnoreCase(stype) || "4".equalsIgnoreCase(stype) || "5".equalsIgnoreCase(stype)) {
                    //0.消费收入 2、转账收入 4.退款 5.充值

                    type = "+";

                    if ("0".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_income;
                    } else if ("2".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_transferin;
                    } else if ("4".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_refund;
                    } else if ("5".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_recharge;
                    }


                } else {
                    //1.消费支出 、3、转账支出、 6.提现
                    type = "-";
                    if ("1".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_expenses;
                    } else if ("3".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_transferout;
                    } else if ("6".equalsIgnoreCase(stype)) {
                        icon = R.mipmap.wallet_withdraw;
                    }
                }
                // icon is still 0 for a code with no icon listed above.
                holder.iconView.setImageResource(icon);
                holder.valueView.setText(type + String.valueOf(cValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            int catergory = 0;
            return catergory;
        }


        @Override
        public int getItemCount() {
            // Counts the shared datas list, so the count changes as soon as walletRec replaces or
            // appends rows.
            int count = datas.size();
            return count;
        }
    }

    /**
     * Holds the four row views and opens the detail screen for the row's current position.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public int type = 0;
        public View contnetView;
        ImageView iconView;
        TextView titleView;
        TextView dateView;

        TextView valueView;

        public ListViewHolder(View view) {
            super(view);
            this.contnetView = view;
            if (view != null) {
                iconView = (ImageView) contnetView.findViewById(R.id.iconView);
                titleView = (TextView) contnetView.findViewById(R.id.titleView);
                dateView = (TextView) contnetView.findViewById(R.id.dateView);
                valueView = (TextView) contnetView.findViewById(R.id.valueView);
                contnetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //查看详情
                        int position = getLayoutPosition();//坐标
                        // getLayoutPosition indexes datas. The row map is cast to Serializable so
                        // it can be passed as the item extra.
                        Map<String, Object> item = datas.get(position);
                        Intent it = new Intent(getActivity(), SpZhangdDetailActivity.class);
                        it.putExtra("item", (Serializable) item);
                        startActivity(it);
                    }
                });

            }
        }
    }

    /**
     * Shared by the adapter, the row clicks and walletRec. Its size is also the offset sent when a
     * bottom pull appends a page.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    /**
     * 设置要显示的列表
     *
     * @param datas
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean needrefresh) {
        // Clears the old rows and then goes through addDatas, so replacing and appending share one
        // path for adding rows and refreshing.
        if (this.datas.size() > 0) {
            this.datas.clear();
        }
        addDatas(datas, needrefresh);
    }

    public void addData(Map<String, Object> rowData, int position, boolean needrefresh) {
        // The position is clamped to the range 0 to size. For example, -3 becomes 0, and 10 with 4
        // rows present becomes 4, which appends.
        if (position < 0) position = 0;
        if (position > datas.size()) position = datas.size();
        if (datas != null) {
            datas.add(position, rowData);
            if (needrefresh) {
                refresh();
            }
        }
    }

    public void addDatas(ArrayList<Map<String, Object>> datas, boolean needrefresh) {
        // A null or empty list adds nothing, but the refresh still runs when needrefresh is true.
        if (datas != null) {
            if (datas.size() > 0)
                this.datas.addAll(datas);
        }
        if (needrefresh)
            refresh();

    }

    public void refresh() {
        // Does nothing before onCreate has assigned recyclerView.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    /**
     * 获取列表
     *
     * @param addlist
     */
    public synchronized void walletRec(boolean addlist) {
        if (MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner() != null) {
            Object ownerid = MemData.getInstance().getTblOwner().getId();
            if (ownerid == null) {
                recyclerView.loadFinised();
                return;
            }

            boolean flag = MemData.getInstance().getIsYzPerson();
            if (flag) {

                // The page index is a row offset: with 20 rows loaded, an append asks from index
                // 20. A refresh always sends 0.
                int index = 0;
                if (datas != null)
                    index = datas.size();
                if (!addlist) {
                    index = 0;
                }

                int iyear = 0;
                int month = 0;
                // Both selections are needed. Their datasource strings are the numeric year and
                // month set by the time picker.
                if (selectYear != null && selectMonth != null) {
                    iyear = Integer.valueOf(String.valueOf(selectYear.getDatasource()));
                    month = Integer.valueOf(String.valueOf(selectMonth.getDatasource()));
                } else {

                    Calendar cal = Calendar.getInstance();//使用日历类
                    iyear = cal.get(Calendar.YEAR);//得到年
                    month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
                }
                // Recharge and withdraw modes force the codes 5 and 6. Bill mode sends the picked
                // code, or null when no type has been chosen.
                String type = null;//收入类型
                if (recordtype == key_type_zd) {
                    if (selecttype != null)
                        type = String.valueOf(selecttype.getDatasource());
                } else if (recordtype == key_type_cz) {//充值
                    type = "5";
                } else if (recordtype == key_type_tx) {//提现
                    type = "6";
                }

                // The range runs from the selected month to the next month. For example, year Y
                // and month 3 give the strings Y-3 and Y-4, both parsed with the pattern yyyy-MM.
                Date date1 = TimeUtils.stringToDate(iyear + "-" + month, "yyyy-MM");
                Date date2 = TimeUtils.stringToDate(iyear + "-" + (month + 1), "yyyy-MM");


                WalletRecReq req = new WalletRecReq();
                req.setStartTime(date1);
                req.setEndTime(date2);
                req.setType(type);
                req.setPageIndex(index);
                // The page size is sent as 0.
                req.setPageSize(0);

                // The response is parsed as a Map and handled in onGetData below.
                YzPhoneServer.walletRec(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {

                    }

                    @Override
                    public void onGetData(Object object, int errormode, String error, Object tag, long requestTime) {

                        // The pull indicator is ended before anything else, whatever the response
                        // holds.
                        recyclerView.loadFinised();
                        // An append continues from the stored sums, while a refresh starts from
                        // zero.
                        float tv0 = addlist ? sumIncome : 0;//收入
                        float tv1 = addlist ? sumExpense : 0;//支出
                        if (object != null) {
                            Map map = (Map) object;
                            if (map != null) {
                                // Rows are read from page, then dataList, and are kept as-is for
                                // the adapter and the detail screen.
                                Map list = (Map) map.get("page");
                                if (list != null) {
                                    List<Map> dataList = (List<Map>) list.get("dataList");
                                    ArrayList<Map<String, Object>> datasGet = new ArrayList<>();
                                    if (dataList != null) {
                                        int size = 0;
                                        if (dataList != null)
                                            size = dataList.size();
                                        if (size > 0) {
                                            for (int i = 0; i < size; i++) {
                                                Map row = dataList.get(i);
                                                datasGet.add(row);

                                                //类型
                                                Object cType = row.get("cType");
                                                //金额
                                                Object cValue = row.get("cValue");
                                                String stype = String.valueOf(cType);
                                                if (cValue != null) {
                                                    float fv = 0;
                                                    // The amount may arrive as a BigDecimal, a String or
                                                    // some other type; any other type is cast to Double.
                                                    if (cValue instanceof BigDecimal) {
                                                        BigDecimal bdvalue = ((BigDecimal) cValue);
                                                        fv = bdvalue.floatValue();
                                                    } else if (cValue instanceof String) {
                                                        String bdvalue = ((String) cValue);
                                                        fv = Float.valueOf(bdvalue);
                                                    } else {
                                                        Double bdvalue = ((Double) cValue);
                                                        fv = bdvalue.floatValue();
                                                    }
                                                    // As with the row sign in the list, refunds (4) count
                                                    // as income; any unknown type falls into the else
                                                    // branch and is counted toward the expense total.
                                                    if ("0".equalsIgnoreCase(stype) || "2".equalsIgnoreCase(stype) || "4".equalsIgnoreCase(stype) || "5".equalsIgnoreCase(stype)) {//0.消费收入 2、转账收入 4.退款 5.充值
                                                        tv0 += fv;
                                                    } else {
                                                        // Expenses are subtracted, so the expense total is
                                                        // negative. For example, a type-5 row of 30 and a
                                                        // type-1 row of 12.5 give tv0 = 30 and tv1 = -12.5.
                                                        tv1 -= fv;
                                                    }
                                                }
                                            }

                                        } else {
                                            // An empty page shows the toast only on an append; on
                                            // a refresh, setDatas below clears the list.
                                            if (addlist) {
                                                toastShow("没有更多了");
                                            }
                                        }
                                    } else {
                                        if (addlist) {
                                            toastShow("没有更多了");
                                        }
                                    }

                                    if (addlist) {

                                        addDatas(datasGet, true);
                                    } else {
                                        setDatas(datasGet, true);
                                    }
                                    // The sums are stored only when the response has a page, so
                                    // later appends continue from these values.
                                    sumIncome = tv0;
                                    sumExpense = tv1;
                                }
                            }
                        } else {

                            // A null response leaves the list as it is; a refresh then shows zero totals.
                            toastShow("获取失败,请重试");
                        }
                        // Totals cover all rows loaded for the month: an append adds to the totals
                        // of rows already in the list, and after a failed refresh both show
                        // 0.
                        String stv0 = String.format("%.2f", tv0);
                        String stv1 = String.format("%.2f", tv1);
                        // Whole numbers drop the decimals and others keep two places. With the
                        // amounts above, the text reads 支出 ¥ -12.50  收入 ¥ 30.
                        if (tv0 == (int) tv0) {
                            stv0 = (int) tv0 + "";
                        }

                        if (tv1 == (int) tv1) {
                            stv1 = (int) tv1 + "";
                        }
                        costView.setText("支出 ¥ " + stv1 + "  收入 ¥ " + stv0);

                        // Recharge and withdraw modes replace the combined text with a single
                        // figure.
                        if (recordtype == key_type_cz) {//充值
                            costView.setText("收入 ¥ " + stv0);
                        } else if (recordtype == key_type_tx) {//提现
                            costView.setText("支出 ¥ " + stv1);
                        }

                    }
                }, new CommonServer.WebProgressInterface() {
                    // The progress callbacks supply no message and no context.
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
        }
    }

    /**
     * A null BigDecimal gives 0; otherwise the value is converted with doubleValue.
     */
    public double getDouble(BigDecimal bigDecimal) {
        double price = 0;
        if (bigDecimal != null) {
            price = bigDecimal.doubleValue();
        }
        return price;
    }
}
