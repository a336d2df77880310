/*
 * Shows the logged-in owner's water meter and electricity meter for their first house, and lets
 * the user open a history list for either one. onCreate binds the toolbar, six labels and two
 * buttons, then calls loadData. loadData takes the first house from the user's data and starts one
 * server request per meter type, each keyed by that house id. Each response callback stores the
 * first meter record in a field and fills its half of the screen. The buttons read those stored
 * records, so they only navigate once the matching response has arrived; before that, or when
 * there is no house, they show a toast.
 */
package app.module.activity.sqfw.znbbaojinglist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.module.activity.CommonToolBar;

import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import com.elbebex.transfer.common.door.req.ListElectricitymeterReq;
import com.elbebex.transfer.common.door.req.ListWatermeterReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * 顶级我的水电表功能
 */
public class ZNSDBMineActivity extends BaseActivity {

    /**
     * title0 and title1 head the water and electricity sections. They first show the user's
     * address, then the meter name once a response arrives, and whatever they hold at click time
     * is passed on as the address.
     */
    TextView title0;
    TextView title1;

    /**
     * des0 shows the water reading, des00 its address and des01 its last-reading date; des1, des11
     * and des111 below do the same for electricity.
     */
    TextView des0;
    TextView des00;
    TextView des01;

    TextView des1;
    TextView des11;
    TextView des111;

    CommonToolBar commonToolBar;
    /**
     * Only the toolbar's left area is handled; any other view routed to this listener is ignored.
     */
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
        setContentView(Res.layout.activity_mine_sdb_baojing_main);
        //标题栏
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.setTitle("我的水电表");

        findViewById(Res.id.title0);
        findViewById(Res.id.title1);

        title0 = (TextView) findViewById(Res.id.title0);

        des0 = (TextView) findViewById(Res.id.des0);
        des00 = (TextView) findViewById(Res.id.des00);
        des01 = (TextView) findViewById(Res.id.des01);

        title1 = (TextView) findViewById(Res.id.title1);

        des1 = (TextView) findViewById(Res.id.des1);
        des11 = (TextView) findViewById(Res.id.des11);
        des111 = (TextView) findViewById(Res.id.des111);

        View button0 = findViewById(Res.id.button0);
        View button1 = findViewById(Res.id.button1);

        // Opens the water history with type 1. The house check runs first, so a user without a
        // house gets that message even if a meter record exists; then the stored water meter
        // record must have a non-empty id.
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hid = null;
                if(house!=null) {
                    Object id = house.get("id");
                    if(id!=null) hid = String.valueOf(id);
                }
                if(TextUtils.isEmpty(hid)) {
                    toastShow("无该户室信息");
                    return;
                }
                // The id is checked for null before String.valueOf, because valueOf(null) yields
                // the text "null", which would pass the emptiness check.
                if(waterMeterMap==null|| waterMeterMap.get("id")==null|| TextUtils.isEmpty(String.valueOf(waterMeterMap.get("id")))) {
                    toastShow("无该户室水表历史信息");
                    return;
                }
                // hid now carries the meter's id, not the house id, so the history screen receives
                // the meter id as objectid.
                hid = String.valueOf(waterMeterMap.get("id"));
                Intent intent = new Intent(getContext(), ZNSDBhistoryListActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("objectid",hid);
                // title0 holds the meter name once the water response has filled it, otherwise the
                // address label set in loadData.
                intent.putExtra("objectaddr",title0.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same checks as button0 but against electricityMeterMap; type 2 selects the electricity
        // history.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hid = null;
                if(house!=null) {
                    Object id = house.get("id");
                    if(id!=null) hid = String.valueOf(id);
                }
                if(TextUtils.isEmpty(hid)) {
                    toastShow("无该户室信息");
                    return;
                }
                if(electricityMeterMap==null|| electricityMeterMap.get("id")==null|| TextUtils.isEmpty(String.valueOf(electricityMeterMap.get("id")))) {
                    toastShow("无该户室电表历史信息");
                    return;
                }
                hid = String.valueOf(electricityMeterMap.get("id"));
                Intent intent = new Intent(getContext(), ZNSDBhistoryListActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("objectid",hid);
                intent.putExtra("objectaddr",title1.getText().toString());
                getContext().startActivity(intent);
            }
        });

