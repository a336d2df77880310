/*
 * Shows one list screen in two modes, chosen by an intent extra: a paged directory of property
 * staff fetched from the web server, or the call history read from local storage. Both modes fill
 * the shared userMaps list, with Map rows for the directory and TblVoiceCallHistory rows for the
 * history, and the inner adapter picks its layout by each row's type. Tapping a row's call icon
 * packs callee and caller details into a pipe-and-semicolon extra string. call() then offers a
 * network call through ScreenCall or an ordinary phone call through callPhone, which confirms,
 * checks the CALL_PHONE permission, saves a history record and dials. The hadClickToCall flag
 * stays set from the click until a callback, dialog choice or dismissal clears it.
 */
package app.module.activity.hsmodule.contators;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblVoiceCallHistory;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzSecretServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.hxcall.HxManager;
import apphelper.hxcall.ScreenCall;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.elbebex.server.common.model.ButlerInfo;
import com.elbebex.transfer.common.door.rsp.ButlerRsp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.raltetec.read.commons.domain.page.MybatisPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/****
 *  通话记录和物业通讯录用的同一个界面
 * 主要点：1、可以分别显示通讯录和通话记录的类容
 * 2、可以根据通讯录和通话记录的不同加载视图风格
 */
public class HsCallActivity extends BaseActivity {

    /**
     * Intent extra that selects the mode. true, the default when the extra is absent, shows the
     * staff directory; false shows the call history. The toolbar's right button opens a new
     * instance with false.
     */
    static final String bookFlagKey="bookFlagKey";

    /**
     * Callback kept on AppContext while a history screen is open, so that other code can make this
     * screen reload its history. onBackPressed sets it back to null.
     */
    public static interface HsCallHistoryListener
    {
        public void refresh();
    }
    /** 拨号权限请求码 */
    public static final int requestCode_permission_phone = 2;

    /**
     * Pull-to-refresh list wrapper; its inner RecyclerView gets the layout manager, the animator
     * and the adapter in onCreate.
     */
    ExRecyclerView exRecyclerView;
    CommonToolBar commonToolBar;
    HsCallHistoryListener hsCallHistoryListener=null;
    /**
     * Rows for the adapter, with mixed types. In directory mode each entry is a HashMap with the
     * keys username, tel and sourcedata (a ButlerInfo). In history mode each entry is a
     * TblVoiceCallHistory. The adapter and the click handler branch on instanceof.
     */
    ArrayList<Object> userMaps=new ArrayList<>();
    boolean loginFlag=false;

    /**
     * File-site prefix read from the FILESITE shared data. It is prepended to head icon paths that
     * do not start with "http". It stays "" when that value is missing or is not a String.
     */
    String rootUrl="";
    /**
     * Mode flag copied from the bookFlagKey extra in onCreate. The adapter and each view holder
     * read it to decide which views to show.
     */
    boolean bookFlag=true;


