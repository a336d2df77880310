/*
 * Lets a logged-in user choose a charging port and a charging duration for a charging pile, then
 * asks the server to start charging. onCreate fills a fixed list of duration choices and calls
 * chargeStatus, which sends the intent's "text" extra as the pile id and rebuilds the port list
 * from the reply. Both grids draw from lists of small maps, and taps change the "select" flag in
 * those maps directly. startCharge reads the selected port and the duration from the same maps and
 * the typed field. On a "SUCCESS" reply it opens the result screen, and coming back from that
 * screen closes this one.
 */
package app.module.activity.sqfw.ddcyjlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.sqfw.znbbaojinglist.RegionNumberEditText;

import apphelper.gridview.NoScrollGridView;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.ChargeStatusReq;
import com.elbebex.transfer.common.door.req.StartChargeReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;

public class DdccdManageActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    NoScrollGridView cdscGridView;
    NoScrollGridView cddkGridView;
    View payButton;
    /**
     * Duration choices. Each map has "source" (hours as text, or "edit" for the typed-entry cell)
     * and "select", which is "0" or "1". The maps are shared with cdscGridAdapter and startCharge.
     */
    List<Map<String, Object>> cdscs;
    /**
     * Port entries, rebuilt by chargeStatus. "source" is the 1-based port number as text, "status"
     * is the code from the server, and "select" is "0" or "1". The list starts empty, so the port
     * grid shows nothing until a reply arrives.
     */
    List<Map<String, Object>> cddks;

    @Override
    public void toastShow(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the toolbar's left layout is handled, and it goes back. Any other view passed here does
     * nothing.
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
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddc_cdmanage);
        // 设置标题栏
        commonToolBar = (CommonToolBar)findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("电瓶车充电");
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
        // The right icon is set, but its layout is hidden, so it is never shown.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        View scrollView = findViewById(jaygoo.widget.wlv.R.id.scrollView);
        NoScrollGridView cdscGridView  = (NoScrollGridView)findViewById(R.id.cdscGridView);
        NoScrollGridView cddkGridView  = (NoScrollGridView)findViewById(R.id.cddkGridView);
        // Only ports with status "1" react to taps. The loop looks at available ports only. It
        // clears the first other selected port and stops, so at most one port stays selected.
        // Tapping the port that is already selected returns early, so it stays selected. Example:
        // port 2 is selected and the user taps port 4; port 2 gets "0", then port 4 flips to "1".
        cddkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object>map  = cddks.get(position);
                String select = String.valueOf(map.get("select"));
                String status = String.valueOf(map.get("status"));
                if(status.equalsIgnoreCase("1")){
                    for(int i=0;i<cddks.size();i++){
                        Map<String,Object>mapTemp  = cddks.get(i);
                        String statusTemp = String.valueOf(mapTemp.get("status"));
                        if(statusTemp.equalsIgnoreCase("1")){
                            String selectTemp = String.valueOf(mapTemp.get("select"));
                            if("1".equalsIgnoreCase(selectTemp)){
                                if(i==position){
                                    return;
                                }
                                mapTemp.put("select","0");
                                break;
                            }
                        }
                    }
                    if("1".equalsIgnoreCase(select)){
                        map.put("select","0");
                    }else{
                        map.put("select","1");
                    }
                    cddkGridAdapter.notifyDataSetChanged();
                }
            }
        });
        // Returning false means the listener never consumes touches, so the scroll view still
        // handles its own scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        payButton = findViewById(R.id.payButton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCharge();
            }
        });
        // The button stays disabled until chargeStatus receives a non-empty status list.
        payButton.setEnabled(false);
        cdscs = new ArrayList<>();
        cdscs.add(makeItem("1"));
        cdscs.add(makeItem("2"));
        // Preset durations are in hours; startCharge multiplies them by 60 to get minutes.
        cdscs.add(makeItem("4"));
        cdscs.add(makeItem("8"));
        cdscs.add(makeItem("12"));
        // The "edit" entry is drawn as the numeric text field instead of a button, and it is
        // skipped by every selection loop.
        cdscs.add(makeItem("edit"));
        cddks = new ArrayList<>();
        cdscGridView.setAdapter(cdscGridAdapter);
        cddkGridView.setAdapter(cddkGridAdapter);
        // This runs once, at creation. If the user is not logged in or there is no "text" extra,
        // it returns with no message, leaving the port list empty and the pay button disabled.
        chargeStatus();
        // When the keyboard hides, the typed hours are shown with the "小时" suffix in the green
        // style, or in the plain style if the field is empty. When it shows, the suffix is removed
        // so only the number is edited, and every preset is cleared, so a typed duration and a
        // preset are never both highlighted.
        setKeyboardListener(new BaseActivity.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if(editTextGlobal!=null){
                    String txt = editTextGlobal.getText().toString();
                    if(!visible){
                        if(editTextGlobal!=null){
                            editTextGlobal.clearFocus();
                        }
                        if(TextUtils.isEmpty(txt)){
                            editTextGlobal.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                            editTextGlobal.setBackgroundResource(R.drawable.bg_shap_round_boder_cdz_time);
                        }else{
                            if(!txt.contains("小时")){
                                editTextGlobal.setText(txt+"小时");
                            }
                            editTextGlobal.setTextColor(getResources().getColor(R.color.activity_white_back));
                            editTextGlobal.setBackgroundResource(R.drawable.bg_shap_round_border_cdz_time_bar_green);
                        }
                    }else{
                        if(txt.contains("小时")){
                            txt = txt.replace("小时","");
                            editTextGlobal.setText(txt);
                            // Moves the cursor to the end, because setText would otherwise leave
                            // it at the start of the stripped number.
                            editTextGlobal.setSelection(txt.length());
                        }
                        editTextGlobal.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                        editTextGlobal.setBackgroundResource(R.drawable.bg_shap_round_boder_cdz_time);
                        // Unlike a tap, this loop does not stop at the first match; it clears
                        // every selected preset.
                        for(int i=0;i<cdscGridAdapter.getCount();i++){
                            Map<String,Object> mapTemp = (Map<String, Object>) cdscGridAdapter.getItem(i);
                            String source = String.valueOf(mapTemp.get("source"));
                            if("edit".equalsIgnoreCase(source)){
                                continue;
                            }
                            String selectTemp = String.valueOf(mapTemp.get("select"));
                            if("1".equalsIgnoreCase(selectTemp)){
                                mapTemp.put("select","0");
                            }
                        }
                        cdscGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used only by startCharge when it opens the result screen. Returning
        // from that screen also closes this one, whatever the resultCode is.
        if(requestCode ==1){
            onBackPressed();
        }
    }
    /**
     * Each call builds a new map, so items never share selection state, and every item starts
     * unselected. Callers add "status" afterwards when needed.
     */
    Map<String,Object> makeItem(Object source){
        Map<String,Object>temp =  new HashMap<>();
        temp.put("source",source);
        temp.put("select","0");
        return temp;
    }
    /**
     * This is set only when cdscGridAdapter binds the "edit" cell, so it stays null until the grid
     * has drawn that cell. That is why every user checks it for null first.
     */
    RegionNumberEditText editTextGlobal = null;
    /**
     * Draws the duration grid from cdscs, choosing colours by the "select" flag. It also wires
     * each preset button's click handler.
     */
    public BaseAdapter cdscGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cdscs != null ? cdscs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cdscs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    // Recycled views are reused, so each bind below resets visibility, text and
                    // colours instead of relying on what the layout set.
                    convertView = View.inflate(parent.getContext(), Res.layout.activity_ddc_cdmanage_timeitem, null);
                }
                Map<String,Object> map = (Map<String, Object>) getItem(position);
                final String select = (String) map.get("select");
                final String source = String.valueOf(map.get("source"));
                final Button button = (Button)convertView.findViewById(Res.id.button);
                if(button!=null) {
                    // Presets follow the same single-selection pattern as ports. The loop clears
                    // the first other selected preset and stops, and tapping the selected preset
                    // returns early. After the flip, the typed text is cleared and the keyboard is
                    // closed after 100 ms, so choosing a preset replaces any typed duration.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(int i=0;i<getCount();i++){
                                Map<String,Object> mapTemp = (Map<String, Object>) getItem(i);
                                String sourceTemp = String.valueOf(mapTemp.get("source"));
                                if("edit".equalsIgnoreCase(sourceTemp)){
                                    continue;
                                }
                                String selectTemp = String.valueOf(mapTemp.get("select"));
                                if("1".equalsIgnoreCase(selectTemp)){
                                    if(i==position){
                                        return;
                                    }
                                    mapTemp.put("select","0");
                                    break;
                                }
                            }
                            if("1".equalsIgnoreCase(select)){
                                map.put("select","0");
                            }else{
                                map.put("select","1");
                            }
                            cdscGridAdapter.notifyDataSetChanged();
                            if(editTextGlobal!=null){
                                editTextGlobal.setText("");
                                editTextGlobal.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                                editTextGlobal.setBackgroundResource(R.drawable.bg_shap_round_boder_cdz_time);
                                KeyBoard(editTextGlobal,"close",100);
                            }
                        }
                    });
                    // Shows, for example, "4小时" for the preset "4". The "edit" item's button is
                    // hidden, and its text field is shown instead.
                    button.setText(source+"小时");
                    button.setVisibility(View.VISIBLE);
                    if("edit".equalsIgnoreCase(source)){
                        button.setVisibility(View.GONE);
                    }
                }
                final View editText = convertView.findViewById(Res.id.editText);
                if(editText!=null){
                    editText.setVisibility(View.GONE);
                    if("edit".equalsIgnoreCase(source)){
                        editText.setVisibility(View.VISIBLE);
                        // Each time the "edit" cell is bound, editTextGlobal is pointed at that
                        // view, and setRegion(24,1) and setTextWatcher are applied again.
                        editTextGlobal = (RegionNumberEditText)editText;
                        editTextGlobal.setRegion(24,1);
                        editTextGlobal.setTextWatcher();
                    }
                }
                if("1".equalsIgnoreCase(select)){
                    button.setBackgroundResource(Res.drawable.bg_shap_round_border_cdz_time_bar_green);
                    button.setTextColor(getResources().getColor(R.color.activity_white_back));
                }else{
                    button.setBackgroundResource(Res.drawable.bg_shap_round_boder_cdz_time);
                    button.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    };
    /**
     * Draws the port grid from cddks. Status decides the icon and text colour, and "select" marks
     * the chosen available port.
     */
    public BaseAdapter cddkGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cddks != null ? cddks.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cddks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), Res.layout.activity_ddc_cdmanage_interfaceitem, null);
                }
                Map<String,Object> map = (Map<String, Object>) getItem(position);
                String select = String.valueOf(map.get("select"));
                ImageView imageView = (ImageView)convertView.findViewById(Res.id.imageView);
                TextView textView = (TextView)convertView.findViewById(Res.id.textView);
                String status = String.valueOf(map.get("status"));
                // Statuses "2", "3" and "4" all get the unavailable icon and red text. Status "1"
                // is the only one that can show as selected.
                if (status.equalsIgnoreCase("2") || status.equalsIgnoreCase("3") || status.equalsIgnoreCase("4")){
                    if(status.equalsIgnoreCase("2")){
                        imageView.setImageResource(Res.mipmap.chargingpile_unable);
                        textView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                    }else if(status.equalsIgnoreCase("3")){
                        imageView.setImageResource(Res.mipmap.chargingpile_unable);
                        textView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                    }else if(status.equalsIgnoreCase("4")){
                        imageView.setImageResource(Res.mipmap.chargingpile_unable);
                        textView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                    }
                    //不可用
                }else if(status.equalsIgnoreCase("1")){
                    if(select.equalsIgnoreCase("1")){//选中
                        //可用 选中
                        imageView.setImageResource(Res.mipmap.chargingpile_selected);
                        textView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                    }else{//默认
                        //可用 未选中
                        imageView.setImageResource(Res.mipmap.chargingpile_able);
                        textView.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
                    }
                }
                String source = String.valueOf(map.get("source"));
                // The label is the 1-based port number followed by "号位".
                textView.setText(source+"号位");

            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    };
    /**
     * Schedules a one-shot keyboard action with a delay of at least 100 ms; for example, a delay
     * of 50 becomes 100. The timer thread cancels its own Timer and then posts the work to the UI
     * thread, because the focus and keyboard calls act on a view. "open" shows the keyboard
     * forcibly; any other status hides it. In both cases the field first requests focus.
     */
    public void KeyBoard(final EditText txtSearchKey, final String status, long totime){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run(){
                timer.cancel();
                runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        txtSearchKey.requestFocus();
                        InputMethodManager m = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(status.equals("open")){
                            m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                        }else{
                            m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                        }
                    }

                });
            }
        }, totime < 100 ? 100 : totime);
    }
    /**
     * Fetches port count and port statuses for the pile named by the "text" extra and rebuilds
     * cddks from them. A progress message is shown while it runs.
     */
    public void chargeStatus(){
        if(MemData.getInstance().getLoginState()==false) {
            return;
        }
        // This same extra is sent again by startCharge as the pile id.
        String qrdata = getIntent().getStringExtra("text");
        if(TextUtils.isEmpty(qrdata)){
            return;
        }
        ChargeStatusReq req = new ChargeStatusReq();
        req.setChargingPileId(qrdata);
        YzPhoneServer.chargeStatus(req, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object paramTag, long paramLong) {

            }
            @Override
            public void onGetData(Object paramObject, int paramInt, String paramString, Object paramTag, long paramLong) {
                try {
                    if (paramObject != null) {
                        Map<String, Object> mapXml = (Map<String, Object>) paramObject;
                        // Numbers in the parsed map are read as Double and truncated: a count of
                        // 4.0 becomes 4. A missing "count" fails on unboxing and ends in the catch
                        // below, with no message shown.
                        double dcount = (double) mapXml.get("count");
                        long count = (long) dcount;
                        List<Double> list = (List<Double>) mapXml.get("status");
                        if (list != null) {
                                // The port panel is made visible only when count is above zero.
                                if (count > 0) {
                                    findViewById(Res.id.cddkGridViewPanel).setVisibility(View.VISIBLE);
                                }
                                if (list.size() > 0) {
                                    // The button is enabled once any status arrives, even if no
                                    // port is available; startCharge then rejects a press with no
                                    // selection.
                                    payButton.setEnabled(true);
                                    cddks.clear();
                                    // Builds count ports. Ports beyond the status list default to
                                    // "3", which is drawn as unavailable. Example: count 4 with
                                    // statuses [1.0, 2.0] gives ports "1" to "4" with statuses
                                    // "1", "2", "3", "3". Extra statuses beyond count are ignored.
                                    for (int i = 0; i < count; i++) {
                                        String status = "3";
                                        if (list.size() > i) {
                                            double ds = list.get(i);
                                            status = String.valueOf((int) ds);
                                        }
                                        Map<String, Object> item = makeItem("" + (i + 1));
                                        item.put("status", status);
                                        cddks.add(item);
                                    }
                                } else {
                                    toastShow("没有相关信息");
                                }
                            cddkGridAdapter.notifyDataSetChanged();
                        } else {
                            toastShow("获取充电桩信息失败，请重试");
                        }
                    } else {
                        // A null response shows the server's message when there is one, otherwise
                        // a generic retry message.
                        toastShow(TextUtils.isEmpty(paramString) ? "获取充电桩信息失败，请重试" : paramString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return getContext();
            }
            @Override
            public Object onShowMsg() {
                // This is the text shown in the progress indicator while the status request runs.
                return "正在获取充电桩信息";
            }
        }, true);
    }
    /**
     * Checks that a port and a duration are chosen, then sends the start request. It returns with
     * no message if the user is not logged in.
     */
    public void startCharge(){
        if(MemData.getInstance().getLoginState()==false) {
            return;
        }
        Map<String,Object>mapTempSelected=null;
        int port = -1;
        // The loop scans every port without stopping, so the last selected available port wins.
        // port keeps its zero-based index.
        for(int i=0;i<cddks.size();i++){
            Map<String,Object>mapTemp  = cddks.get(i);
            String statusTemp = String.valueOf(mapTemp.get("status"));
            if(statusTemp.equalsIgnoreCase("1")){
                String selectTemp = String.valueOf(mapTemp.get("select"));
                if("1".equalsIgnoreCase(selectTemp)){
                    mapTempSelected = mapTemp;
                    port = i;
                }
            }
        }
        if(mapTempSelected==null){
            toastShow("请先选择充电桩");
            return;
        }
        // The duration is sent in minutes. A typed value wins over a preset: the "小时" suffix is
        // stripped and the number is multiplied by 60. For example, "3小时" gives 180.
        int minute = 0;
        if(editTextGlobal!=null){
            String txt = editTextGlobal.getText().toString();
            if(txt.contains("小时")){
                txt = txt.replace("小时","");
            }
            if(TextUtils.isEmpty(txt)==false){
                minute = Integer.valueOf(txt)* 60;
            }
        }
        // Only when there is no positive typed value is a preset used: the last selected
        // non-"edit" preset. For example, "8" gives 480 minutes.
        if(minute<=0){
            mapTempSelected = null;
            for(int i=0;i<cdscs.size();i++){
                Map<String,Object>mapTemp  = cdscs.get(i);
                String source = String.valueOf(mapTemp.get("source"));
                if("edit".equalsIgnoreCase(source)){
                    continue;
                }
                String selectTemp = String.valueOf(mapTemp.get("select"));
                if("1".equalsIgnoreCase(selectTemp)){
                    mapTempSelected = mapTemp;
                }
            }
            if(mapTempSelected!=null){
                String timesource = String.valueOf(mapTempSelected.get("source"));
                minute = Integer.valueOf(timesource)* 60;
            }
        }
        // Zero minutes means nothing valid was chosen, so no request is sent.
        if(minute<=0){
            toastShow("请先选择充电时长");
            return;
        }
        String qrdata = getIntent().getStringExtra("text");
        if(TextUtils.isEmpty(qrdata)){
            toastShow("充电桩识别码错误");
            return;
        }
        StartChargeReq req = new StartChargeReq();
        req.setChargingPileId(qrdata);
        // The server expects 1-based ports, matching the grid label. Index 2 is sent as port 3.
        req.setPort(port+1);
        req.setMinute(minute);
        // The owner id and user type come from the logged-in owner held in MemData.
        req.setOwnerid((Integer) MemData.getInstance().getTblOwner().getId());
        req.setUsertype(""+MemData.getInstance().getTblOwner().userType);
        YzPhoneServer.startCharge(req, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object paramTag, long paramLong) {

            }
            @Override
            public void onGetData(Object paramObject, int paramInt, String paramString, Object paramTag, long paramLong) {
                try {
                    if (paramObject != null) {
                        Map<String, Object> mapXml = (Map<String, Object>) paramObject;
                        String code = String.valueOf(mapXml.get("code"));
                        // Only a "SUCCESS" code (case-insensitive) opens the result screen. Any
                        // other code shows a failure message.
                        if("SUCCESS".equalsIgnoreCase(code)){
                            Intent intent = new Intent(getContext(), DdccdResultActivity.class);
                            // Request code 1 makes onActivityResult close this screen when the
                            // result screen returns.
                            startActivityForResult(intent,1);
                        } else {
                            toastShow("操作失败，请重试");
                        }
                    } else {
                        // Reached only when the response is null.
                        toastShow("操作失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return getContext();
            }
            @Override
            public Object onShowMsg() {
                // This is the text shown in the progress indicator while the start request runs.
                return "正在处理，请等待";
            }
        }, true);
    }
}
