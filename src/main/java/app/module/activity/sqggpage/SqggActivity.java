/*
 * Shows community notices on one screen that switches between a list and the detail of a single
 * notice. The Intent picks the mode. A non-empty "cLink" loads that URL straight into the web
 * view. Otherwise a non-empty "objectid" opens that notice's detail directly, and with neither
 * extra the list is shown and a top load starts. Tapping a row or opening by objectid calls
 * getNotice, whose callback passes the notice to showNoticeDetail and then records it as read both
 * locally and on the server.
 */
package app.module.activity.sqggpage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblNoticeState;
import app.datasystem.TblTransmission;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;

import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

import org.htmlparser.Parser;

public class SqggActivity extends BaseActivity
{
    public SqggListPageView sqggListPageView;

    public View detailLayout;
    public TextView titleTextView;
    public TextView timeTextView;
    public View textLayout;
    public TextView detailTextView;

    public SqggWebView sqggWebView;

    CommonToolBar commonToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.page_sqgg_main);

            commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

            sqggListPageView = (SqggListPageView) findViewById(R.id.sqggListPageView);

            detailLayout = findViewById(R.id.detailLayout);
            textLayout = findViewById(R.id.textLayout);
            titleTextView = (TextView) findViewById(R.id.titleTextView);
            timeTextView = (TextView) findViewById(R.id.timeTextView);
            detailTextView = (TextView) findViewById(R.id.detailTextView);
            sqggWebView = (SqggWebView) findViewById(R.id.sqggWebView);

            // In link mode the list view never gets a click listener or a load, and the screen
            // acts as a plain web page titled with the "title" extra.
            String cLink = getIntent().getStringExtra("cLink");
            if (!TextUtils.isEmpty(cLink)) {

                titleTextView.setVisibility(View.GONE);
                timeTextView.setVisibility(View.GONE);
                sqggWebView.setVisibility(View.VISIBLE);
                sqggWebView.setBackgroundResource(R.color.black_half_alpha);
                sqggWebView.loadUrl(cLink);
                // The cast assumes the web view sits in a LinearLayout. A different parent throws
                // here, and the outer catch only logs it, leaving the rest of setup undone.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sqggWebView.getLayoutParams();
                params.topMargin = 0;
                sqggWebView.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
                params2.topMargin =0;
                detailLayout.setLayoutParams(params2);
                String title = getIntent().getStringExtra("title");

                setNaviTitle(title);
            } else {
                // Detail is fetched only for a logged-in user, and only when the row's
                // "datasource" map has a non-null id. That id is then cast to String, so an id of
                // any other type throws inside this callback.
                sqggListPageView.setOnListClickListener(new SqggListPageView.OnListClickListener() {
                    @Override
                    public void onClicked(int position, Map<String, Object> data) {

                        if (MemData.getInstance().getLoginState()) {
                            if(data!=null&&data.containsKey("datasource")){
                                Map<String, Object> datatemp = (Map<String, Object>) data.get("datasource");
                                if (datatemp != null) {
                                    Object obj = datatemp.get("id");
                                    if(obj!=null){
                                        String noticeId = (String) datatemp.get("id");
                                        getNotice(noticeId);
                                    }

                                }
                            }
                        }

                    }
                });


                // Refreshes the list once read states arrive, so read markers can show. The null
                // checks and the catch stop a callback that comes at the wrong time from crashing
                // the screen.
                SystemData.listNoticeReadstatusByCommunityuid(new SystemData.OnGetDataListener() {
                    @Override
                    public void onGetData(Object datas, boolean isCacheData) {

                        try {
                            if( sqggListPageView                 !=null&&  sqggListPageView.recyclerView!=null) {
                                sqggListPageView.recyclerView.refresh();
                            }
                        }
                        catch (Exception es){
                            es.printStackTrace();
                        }
                    }
                });

                String objectid = getIntent().getStringExtra("objectid");
                if (!TextUtils.isEmpty(objectid)) {

                    int notificationId = getIntent().getIntExtra("notificationId",-1);
                    // Only notification id 103 is cancelled here; the Intent's other ids are left
                    // alone.
                    if(notificationId==103){
                        MyNotificationManager.getInstance().cancel(notificationId);
                    }
                    setShowList(false);
                    // Makes Back close the screen, because in this path the list was never loaded
                    // and has nothing to return to.
                    flagBackDirectly = true;
                    getNotice(objectid);



                    // A positive id marks the first cached transmission returned by findDatas3 as
                    // read and saves it; any other matches are left unchanged.
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission",-1);
                    if(tblTransmissionid>0){
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }

                    UserMessageListActivity.setHadnewPush(false);
                } else {
                    setShowList(true);
                    // Starts the first list load as if the user had pulled from the top.
                    sqggListPageView.recyclerView.performLoad(PullLayout.PullViewType.Top, true);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

   /**
    * True when the screen was opened on a single notice; onBackPressed then closes the screen
    * instead of showing the list.
    */
   boolean flagBackDirectly = false;

    private void setNaviTitle(String text)
    {
        commonToolBar.setTitle(text);
    }

    /**
     * When switching to the list, the web view is first loaded with an empty page so the previous
     * notice's content is cleared. The list shows only when its recycler view exists, the detail
     * layout takes the opposite visibility, and the toolbar title follows the mode.
     */
    public void setShowList(boolean flag)
    {
        if(flag) {
            if (sqggWebView != null) {
                try {
                    sqggWebView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(sqggListPageView!=null&& sqggListPageView.recyclerView!=null){
            sqggListPageView.setVisibility(flag==true?View.VISIBLE:View.GONE);
            sqggListPageView.recyclerView.refresh();
        }
        if(detailLayout!=null) {
            detailLayout.setVisibility(flag == true ? View.GONE : View.VISIBLE);
        }

        setNaviTitle(flag?"公告通知":"详情");
    }

    @Override
    public void onBackPressed()
    {

        // Link screens, screens opened on one notice, and any state where detail isn't visible
        // close normally. Only a visible detail that was reached from the list goes back to the
        // list.
        String cLink = getIntent().getStringExtra("cLink");
        if (!TextUtils.isEmpty(cLink)) {
            super.onBackPressed();
        }
        else if(flagBackDirectly||detailLayout==null||detailLayout.getVisibility()!=View.VISIBLE){
            super.onBackPressed();
        }
        else {
            setShowList(true);
        }

    }

    public void initListData() {

    }


    /**
     * Shortcut for the three-argument form with markedState set to false.
     */
    public Map<String, Object> getListData(String timeData, String content) {
        return getListData(timeData, content, false);
    }

    public Map<String, Object> getListData(String timeData, String content,boolean markedState) {
        return SqggListPageView.itemInstance(timeData, content,markedState,"");
    }

    public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }
        }
    };

    public void showNoticeDetail(Object data)
    {

        try {
            setShowList(false);
            // Leading spaces put in front of plain-text content as a first-line indent.
            String kg = "       ";
            String title = "";
            String time = "";
            String detail = "";

            if (data != null) {

                Map mapdata = (Map) data;
                title = (String) mapdata.get("cTitle");
                Object objcreatedate = mapdata.get("cCreatedate");
                detail = (String) mapdata.get("cContent");

                // The date may arrive as a Long, a Double or a String. Example: the Double 1.6E12
                // becomes 1600000000000. Any other type, or a result of 0, leaves time empty, so
                // the label shows only its prefix.
                if (objcreatedate != null) {
                    long ltime = 0L;
                    if (objcreatedate instanceof Long) {
                        ltime = (long) objcreatedate;
                    } else if (objcreatedate instanceof Double) {
                        ltime = ((Double) objcreatedate).longValue();
                    } else if (objcreatedate instanceof String) {
                        ltime = TimeUtils.stringtoLong(objcreatedate.toString());
                    }
                    if (ltime != 0) {
                        time = TimeUtils.getDateString(ltime, "yyyy-MM-dd HH:mm");
                    }
                }
            }


            titleTextView.setText(title);
            timeTextView.setText("发布时间" + time);

            {
                boolean istextdata = false;
                boolean isHttpData = false;
                String html = detail;
                String tempdetail = "";

                try {
                    // A null cContent throws here. The catch then treats it as plain text, and the
                    // text view ends up showing only the indent.
                    if (html.startsWith("http://") || html.startsWith("https://")) {
                        isHttpData = true;
                    } else {

                        // Decodes these four entities before parsing, for example "&lt;p&gt;"
                        // becomes "<p>".
                        html = html.replaceAll("&quot;", "\"");
                        html = html.replaceAll("&lt;", "<");
                        html = html.replaceAll("&gt;", ">");
                        html = html.replaceAll("&nbsp;", " ");

                        tempdetail = html;

                        // Example: "hello" becomes "<html>hello</html>", while "<p>hi</p>" starts
                        // with "<" and is passed through unchanged.
                        if (!html.startsWith("<")) {
                            String html1 = "<html>" + html;
                            String html2 = html1 + "</html>";
                            html = html2;
                        }

                        // throws when the content is not parseable HTML, which switches to plain text
                        Parser p = new Parser(html, null);

                        istextdata = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    istextdata = true;

                    if (!TextUtils.isEmpty(tempdetail)) {
                        html = tempdetail;
                    } else {
                        html = detail;
                    }

                }


                // Both views are hidden first, so a null notice leaves neither of them visible.
                sqggWebView.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);


                if (data != null) {
                    {
                        if (isHttpData == true) {
                            try {

                                // For URL content the title and time views keep whatever
                                // visibility they already had.
                                sqggWebView.loadUrl(html);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (istextdata == false) {
                                try {

                                    titleTextView.setVisibility(View.VISIBLE);
                                    timeTextView.setVisibility(View.VISIBLE);
                                    sqggWebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                titleTextView.setVisibility(View.VISIBLE);
                                timeTextView.setVisibility(View.VISIBLE);
                                detailTextView.setText(kg + (html == null ? "" : html));
                            }
                        }

                        // The web view stays visible for URL or parsed HTML content, and the text
                        // layout is shown for plain text.
                        sqggWebView.setVisibility(istextdata == true ? View.GONE : View.VISIBLE);
                        textLayout.setVisibility(istextdata == true ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty id does nothing. On success the notice is shown, then marked read with the owner's
     * id and auth type "2". A failed response shows the server's error message, and a missing body
     * or notice shows a generic failure toast.
     */
    public void getNotice(final String noticeId) {

        if(TextUtils.isEmpty(noticeId)==false) {
            CommonServer.getNotice(noticeId, Map.class, new app.dataweb.DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestCode) {

                }

                @Override
                public void onGetData(Object data, int status, String error, Object tag, long requestCode) {
                    if (data != null) {
                        Map mapdata = (Map) data;
                        if (CommonServer.isSuccess(mapdata)) {
                            Object objMapNotice = mapdata.get("notice");
                            if (objMapNotice != null) {

                                showNoticeDetail(objMapNotice);
                                if(MemData.getInstance().getLoginState()&&MemData.getInstance().getTblOwner()!=null) {
                                    String userid = String.valueOf(MemData.getInstance().getTblOwner().getId());
                                    if(TextUtils.isEmpty(userid)==false) {
                                        // cOrgid is read from the top-level response map, not from
                                        // the notice map.
                                        String orgid = (String) ((Map) data).get("cOrgid");
                                        saveNoticeReadstatus(noticeId, orgid, userid, "2");
                                    }
                                }
                            } else {
                                toastShow("获取详情失败,请重试");
                            }
                        } else {
                            toastShow(CommonServer.getErrorMessage(mapdata));
                        }
                    } else {
                        toastShow("获取详情失败,请重试");
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Object onShowMsg() {
                    return "正在获取详情";
                }

                @Override
                public Context onContext() {
                    return getActivity();
                }
            }, true);
        }
    }

    /**
     * Adds a local TblNoticeState row only when none exists yet for this user and notice, so
     * opening the same notice again adds no duplicate. It then reports the read state to the
     * server with a null progress interface and the flag false, and ignores the reply.
     */
    public void saveNoticeReadstatus(String cNoticeid,String cOrgid,String cCommunityuid,String cAuthtype){

        if(TblNoticeState.findData(cCommunityuid,cNoticeid)==false){
            TblNoticeState.addData(cCommunityuid, cNoticeid);
        }

        CommonServer.saveNoticeReadstatus(cNoticeid,cOrgid ,cCommunityuid ,cAuthtype, Map.class, new app.dataweb.DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestCode) {

            }

            @Override
            public void onGetData(Object data, int status, String error, Object tag, long requestCode) {
            }
        },null, false);
    }

}