    /**
     * The toolbar reports every click to this one listener, which compares the clicked view with
     * the toolbar's layouts. The right layout opens the history screen. The left layout goes
     * through onBackPressed, so the global listener is cleared and any call is ended.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (commonToolBar.commonToolRightLayout == v) {
                Intent intent=new Intent(getContext(),HsCallActivity.class);
                intent.putExtra(bookFlagKey,false);
                getContext().startActivity(intent);
            }
            else if(commonToolBar.commonToolLeftLayout ==v)
            {
                onBackPressed();
            }
        }
    };


    /**
     * Sets up the toolbar, the mode, the file-site prefix, the list and its pull loader, then
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(Res.layout.activity_hs_call);
            commonToolBar=(CommonToolBar) findViewById(Res.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            commonToolBar.showImageTitleLayoutForMode1(true);
            if(commonToolBar.rightIconImageView!=null)
                commonToolBar.rightIconImageView.setImageResource(Res.mipmap.address_book_call_history);

            // Must be read before the toolbar visibility, the title and the adapter setup below,
            // since all of them depend on the mode.
            bookFlag=getIntent().getBooleanExtra(bookFlagKey,true);

            // The history button shows only in directory mode, so a history screen cannot open
            // another history screen from its toolbar.
            commonToolBar.commonToolRightLayout.setVisibility(bookFlag?View.VISIBLE:View.GONE);
            Object obj= ShareDataHelper.getObject("FILESITE");
            if(obj!=null&&obj instanceof  String){
                rootUrl=(String) obj;
            }

            if(!bookFlag) {
                setNaviTitle("通讯记录");
                // Only history mode registers the refresh hook, because only the local history can
                // be reloaded synchronously through getCallHistory.
                AppContext.getInstance().hsCallHistoryListener=new HsCallHistoryListener() {
                    @Override
                    public void refresh() {
                        getCallHistory();
                    }
                };
            }
            else {
                setNaviTitle("物业通讯录");

            }
            exRecyclerView=(ExRecyclerView) findViewById(Res.id.exRecyclerView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);


            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            exRecyclerView.getRecyclerView().setItemAnimator(defaultItemAnimator);
            exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
            exRecyclerView.setEnableShowTopPullView(true);
            exRecyclerView.setEnableShowBottomPullView(true);
            // A top pull reloads page 1, and the response handler then replaces the list. A bottom
            // pull appends the next page. In history mode reloadFromWeb turns the bottom pull off,
            // so only the top pull reaches this listener there.
            exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
                @Override
                public void onLoad(boolean isTopLoad) {
                    if(isTopLoad)
                        reloadFromWeb(1);
                    else{
                        // Pages are 1-based. The page after the last one that returned rows is
                        // requested next.
                        int pageIndex=lastPageIndex+1;

                        getAddressBook(pageIndex);

                    }
                }
            });

            // First load. In directory mode page 1 clears the list and sets lastPageIndex to 1.
            reloadFromWeb(1);
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setNaviTitle(String title)
    {
        commonToolBar.setTitle(title);
    }

    /**
     * Returns the row at the given adapter position. The index must lie within userMaps, or get
     * throws; both callers run inside try blocks.
     */
    public Object getItemData(int index)
    {
        if(userMaps!=null)
            return userMaps.get(index);
        else return null;
    }

    /**
     * In directory mode it fetches the given page and enables the bottom pull. In history mode
     * pageIndex is ignored: the whole local history is read again and the bottom pull is disabled.
     */
    public void reloadFromWeb(int pageIndex)
    {

        if(bookFlag)
        {
            exRecyclerView.setEnableShowBottomPullView(true);
            getAddressBook(pageIndex);
        }
        else
        {
            exRecyclerView.setEnableShowBottomPullView(false);
            getCallHistory();
        }


    }

