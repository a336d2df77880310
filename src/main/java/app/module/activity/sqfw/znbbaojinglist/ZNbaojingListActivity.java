package app.module.activity.sqfw.znbbaojinglist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.GetOrgChargingPileReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * Read-only list of the community's smart devices or their records, chosen by the "type" extra:
 * 0 smoke alarms, 3 trash cans, 5 my charging records, 6 charging piles. Type 4 (smart-lock
 * passwords, a third-party lock service) is not available and shows an empty list. A pull from
 * the top reloads; the paged lists also load more from the bottom.
 */
public class ZNbaojingListActivity extends BaseActivity {

    public static final String typeKey = "type";
    public static final int type_smokeAlarm = 0;
    public static final int type_trashCan = 3;
    public static final int type_smartLock = 4;
    public static final int type_chargingRec = 5;
    public static final int type_chargingPile = 6;

    public static final int pageSize = 20;

    int type = type_smokeAlarm;
    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;
    ListAdapter adapter;
    /**
     * Rows with the keys "title" and "des".
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn_baojing_list);
        type = getIntent().getIntExtra(typeKey, type_smokeAlarm);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle(getTitleText());
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        adapter = new ListAdapter();
        recyclerView.setRecylerViewAdater(adapter);
        recyclerView.setEnableShowTopPullView(true);
        // The charging-pile list comes whole, not in pages.
        recyclerView.setEnableShowBottomPullView(type != type_chargingPile);
        recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                loadData(!isTopLoad);
            }
        });
        loadData(false);
    }

    public String getTitleText() {
        switch (type) {
            case type_smokeAlarm:
                return "烟感管理";
            case type_trashCan:
                return "垃圾桶管理";
            case type_smartLock:
                return "智能门锁";
            case type_chargingRec:
                return "充电记录";
            case type_chargingPile:
                return "充电桩";
            default:
                return "";
        }
    }

    /**
     * Asks the server for the list of this type. loadMore asks for the rows after those held;
     * otherwise the list is reloaded from the start.
     */
    public void loadData(final boolean loadMore) {
        TblCommunityUser owner = MemData.getInstance().getTblOwner();
        if (!MemData.getInstance().getLoginState() || owner == null) {
            recyclerView.loadFinised();
            toastShow("请先登录系统");
            return;
        }
        if (type == type_smartLock) {
            recyclerView.loadFinised();
            toastShow("暂不支持该功能");
            return;
        }
        DataManagerInterface callback = new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long createTime) {
            }

            @Override
            public void onGetData(Object data, int resultFail, String msg, Object tag, long createTime) {
                recyclerView.loadFinised();
                if (data == null) {
                    toastShow(TextUtils.isEmpty(msg) ? "获取失败,请重试" : msg);
                    return;
                }
                List rows = getRows(data);
                ArrayList<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < rows.size(); i++) {
                    Object row = rows.get(i);
                    if (row instanceof Map) {
                        got.add(getListData((Map) row));
                    }
                }
                if (!loadMore) {
                    datas.clear();
                } else if (got.size() <= 0) {
                    toastShow("没有更多了");
                }
                datas.addAll(got);
                recyclerView.refresh();
            }
        };
        CommonServer.WebProgressInterface progress = new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return null;
            }

            @Override
            public Object onShowMsg() {
                return null;
            }
        };
        if (type == type_chargingPile) {
            WyPadServer.getOrgChargingPile(new GetOrgChargingPileReq(), Map.class, callback, progress, true);
            return;
        }
        // pageIndex is the number of rows already held, as in the other paged lists.
        Map<String, Object> req = new HashMap<String, Object>();
        req.put("pageIndex", loadMore ? datas.size() : 0);
        req.put("pageSize", pageSize);
        if (type == type_chargingRec) {
            req.put("ownerid", owner.getId());
            YzPhoneServer.listChargingRec(req, Map.class, callback, progress, true);
        } else if (type == type_trashCan) {
            req.put("orgid", owner.getOrgid());
            YzPhoneServer.selectTrashCanList(req, Map.class, callback, progress, true);
        } else {
            req.put("orgid", owner.getOrgid());
            YzPhoneServer.getSmokeAlarmList(req, Map.class, callback, progress, true);
        }
    }

    /**
     * The rows of an answer: a plain "list", or the "dataList" of a page given as "list" or
     * "page". Anything else gives no rows.
     */
    public List getRows(Object data) {
        if (!(data instanceof Map)) {
            return new ArrayList();
        }
        Map map = (Map) data;
        Object list = map.get("list");
        if (list == null) {
            list = map.get("page");
        }
        if (list instanceof Map) {
            list = ((Map) list).get("dataList");
        }
        if (list == null) {
            list = map.get("dataList");
        }
        return list instanceof List ? (List) list : new ArrayList();
    }

    /**
     * One row's title and description from a server record of this type.
     */
    public Map<String, Object> getListData(Map row) {
        String title;
        String des;
        if (type == type_trashCan) {
            title = firstOf(row, "cName", "cDevcode");
            des = join(str(row, "cRegionname"), str(row, "cPosition"));
            String alarm = time(row.get("cAlarmtime"));
            if (!TextUtils.isEmpty(alarm)) {
                des = join(des, "报警时间:" + alarm);
            }
        } else if (type == type_chargingRec) {
            title = join(str(row, "cDevcode"), time(row.get("cChargetime")));
            des = "时长:" + str(row, "cLength") + "  金额:" + str(row, "cAmount") + "元";
        } else if (type == type_chargingPile) {
            title = firstOf(row, "cName", "cDevcode");
            des = join(str(row, "cParkingname"),
                    ("Y".equals(str(row, "cIsonline")) ? "在线" : "离线") + " "
                            + ("Y".equals(str(row, "cInuse")) ? "充电中" : "空闲"));
        } else {
            title = firstOf(row, "cAddress", "cDevcode");
            String dealname = str(row, "cDealname");
            des = join("报警时间:" + time(row.get("cAlarmtime")),
                    TextUtils.isEmpty(dealname) ? "未处理" : "已处理(" + dealname + ")");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("des", des);
        return map;
    }

    static String str(Map row, String key) {
        Object value = row.get(key);
        return value != null ? String.valueOf(value) : "";
    }

    static String firstOf(Map row, String key, String otherKey) {
        String value = str(row, key);
        return TextUtils.isEmpty(value) ? str(row, otherKey) : value;
    }

    static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return a + "  " + b;
    }

    /**
     * Dates arrive as milliseconds or as text; text is shown as sent.
     */
    static String time(Object value) {
        if (value instanceof Number) {
            return TimeUtils.getDateString(((Number) value).longValue(), "yyyy-MM-dd HH:mm");
        }
        return value != null ? String.valueOf(value) : "";
    }

    public class ListAdapter extends RecyclerView.Adapter<ListViewHolder> {
        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            Map<String, Object> mapData = datas.get(position);
            holder.titleView.setText(String.valueOf(mapData.get("title")));
            holder.desView.setText(String.valueOf(mapData.get("des")));
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView desView;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            desView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