        //加载数据
        loadData(false);

    }

    /**
     * house holds the first entry of the user's houses list. It stays null when the user is logged
     * out or has no houses, and then both fetch methods and both buttons stop with a toast.
     */
    Map house = null;
    /**
     * When logged out nothing happens: the labels keep their layout text and no request is sent.
     * house must be assigned before the two fetch calls, because each reads it to build its
     * request; a repeat call only replaces house when the list is non-empty.
     */
    public void loadData(boolean isloadMore){
        boolean state = MemData.getInstance().getLoginState();
        if(state){
            TblCommunityUser user = MemData.getInstance().getTblOwner();
            // The cast assumes houses is a list of maps; only index 0 is used.
            List< Map> houses = (List< Map>) user.communityUser.get("houses");
            if(houses!=null&&houses.size()>0) {
                house = houses.get(0);
            }
            // These address titles are placeholders that the callbacks overwrite with the meter
            // name.
            title0.setText(user.getcAddress()+"水表");
            title1.setText(user.getcAddress()+"电表");

            // Each callback touches only its own section and its own stored record, so neither
            // request depends on the other.
            getWatermeterByHouseid();
            getElectricitymeterByHouseid();

        }
    }

    /**
     * Only delegates to the superclass; the toolbar's left area routes its click here.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Each of these stays null until its response holds at least one record, and the buttons rely
     * on that to decide whether navigation is possible.
     */
    Map waterMeterMap = null;
    Map electricityMeterMap = null;
    /**
     * Defaults hid to "" so a missing house or id fails the isEmpty check. Otherwise it sends a
     * ListWatermeterReq and updates the water section from the response.
     */
    public void getWatermeterByHouseid() {

        String hid = "";
        if(house!=null) {
            Object id = house.get("id");
            if(id!=null) hid = String.valueOf(id);
        }
        if(TextUtils.isEmpty(hid)) {
            toastShow("无该户室信息");
            return;
        }
        ListWatermeterReq req = new ListWatermeterReq();
        req.setHouseid(hid);
        // The response is handled as a Map, matching the cast in onGetData; the progress interface
        // below supplies the message and context for this call.
        WyPadServer.getWatermeterByHouseid(req, Map.class, new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler httpHanler, Object paramObject, long requestCode) {

            }

            @Override
            public void onGetData(Object data, int errormode,String strerror, Object paramObject, long requestCode) {
                // Any exception while reading the record, such as cLasttime not being a Double,
                // ends the callback quietly, and labels set before it keep their new text.
                try {
                    // A null response shows the retry toast. A missing or empty "list" shows the
                    // no-meter toast. Otherwise only index 0 is used, because the loop breaks
                    // after its first pass.
                    if (data != null) {
                        Map map= (Map) data;
                        if (map!= null) {
                            List< Map> dataList = (List< Map>) map.get("list");
                            List< Map> objects = new ArrayList< Map>();
                            if(dataList!=null) {
                                if (dataList != null && dataList.size() > 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        Map tempMap = dataList.get(i);
                                        waterMeterMap = tempMap;

                                        title0.setText("名称："+tempMap.get("cDevcode"));
                                        String caddr = String.valueOf(tempMap.get("cAddress"));
                                        des00.setText("地址："+caddr);

                                        String cDegree = String.valueOf(tempMap.get("cDegree"));
                                        String ttemps = cDegree+"吨";

                                        String des1text = "当前读数："+ttemps;
                                        SpannableString ss = new SpannableString(des1text);
                                        int index = des1text.indexOf(ttemps);
                                        // The span covers only the value and unit. For cDegree
                                        // "12.5", des1text is "当前读数：12.5吨", the five-character
                                        // prefix puts index at 5, and both spans run from 5 to 10,
                                        // drawing that part at 17dip in the accent colour.
                                        ss.setSpan(new AbsoluteSizeSpan(17, true), index, index + ttemps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00bc9c")), index, index + ttemps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        des0.setText(ss);

                                        // The cast to long drops any fractional part, e.g. 1.5E12
                                        // becomes 1500000000000, which is then formatted with the
                                        // year-month-day pattern. When the field is absent, des01
                                        // keeps its previous text.
                                        Double ctime = (Double) tempMap.get("cLasttime");
                                        if(ctime!=null) {
                                            long lt = (long)(ctime*1.0);
                                            String time = TimeUtils.getDateString(lt,"yyyy年MM月dd日");
                                            des01.setText(time);
                                        }
                                        // only the first meter is shown
                                        break;
                                    }
                                }
                                else {
                                    toastShow("没有水表相关信息");
                                }
                            }
                            else {
                                toastShow("没有水表相关信息");
                            }
                        }
                    }else {
                        toastShow("获取水表信息失败,请重试");
                    }
                } catch (Exception e) {
                }
            }
        }, new CommonServer.WebProgressInterface() {

            @Override
            public Object onShowMsg() {
                // This is the text the progress interface reports while the water request runs.
                return "正在获取信息失败";
            }

            @Override
            public Context onContext() {
                return getContext();
            }
        }, true);

    }
    /**
     * Mirrors getWatermeterByHouseid for electricity: the same house-id check, a
     * ListElectricitymeterReq, and the first record fills title1, des1, des11 and des111 and is
     * stored in electricityMeterMap.
     */
    public void getElectricitymeterByHouseid() {

        String hid = "";
        if(house!=null) {
            Object id = house.get("id");
            if(id!=null) hid = String.valueOf(id);
        }
        if(TextUtils.isEmpty(hid)) {
            toastShow("无该户室信息");
            return;
        }
        ListElectricitymeterReq req = new ListElectricitymeterReq();
        req.setHouseid(hid);
        WyPadServer.getElectricitymeterByHouseid(req, Map.class, new DataManagerInterface() {

            @Override
            public void onGetHttpHanler(HttpHandler httpHanler, Object paramObject, long requestCode) {

            }

            @Override
            public void onGetData(Object data, int errormode,String strerror, Object paramObject, long requestCode) {
                try {
                    // Same branch order as the water callback: null data gives the retry toast, a
                    // missing or empty list gives the no-meter toast, and only the first record is
                    // applied.
                    if (data != null) {
                        Map map= (Map) data;
                        if (map!= null) {
                            List< Map> dataList = (List< Map>) map.get("list");
                            List< Map> objects = new ArrayList< Map>();
                            if(dataList!=null) {
                                if (dataList != null && dataList.size() > 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        Map tempMap = dataList.get(i);
                                        electricityMeterMap = tempMap;

                                        String cDegree = String.valueOf(tempMap.get("cDegree"));
                                        title1.setText("名称："+tempMap.get("cDevcode"));
                                        String ttemps = cDegree+"度";
                                        String des1text = "当前读数："+ttemps;
                                        SpannableString ss = new SpannableString(des1text);
                                        int index = des1text.indexOf(ttemps);
                                        // For cDegree "36", des1text is "当前读数：36度", index is 5,
                                        // and both spans run from 5 to 8.
                                        ss.setSpan(new AbsoluteSizeSpan(17, true), index, index + ttemps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00bc9c")), index, index + ttemps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        des1.setText(ss);

                                        String caddr = String.valueOf(tempMap.get("cAddress"));
                                        des11.setText("地址："+caddr);

                                        // The same truncation and formatting as the water date
                                        // applies; a missing value leaves des111 unchanged.
                                        Double ctime = (Double) tempMap.get("cLasttime");
                                        if(ctime!=null) {
                                            long lt = (long)(ctime*1.0);
                                            String time = TimeUtils.getDateString(lt,"yyyy年MM月dd日");
                                            des111.setText(time);
                                        }
                                        // only the first meter is shown
                                        break;
                                    }
                                }
                                else {
                                    toastShow("没有电表相关信息");
                                }
                            }
                            else {
                                toastShow("没有电表相关信息");
                            }
                        }
                    }else {
                        toastShow("获取电表信息失败,请重试");
                    }
                } catch (Exception e) {
                }
            }
        }, new CommonServer.WebProgressInterface() {

            @Override
            public Object onShowMsg() {
                // The electricity request reports the same progress text as the water request.
                return "正在获取信息失败";
            }

            @Override
            public Context onContext() {
                // Both progress interfaces hand back this activity's context.
                return getContext();
            }
        }, true);

    }
}