    /**
     * Clears the global refresh hook so it no longer points at this screen, and ends any HX call
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        AppContext.getInstance().hsCallHistoryListener=null;
        HxManager.endcall();
        super.onBackPressed();

    }

    /**
     * Rows requested per directory page.
     */
    int pageSize=50;
    /**
     * Last directory page whose response counted, starting from 0 before any response. The bottom
     * pull requests lastPageIndex + 1.
     */
    int lastPageIndex=0;
    /**
     * Sends one asynchronous page request. The response handler turns each ButlerInfo into a row
     * map, then replaces the rows (page 1) or appends them (other pages). If the owner record is
     * missing, the resulting exception is caught below and no request is sent.
     */
    public void getAddressBook(final int pageIndex)
    {
        try {

            String orgid = MemData.getInstance().getTblOwner().getOrgid();

            // The response is parsed into ButlerRsp. The progress interface returns null for both
            // the context and the message.
            YzSecretServer.queryButler(orgid, pageIndex, pageSize, ButlerRsp.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {
                }

                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                    try {
                        // Called before the data check, so the pull indicator stops even when the
                        // request returns null data.
                        exRecyclerView.loadFinised();
                        if(data!=null)
                        {
                            ArrayList<Map> users=new ArrayList<>();
                            ButlerRsp butlerRsp=(ButlerRsp) data;
                            MybatisPage<ButlerInfo> page=butlerRsp.getList();
                            // The logged-in user's HX name, used to drop the user's own entry. If
                            // the lookup throws, it stays null and no entry is dropped.
                            String loginHxuserName=null;
                            try
                            {
                                loginHxuserName=MemData.getInstance().loginData.getUserExt().getcHxusername();
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            if(page!=null)
                            {
                                List<ButlerInfo> datas=page.getDataList();
                                for(int i=0;i<datas.size();i++)
                                {
                                    ButlerInfo butlerInfo=datas.get(i);
                                    String name=butlerInfo.getName();
                                    // 不显示登录者本人
                                    if(TextUtils.isEmpty(loginHxuserName)||!loginHxuserName.equals(butlerInfo.getHxusername()))
                                    {
                                        // The adapter and the click handler read these keys back.
                                        // A null tel is stored as "" so the row shows blank text
                                        // instead of null.
                                        Map map=new HashMap<>();
                                        String tel=butlerInfo.getTel();
                                        map.put("username",name);
                                        if(tel==null)
                                            tel="";
                                        map.put("tel",tel);
                                        map.put("sourcedata",butlerInfo);
                                        users.add(map);
                                    }
                                }
                                // The page counts only if it is page 1 or returned rows; the rows
                                // are counted before the self-filter. Example: with lastPageIndex
                                // 2, an empty page 3 leaves it at 2, so the next bottom pull asks
                                // for page 3 again.
                                if(pageIndex==1||!datas.isEmpty())
                                    lastPageIndex=pageIndex;
                            }
                            // Page 1 replaces the list even when the page object is null, in which
                            // case the list ends up empty. Later pages only append.
                            if(pageIndex==1)
                                userMaps.clear();
                            userMaps.addAll(users);
                            exRecyclerView.refresh();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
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
            }, true);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Reads the history synchronously from local storage and replaces the whole list. If the owner
     * record is null, it returns without touching the list or the pull indicator.
     */
    public  void getCallHistory()
    {
        TblCommunityUser tblCommunityUser=MemData.getInstance().getTblOwner();
        if (tblCommunityUser!= null) {
            // Defaults to "" rather than null, so the query below still gets a value when the user
            // extension is null or its lookup throws.
            String loginHxuserName="";
            try
            {
                LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
                if (userExt != null)
                {
                    loginHxuserName = userExt.getcHxusername();
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Filters by the owner's org id, the owner's userType as a string, and the user's own
            // HX name.
            List<TblVoiceCallHistory> list = TblVoiceCallHistory.findDatas(tblCommunityUser.getOrgid(), "" + tblCommunityUser.userType, loginHxuserName);




            // Stops the pull indicator before the null check, so a null result still ends the
            // refresh. The old rows stay in that case.
            exRecyclerView.loadFinised();
            if (list != null)
            {
                userMaps.clear();
                userMaps.addAll(list);
                exRecyclerView.refresh();
            }



        }

    }

    /**
     * Set when a call icon click starts a call flow. The ScreenCall callback, the choice dialog's
     * items and its dismiss listener reset it. While it is true, further icon clicks return
     * without calling.
     */
    boolean hadClickToCall=false;

    /**
     * The number and extra of the pending call, kept so onRequestPermissionsResult can retry it
     * after the permission is granted. The person and self getters parse extraForPhoneCalling.
     */
    String phoneCalling;
    String extraForPhoneCalling="";
    /**
     * Works in two stages. With requestPremissionForFirstTime true it only shows a confirmation
     * dialog, whose positive button calls back in with false. With false it checks CALL_PHONE; if
     * the permission is granted it saves a history record and dials. If not, it requests the
     * permission and returns, and the result arrives in onRequestPermissionsResult. An empty
     * number returns before any state is stored.
     */
    public void callPhone(final String extra, final String phoneNum, boolean requestPremissionForFirstTime)
    {
        if (TextUtils.isEmpty(phoneNum))
            return;

        extraForPhoneCalling=extra;
        phoneCalling = phoneNum;
        boolean hasPremission=true;
        if(requestPremissionForFirstTime) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),Res.style.AlertDialogTheme);
            builder.setTitle("提示");
            builder.setMessage("是否要拨打" + phoneNum + "此号码？");
            builder.setPositiveButton("是",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {

                            callPhone(extra,phoneNum, false);

                        }
                    });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
        else
        {
            // Below API 23 the permission is granted at install time, so hasPremission keeps its
            // initial true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    hasPremission=false;
                    ActivityCompat
                            .requestPermissions(
                                    getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    requestCode_permission_phone);
                } else {
                    hasPremission=true;
                }
            }




            if(hasPremission)
            {
                // The record is built from the person fields of the stored extra, the current time
                // in milliseconds and the self person type. It is saved before the dial intent
                // starts, so it exists even if dialing fails.
                TblVoiceCallHistory dataobject = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(), getPersonType(), "拨打电话",-1L, new Date().getTime(), 0, getHeadIcon(),getTel(),getSelfpersonType());
                String[] selfextras=getSelfExtras();
                // Element 0 of the self segment is the caller's HX name in the format the view
                // holder builds.
                if(selfextras!=null&&selfextras.length>1)
                {
                    String hxusername=selfextras[0];
                    dataobject.setSelfHxusername(hxusername);
                }
                // The adapter checks this flag to label the row as an ordinary phone call and to
                // blank its time text.
                dataobject.setMakecallphone(true);
                dataobject.setFailReason("拨打电话");
                dataobject.save();
                // ACTION_CALL dials directly, without the dialer's own confirmation, and needs the
                // CALL_PHONE permission checked above.
                Uri uri = Uri.parse("tel:" + phoneNum);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        }

    }


    /**
     * Splits the extra on "|" (escaped, since split takes a regex) and then splits the third
     * segment on ";". Example: "0|p;n;i;2;o;t|s;sn;si;1;so;st" gives [s, sn, si, 1, so, st]. With
     * fewer than three segments it returns the "|"-split array itself.
     */
    public String[] getSelfExtras()
    {
        String[] temps=null;
        if(extraForPhoneCalling!=null)
        {
            temps=extraForPhoneCalling.split("\\|");
            if(temps!=null&&temps.length>2)
            {
                temps=temps[2].split(";");
            }
        }
        return temps;
    }
    /**
     * Same parsing as getSelfExtras, but on the second segment. The example extra gives [p, n, i,
     * 2, o, t]. With fewer than two segments it returns the "|"-split array.
     */
    public String[] getPersonExtras()
    {
        String[] temps=null;
        if(extraForPhoneCalling!=null)
        {
            temps=extraForPhoneCalling.split("\\|");
            if(temps!=null&&temps.length>1)
            {
                temps=temps[1].split(";");
            }
        }
        return temps;

    }

    /**
     * Element 0 of the person segment, the callee's HX name in the built extra. Returns "" rather
     * than null when it is absent.
     */
    public String getPerson() {

        String txt = "";

        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 0) {
            txt = temp[0];
        }

        return txt;
    }

    /**
     * Element 1 of the person segment, or null.
     */
    public String getNikename() {

        String txt = null;

        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 1) {
            txt = temp[1];
        }

        return txt;
    }

    /**
     * Element 2 of the person segment. A non-empty value that does not start with "http" gets the
     * FILESITE prefix, read again here rather than taken from the rootUrl field. Example:
     * "img/a.png" becomes site + "img/a.png".
     */
    public String getHeadIcon() {
        String theadIcon=null;
        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 2) {
            theadIcon = temp[2];
        }
        if(!TextUtils.isEmpty(theadIcon)&&!theadIcon.startsWith("http")) {
            Object obj = ShareDataHelper.getObject("FILESITE");
            if (obj != null && obj instanceof String) {
                String rootUrl = (String) obj;
                theadIcon = rootUrl + theadIcon;
            }
        }
        return theadIcon;
    }

    /**
     * Element 3 of the person segment: the callee's type code as text, or null.
     */
    public String getPersonType() {

        String txt = null;

        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 3) {
            txt = temp[3];
        }

        return txt;
    }

    /**
     * Element 4 of the person segment: the callee's org id, or null.
     */
    public String getOrgid() {

        String txt = null;

        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 4) {
            txt = temp[4];
        }

        return txt;
    }

    /**
     * Element 5 of the person segment: the callee's phone number, or null.
     */
    public String getTel() {

        String txt = null;

        String[] temp = getPersonExtras();

        if (temp != null && temp.length > 5) {
            txt = temp[5];
        }

        return txt;
    }

    /**
     * Element 3 of the self segment: the caller's type code, or null.
     */
    public String getSelfpersonType() {

        String txt = null;

        String[] temp = getSelfExtras();

        if (temp != null && temp.length > 3) {
            txt = temp[3];
        }

        return txt;
    }


    /**
     * Handles only the phone request code, and only when results are present; an interrupted
     * request with empty results is ignored. If granted, it retries the stored call with false, so
     * no second confirmation appears. If denied, a dialog offers to request again, and that result
     * comes back here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode_permission_phone == requestCode && grantResults.length > 0)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                callPhone(extraForPhoneCalling,phoneCalling, false);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(getString(Res.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat
                                    .requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            requestCode_permission_phone);

                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
            }
        }

        // The superclass still receives every result, including those this method handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * strCallId is the packed extra string. An empty phone number goes straight to a network call
     * through ScreenCall. Otherwise a choice dialog opens, and it includes the ordinary phone
     * option only for userType "2".
     */
    public void call(final String strCallId,final String phoneNum,final String userType,final boolean callFromHistory)
    {

        if(TextUtils.isEmpty(phoneNum))
        {
            ScreenCall.showOnScreen(getActivity(), strCallId, new ScreenCall.ScreenCallStateListener() {
                @Override
                public void onState(String msg) {
                    try {
                        // The flag is reset in the callback so a new call can start. A call
                        // started from history reloads the list so the new record appears, and a
                        // non-null message is shown in a dialog.
                        hadClickToCall=false;


                        if (callFromHistory)
                            getCallHistory();
                        if (msg != null) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage(msg);
                            builder.setIcon(Res.mipmap.ic_launcher)
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show()
                                    .setCanceledOnTouchOutside(true);
                        }
                    }catch (Exception ex){

                    }
                }
            });

        }
        else {

            // Without the ordinary option the items are network call and back, so position 1 means
            // back for those callee types. For type "2" the positions are network, ordinary and
            // back.
            String[] items={"网络电话","返回"};
            //0,是业主    1 是租客    2 是物业
            if("2".equalsIgnoreCase(userType))
            {
                items=new String[]{"网络电话","普通电话","返回"};
            }

            AlertView bigkooDialog=   new AlertView("选择拨打方式", null, null, null, items, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        ScreenCall.showOnScreen(getActivity(), strCallId, new ScreenCall.ScreenCallStateListener() {
                            @Override
                            public void onState(String msg) {
                                try {
                                    hadClickToCall=false;


                                    if (callFromHistory)
                                        getCallHistory();
                                    if (msg != null) {
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage(msg);
                                        builder.setIcon(Res.mipmap.ic_launcher)
                                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .show()
                                                .setCanceledOnTouchOutside(true);
                                    }
                                }catch (Exception ex){

                                }
                            }
                        });
                    }
                    else if (position == 1) {
                        // Only a type "2" callee has the ordinary option at position 1. For other
                        // types that position is back, so it just resets the flag.
                        if(!"2".equalsIgnoreCase(userType)) {
                            hadClickToCall=false;
                            return;
                        }

                        // Passes false because the user already chose this option in the dialog.
                        // The extra passes through so the saved history record gets the callee's
                        // fields.
                        callPhone(strCallId,phoneNum, false);
                        hadClickToCall=false;
                    }
                    else if (position == 2) {
                        hadClickToCall=false;
                    }
                }
            });

            // Also resets the flag when the dialog is cancelled by tapping outside, which
            // setCancelable(true) allows, since no item handler runs then.
            bigkooDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    hadClickToCall=false;
                }
            });
            bigkooDialog.setCancelable(true);
            bigkooDialog.show();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Single-type adapter over userMaps. Every row uses the same layout, and onBindViewHolder
     * fills it according to whether the entry is a directory map or a history record.
     */
    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {

            View view = null;

            try {
                view = View.inflate(parent.getContext(), R.layout.address_book_list_row_view, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder holder = null;
            try {
                if (realContentView != null)
                    holder = new RecylerViewHolder(realContentView);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return holder;
        }

        /**
         * First derives username, headIcon, tel and userType from the entry, then styles the
         * shared views. Directory rows keep userType 2, so they always show as staff. Exceptions
         * are printed and leave the row partly bound.
         */
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {

            try {

                Object dataobj=getItemData(position);


                String username="";
                String headIcon="";
                String tel="";
                int userType=2;  //0,是业主    1 是租客    2 是物业

                TblVoiceCallHistory tblVoiceCallHistory=null;
                if(dataobj instanceof  Map)
                {
                    Map dataObj=(Map) dataobj;
                    if(dataObj.containsKey("username"))
                    {
                        username=(String)dataObj.get("username");
                    }
                    if(dataObj.containsKey("tel"))
                    {
                        tel=(String)dataObj.get("tel");
                    }
                    if(dataObj.containsKey("sourcedata"))
                    {
                        Object sourceObj=dataObj.get("sourcedata");
                        if(sourceObj!=null&&sourceObj instanceof ButlerInfo)
                        {
                            ButlerInfo  butlerInfo=(ButlerInfo)sourceObj;

                            headIcon=butlerInfo.getBighead();
                            if(!TextUtils.isEmpty(headIcon)&&!headIcon.startsWith("http")) {
                                headIcon = rootUrl + headIcon;
                            }
                        }
                    }
                }
                else if(dataobj instanceof TblVoiceCallHistory)
                {
                    tblVoiceCallHistory=(TblVoiceCallHistory)dataobj;
                    username=tblVoiceCallHistory.getPersonNickName();
                    headIcon=tblVoiceCallHistory.getPersonHeadIcon() ;
                    tel=tblVoiceCallHistory.getPersonTel() ;


                    if(!TextUtils.isEmpty(headIcon)&&!headIcon.startsWith("http")) {
                        headIcon = rootUrl + headIcon;
                    }


                    try
                    {
                        // A null or non-numeric stored type falls back to 2, the staff style.
                        userType=Integer.valueOf( tblVoiceCallHistory.getPersonType());
                    }
                    catch (Exception eex)
                    {
                        eex.printStackTrace();
                        userType=2;
                    }

                }


                // The head background colour follows the type. The icon loads with a 54 dp rounded
                // corner, no caching, and a reset before loading, so a recycled row does not keep
                // the previous picture.
                if((holder.headLayout)!=null) {
                    if (userType == 0) {
                        holder.headLayout.setBackgroundResource(Res.drawable.bg_shap_round_head_pink);
                    } else if (userType == 1) {
                        holder.headLayout.setBackgroundResource(Res.drawable.bg_shap_round_head_yellow);
                    } else {
                        holder.headLayout.setBackgroundResource(Res.drawable.bg_shap_round_head_green);
                    }

                    int roundPixels=AppContext.getInstance().dip2px(54);
                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                            .resetViewBeforeLoading(true)
                            .showImageOnFail(0)
                            .showImageForEmptyUri(0)
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .displayer(new RoundedBitmapDisplayer(roundPixels))
                            .build();

                    holder.headIamgeView.setImageObject( headIcon,displayImageOptions);
                    // The head text shows only the first character of the name.
                    if(username.length()>1)
                    {
                        holder.headTextView .setText(username.substring(0,1));
                    }
                    else
                    {
                        holder.headTextView .setText(username);
                    }
                }


                if(holder.col0TextView!=null)
                {
                    String name=username;
                    // Owner and tenant names are masked to the first character plus "**", for
                    // example "Alice" becomes "A**". Staff names and empty names are shown
                    // unchanged.
                    if(userType!=2)
                    {
                        if(username!=null&&username.length()>0)
                        {
                            name=username.substring(0, 1) ;
                            name=name+"**";
                        }
                    }
                    holder.col0TextView.setText(name);
                }

                if(holder.col1TextView!=null)
                {
                    if (userType == 0) {

                        holder.col1TextView.setText("业主");
                        holder.col1TextView.setBackgroundResource(Res.drawable.bg_shap_round_head_pink_type);
                    } else if (userType == 1) {
                        holder.col1TextView.setText("租客");
                        holder.col1TextView.setBackgroundResource(Res.drawable.bg_shap_round_head_yellow_type);
                    } else {
                        holder.col1TextView.setText("物业");
                        holder.col1TextView.setBackgroundResource(Res.drawable.bg_shap_round_head_green_type);
                    }
                }






                // In directory mode the second line shows the phone number. In history mode it
                // shows the call kind and the talk length.
                if(bookFlag)
                {
                    if(holder.row1TextView!=null)
                        holder.row1TextView.setText(tel);
                }
                else
                {
                    long ltimeGetCall=0;
                    String stimeTal="";
                    if(tblVoiceCallHistory!=null)
                        stimeTal=tblVoiceCallHistory.getTimeTalkLength();
                    if(tblVoiceCallHistory!=null)
                        ltimeGetCall=tblVoiceCallHistory.getTimeCall();
                    // Rows for ordinary phone calls blank the time text here, but the block below
                    // writes the time again when the timestamp is non-negative.
                    if(tblVoiceCallHistory.isMakecallphone())
                    {
                        holder.timeTextView.setText("");
                        holder.col0TextView.setTextColor(getResources().getColor(Res.color.text_fk_msg_detail_content));
                        if(holder.row1TextView!=null)
                            holder.row1TextView.setText("普通电话");
                    }
                    else
                    {

                        // A network call with no talk length is drawn in the red colour and
                        // labelled unanswered; otherwise the talk length is appended.
                        if(TextUtils.isEmpty(stimeTal))
                        {
                            holder.col0TextView.setTextColor(getResources().getColor(Res.color.bg_icon_main_grid_red_dot));

                            if(holder.row1TextView!=null)
                                holder.row1TextView.setText("网络电话   未接听");
                        }
                        else
                        {
                            holder.col0TextView.setTextColor(getResources().getColor(Res.color.text_fk_msg_detail_content));

                            if(holder.row1TextView!=null)
                                holder.row1TextView.setText("网络电话   "+stimeTal);
                        }
                    }


                    if(holder.timeTextView!=null)
                    {

                        // Negative timestamps leave the time text as it was set above.
                        if(ltimeGetCall>=0)
                        {
                            holder.timeTextView.setText(tblVoiceCallHistory.getTimeCallFormat());
                        }
                    }

                    if(holder.tagIamgeView!=null)
                    {
                        if(tblVoiceCallHistory!=null)
                        {

                            // Any call type other than 0 shows the incoming icon.
                            if(tblVoiceCallHistory.getCallType()==0)//0 主动拨出   1被动接入
                            {
                                holder.tagIamgeView.setImageResource(Res.mipmap.address_book_call_out);
                            }
                            else
                            {
                                holder.tagIamgeView.setImageResource(Res.mipmap.address_book_call_in);
                            }
                        }
                    }

                }




            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int caption) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return userMaps != null ? userMaps.size() : 0;
        }


    }

    /**
     * Looks up the row's views once. The time and tag views are hidden in directory mode. The call
     * icon's click handler packs the callee and caller details and starts call().
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;


        public View headLayout;
        public UILImageView headIamgeView;
        public TextView headTextView;

        public TextView col0TextView;
        public TextView col1TextView;
        public ImageView tagIamgeView;
        public TextView row1TextView;

        public TextView  timeTextView;
        public ImageView callIamgeView;


        public View underLine;

        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            headLayout=contnetView.findViewById(Res.id.headLayout);
            headIamgeView=(UILImageView) contnetView.findViewById(Res.id.headIamgeView);
            headTextView=(TextView) contnetView.findViewById(Res.id.headTextView);
            col0TextView=(TextView) contnetView.findViewById(Res.id.col0TextView);
            col1TextView=(TextView) contnetView.findViewById(Res.id.col1TextView);
            tagIamgeView=(ImageView) contnetView.findViewById(Res.id.tagIamgeView);
            row1TextView=(TextView) contnetView.findViewById(Res.id.row1TextView);

            timeTextView=(TextView) contnetView.findViewById(Res.id.timeTextView);
            callIamgeView=(ImageView) contnetView.findViewById(Res.id.callIamgeView);


            if(bookFlag)
            {
                timeTextView.setVisibility(View.GONE);
                tagIamgeView.setVisibility(View.GONE);
            }
            else
            {
                timeTextView.setVisibility(View.VISIBLE);
                tagIamgeView.setVisibility(View.VISIBLE);
            }
            underLine=contnetView.findViewById(Res.id.underLine);

            callIamgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // The position is read at click time, so the handler follows the row's
                        // current position after the list changes.
                        int index=getLayoutPosition();
                        Object dataObj=getItemData(index);

                        String selfptype="";
                        String selfuserOrgid="";
                        String selftel="";
                        String selfuserHxusername="";
                        String selfuserNikeName="";
                        String selfuserHeadIcon="";
                        // If the owner record is null, these calls throw and the outer catch ends
                        // the click without a call.
                        selfptype= MemData.getInstance().getTblOwner().userType+"";
                        selfuserOrgid=MemData.getInstance().getTblOwner().getOrgid();
                        selftel=MemData.getInstance().getTblOwner().getcTel();
                        selfuserHeadIcon=MemData.getInstance().getTblOwner().getHeadIcon();
                        selfuserNikeName=MemData.getInstance().getTblOwner().getcRealName();
                        try
                        {
                            selfuserHxusername=MemData.getInstance().loginData.getUserExt().getcHxusername();
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // This check only shows a toast; the flow then continues to the callee
                        // checks below.
                        if(TextUtils.isEmpty(selfuserHxusername))
                        {
                            toastShow( "该账号尚未开通此功能");
                        }


                        String callType="0";
                        String ptype="";
                        String userOrgid="";
                        String tel="";
                        String userHxusername="";
                        String userNikeName="";
                        String userHeadIcon="";
                        boolean callFromHistory=false;
                        if(dataObj instanceof Map)
                        {
                            callFromHistory=false;
                            Map dataMap=(Map) dataObj;
                            if(dataMap!=null)
                            {
                                // Directory rows are always typed as staff ("2") and given the
                                // user's own org id.
                                ptype="2";
                                userOrgid=selfuserOrgid;
                                if(dataMap.containsKey("sourcedata"))
                                {
                                    Object sourceObj=dataMap.get("sourcedata");
                                    if(sourceObj!=null&&sourceObj instanceof ButlerInfo)
                                    {
                                        ButlerInfo  butlerInfo=(ButlerInfo)sourceObj;

                                        userHxusername=butlerInfo.getHxusername();
                                        userHeadIcon=butlerInfo.getBighead();
                                        userNikeName=butlerInfo.getName();
                                        tel=butlerInfo.getTel();
                                    }
                                }
                                // A callee without an HX name cannot be reached by network call,
                                // so the click stops here before the flag is set.
                                if(TextUtils.isEmpty(userHxusername))
                                {
                                    toastShow( "该账号尚未开通此功能");
                                    return;
                                }



                                // A flow that is already running swallows this click. Only the
                                // paths that pass this check set the flag, and the later callbacks
                                // and dialog choices reset it.
                                if(hadClickToCall)
                                {
                                    return;
                                }
                                hadClickToCall=true;

                                // The format is callType|callee fields|caller fields, and each
                                // field group is HX name;nickname;head icon;type;org id;tel. The
                                // getters read the fields in this order, so a ";" or "|" inside a
                                // value would shift every later field.
                                String extra=callType+"|"+userHxusername+";"+userNikeName+";"+userHeadIcon+";"+ptype+";"+userOrgid+";"+tel+"|"+selfuserHxusername+";"+selfuserNikeName+";"+selfuserHeadIcon+";"+selfptype+";"+selfuserOrgid+";"+selftel;

                                call(extra,tel,ptype,callFromHistory);
                            }
                        }
                        else  if(dataObj instanceof TblVoiceCallHistory)
                        {
                            // History rows take the callee's type from the record, so the ordinary
                            // phone option appears only when the stored type is "2".
                            // callFromHistory makes the ScreenCall callback reload the list.
                            callFromHistory=true;
                            TblVoiceCallHistory dataObjdata=(TblVoiceCallHistory) dataObj;
                            userHxusername=dataObjdata.getPersonHxusername();
                            userHeadIcon=dataObjdata.getPersonHeadIcon();
                            userNikeName=dataObjdata.getPersonNickName();
                            tel=dataObjdata.getPersonTel();
                            ptype=dataObjdata.getPersonType();
                            userOrgid=dataObjdata.getOrgid();


                            if(TextUtils.isEmpty(userHxusername))
                            {
                                toastShow( "该账号尚未开通此功能");
                                return;
                            }



                            if(hadClickToCall)
                            {
                                return;
                            }
                            hadClickToCall=true;
                            String extra=callType+"|"+userHxusername+";"+userNikeName+";"+userHeadIcon+";"+ptype+";"+userOrgid+";"+tel+"|"+selfuserHxusername+";"+selfuserNikeName+";"+selfuserHeadIcon+";"+selfptype+";"+selfuserOrgid+";"+selftel;

                            call(extra,tel,ptype,callFromHistory);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }


    }



}
