/*
 * Fetches account, site, estate, version, community, notice, unit and door data through
 * CommonServer, WyPadServer and YzPhoneServer, and passes each outcome to an OnGetDataListener
 * with a flag telling whether it came from a stored copy. Each public fetch method starts one
 * request and does its work in anonymous DataManagerInterface callbacks: onGetHttpHanler may push
 * a value stored in ShareDataHelper, and onGetData parses the reply Map, updates ShareDataHelper
 * or the local tables, then notifies the listener. Several methods require MemData's login state,
 * most of those also a current owner, and they return without any callback when a requirement
 * fails. version is chained onto getSiteconfig, and the static listener is only reached through
 * needRunAgainAfterNetAvailable.
 */
package app.datasystem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.data.MemData;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;

import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;

import com.elbebex.server.common.model.TDoorEstateWithBLOBs;
import com.elbebex.server.common.model.TDoorVersionWithBLOBs;
import com.elbebex.server.common.model.TModuleSiteconfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;
import net.valteren.utils.commonutils.AppVersionsUtils;

public class SystemData {

    /**
     * One shared listener for the whole class; each call to the setter replaces the previous one,
     * and only needRunAgainAfterNetAvailable calls it.
     */
    static OnGetDataListener onGetDataListener = null;

    public static void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        SystemData.onGetDataListener = onGetDataListener;
    }

    /** 系统网络接口返回数据接口*/
    public static interface OnGetDataListener {
        /** 获取一个返回值
         * @param isCache 是否是缓存
         * */
        void onGetData(Object result, boolean isCache);
    }

    /**
     * Signals the registered listener with a null result and isCache false; with no listener set
     * nothing happens.
     */
    public static void needRunAgainAfterNetAvailable() {
        if (onGetDataListener != null) {
            onGetDataListener.onGetData(null,false);
        }
    }

    /**
     * Keys for getSiteconfig: each is sent as the requested type and also names the
     * ShareDataHelper entry that holds its last value, so version reads and stores FILESITE under
     * the key "FILESITE".
     */
    public static final String Type_getSiteconfig_DENGHU_TEL = "DENGHU_TEL";
    public static final String Type_getSiteconfig_FILESITE = "FILESITE";//"文件下载的地址位置"
    public static final String Type_getSiteconfig_ONLINE_TIME = "ONLINE_TIME";//"在线缓存的时间"
    public static final String Type_getSiteconfig_QR_ACTIVE_TIME = "QR_ACTIVE_TIME";
    /**
     * Requests the owner's balance, writes it into the owner's credit and reports the credit
     * afterwards with isCache false. The owner id is cast to Integer and userType is sent as text,
     * e.g. 1 becomes "1". A reply that is not a Map gives no callback, and any exception is
     * printed and swallowed.
     */
    public static synchronized void getCreditbalance(final OnGetDataListener l) {
        if (MemData.getInstance().getLoginState()) {
            final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if (tblOwner == null) return;



            Class<Map> c = Map.class;
            CommonServer.creditbalance((Integer) tblOwner.getId(), String.valueOf(tblOwner.userType), c, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {

                }

                @Override
                public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {
                    try {
                        if (result != null) {
                            if (result instanceof Map) {
                                Map m = (Map) result;
                                // A missing "balance" leaves balance null, so the credit is kept.
                                String balance = m.get("balance") == null ? null : String.valueOf(m.get("balance"));
                                // -1.0 is what gets stored when balance text is present but fails
                                // the digit test, e.g. "abc", "1e5" or "" all leave -1.0, which
                                // the block below then writes into the credit.
                                double ivalue = -1.0;
                                if (balance != null) {
                                  if ((Object) balance instanceof Double) {
                                        ivalue = (Double) (Object) balance;
                                    } else if (balance instanceof String) {
                                        String temp = balance + "";
                                      temp = temp.replace(".","");
                                        // Only one leading minus is stripped, so "-3.5" passes as
                                        // "35" and parses to -3.5, while "--3" still holds a minus
                                        // and ends as -1.0.
                                        if (temp.startsWith("-")) {
                                            temp = temp.substring(1);
                                        }
                                        if (temp.length() > 0 && TextUtils.isDigitsOnly(temp)) {
                                            // Dots and a leading minus are removed only for the
                                            // digit test; the original text is parsed, e.g. "12.5"
                                            // is tested as "125" and stored as 12.5. Any other
                                            // character leaves -1.0.
                                            ivalue = Double.valueOf(balance+"");
                                        }
                                    }

                                    if (tblOwner != null && balance != null) {
                                        // The credit is written only when it is unset or differs
                                        // from the parsed value, so an equal balance leaves the
                                        // owner object untouched.
                                        if (tblOwner.getcCredit() == null || tblOwner.getcCredit().doubleValue() != ivalue) {
                                            tblOwner.setcCredit(ivalue);
                                        }
                                    }
                                }

                                // The listener gets the owner's credit after any update; when the
                                // reply had no balance this is the credit as it was before.
                                if (l != null) {
                                    l.onGetData(tblOwner.getcCredit(), false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
    }
    /**
     * Reads one site setting. The stored value for the type is offered from onGetHttpHanler with
     * isCache true, and the server's value is stored and offered with isCache false only when it
     * is non-empty and differs from the stored one. An empty or null type uses the storage key
     * "getSiteconfig". The listener can thus be called zero, one or two times; when the server
     * repeats the stored value, only the stored copy is delivered.
     */
    public static synchronized void getSiteconfig(String type, final OnGetDataListener l) {

        Class<Map> c = Map.class;
        CommonServer.getSiteconfig(type, c, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {
                Object obj = ShareDataHelper.getObject(TextUtils.isEmpty(type) ? "getSiteconfig" : type);// eg: "文件下载的地址位置"
                if (obj != null && l != null) {
                    // The entry is cast to String because getSiteconfig itself only stores the
                    // String cValue under this key.
                    String value = (String) obj;
                    l.onGetData(value, true);
                }
            }

            @Override
            public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {
                try {
                    if (result != null) {
                        Map m = (Map) result;
                        TModuleSiteconfig tm = new TModuleSiteconfig();
                        // DBIndenty copies the reply's entries into a TModuleSiteconfig so that
                        // cValue can be read; no other field of the model is used.
                        DBIndenty.setValuesFromMap(tm, m);
                        String value = tm.getcValue();
                        Object obj = ShareDataHelper.getObject(TextUtils.isEmpty(type) ? "getSiteconfig" : type);
                        // The check compares with the entry read just above, e.g. stored "a" and
                        // reply "a" skip both the write and the callback, while reply "b" stores
                        // "b" and reports it.
                        if (!TextUtils.isEmpty(value) && !value.equals(obj)) {
                            ShareDataHelper.setObject(TextUtils.isEmpty(type) ? "getSiteconfig" : type, value);


                            if (l != null) {
                                l.onGetData(value, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        }, false);
    }
    /**获取小区详情信息*/
    public static synchronized void getEstateInfo(final String cOrgid, final OnGetDataListener l) {
        // An empty cOrgid or a logged-out state returns without any callback. Stored and fresh
        // info share the key "getEstateInfo" plus the org id, e.g. "getEstateInfo12" for the id
        // "12".
        if(TextUtils.isEmpty(cOrgid))return;
        if (MemData.getInstance().getLoginState()) {
            final String key = "getEstateInfo"+cOrgid;
            Class<Map> c = Map.class;
            WyPadServer.getEstateInfo(cOrgid,
                    c, new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long id) {
                            // The stored info is delivered with isCache true.
                            Object obj = ShareDataHelper.getObject(key);
                            if (obj != null && obj instanceof TDoorEstateWithBLOBs) {
                                l.onGetData((TDoorEstateWithBLOBs) obj, true);
                            }
                        }

                        @Override
                        public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                            try {

                                if (result != null) {
                                    // The reply Map is copied into a new TDoorEstateWithBLOBs; a
                                    // reply that is not a Map throws on the cast, is caught, and
                                    // gives no callback.
                                    Map mp = (Map) result;
                                    TDoorEstateWithBLOBs info = new TDoorEstateWithBLOBs();
                                    DBIndenty.setValuesFromMap(info,mp);

                                    Object obj = ShareDataHelper.getObject(key);
                                    // The reply always replaces the stored info, but reaches the
                                    // listener only when no stored info was delivered already.
                                    ShareDataHelper.setObject(key, info);
                                    if (!(obj instanceof TDoorEstateWithBLOBs)) {
                                        l.onGetData(info, false);

                                    }
                                } else {
                                    // A null reply is reported as null with isCache false, even
                                    // when stored info was already delivered from onGetHttpHanler.
                                    l.onGetData(null, false);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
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
    }
    /** 检查版本更新，通过getSiteconfig先获取FILESITE，再更新软件版本*/
    public static synchronized void version(final Context context) {
        // The version request is made inside getSiteconfig's listener, so it runs once for each
        // delivery of FILESITE: once for a stored value, again when the server sends a different
        // value, and not at all when neither exists.
        getSiteconfig(Type_getSiteconfig_FILESITE, new OnGetDataListener() {
            @Override
            public void onGetData(Object result, boolean isCache) {
                Class<Map> c = Map.class;
                // obj keeps the FILESITE value because the inner onGetData has its own result
                // parameter, which hides the outer one.
                final Object obj = result;
                CommonServer.version(c, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {

                    }

                    @Override
                    public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                        try {
                            if (result != null) {
                                TDoorVersionWithBLOBs vb = new TDoorVersionWithBLOBs();
                                DBIndenty.setValuesFromMap(vb,(Map) result);
                                if (vb != null) {
                                    // The installed version name comes from the package data of
                                    // the application context held by AppContext.
                                    AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());

                                    // Any textual difference from the server's cVersion is handled
                                    // as an update, e.g. "1.2" against "1.3" or against "1.1" both
                                    // reach callVersonChanged; equal text shows the up-to-date
                                    // toast. A null cVersion makes compareTo throw, which is
                                    // caught and printed with no toast.
                                    if (appStruct.versionName.compareTo(vb.getcVersion()) != 0) {
                                        //有版本更新
                                        if (obj != null && obj instanceof String) {
                                            String url = vb.getcDownurl();
                                            // The download path is joined onto the FILESITE base
                                            // with a slash, e.g. base "files" and cDownurl
                                            // "app.apk" give "files/app.apk"; without a String
                                            // base the path stays as the server sent it before
                                            // callVersonChanged receives it.
                                            vb.setcDownurl(obj.toString() + "/" + url);
                                        }

                                        MemData.getInstance().callVersonChanged(vb);
                                    } else {
                                        // 最新版本
                                        if (context != null)
                                            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                // A null reply shows the server's message only when both the
                                // message and a context are present; otherwise the failure stays
                                // silent.
                                if (strMessage != null && context != null)
                                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
        });

    }

    /**
     * Loads the communities linked to a user and reports them as TblCommunityUser entries whose
     * communityUser holds the raw reply Map. A null userID is reported at once as null with
     * isCache false. Both branches fall back to the list stored under the per-user key only when
     * the request failed, and otherwise store the fresh list with its refresh time.
     */
    public static synchronized void listOwnerCommunitysByUserID(Object userID, final OnGetDataListener l) {
        if(userID == null ) {
            if (l != null) {
                l.onGetData(null, false);
            }
            return;
        }

        // Both keys end in the user id, e.g. id 7 gives "listCommunitysByUserID7" and
        // "listCommunitysByUserID_Refresh_Time7".
        final String listCommunitysByUserID_Key = "listCommunitysByUserID"+userID;
        final String listCommunitysByUserID_Refresh_Time_Key = "listCommunitysByUserID_Refresh_Time"+userID;
        final String WYPAD_APP_ID = "0";
        // An app id of "0" in DataManager.headStuct selects the WyPadServer request and its
        // "estates" list; any other id uses YzPhoneServer with its "owners" and "renters" lists.
        if(WYPAD_APP_ID.equals(DataManager.headStuct.getAppid())){
            WyPadServer.listCommunitysByUserID(userID, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {
                }

                @Override
                public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                    // The list stays null unless the reply is a successful Map; a success without
                    // "estates" still yields an empty list, which counts as fresh data and
                    // replaces the stored one.
                    List<TblCommunityUser> getedTables = null;
                    boolean isCache = false;

                    try {
                        if (result != null) {
                            Map m = (Map) result;
                            if (CommonServer.isSuccess(m)) {
                                if (getedTables == null) {//后面统一添加
                                    getedTables = new ArrayList<TblCommunityUser>();
                                }
                                List<Map> owners = (List<Map>) m.get("estates");
                                if (owners != null) {
                                    for (int s = 0; s < owners.size(); s++) {
                                        Map oo = owners.get(s);
                                        TblCommunityUser tblOwner = new TblCommunityUser();
                                        tblOwner.communityUser = oo;
                                        // Entries from this request get userType 2, distinct from
                                        // the 0 and 1 set in the YzPhoneServer branch.
                                        tblOwner.userType = 2;
                                        if (tblOwner != null) {
                                            getedTables.add(tblOwner);
                                        }
                                    }
                                }

                            }
                        }

                        // Only a null list triggers the fallback, and only a stored ArrayList is
                        // accepted as the cached copy; anything else leaves the result null.
                        if (getedTables == null) {
                            Object obj = ShareDataHelper.getObject(listCommunitysByUserID_Key);
                            if (obj != null && obj instanceof ArrayList) {
                                getedTables = (List<TblCommunityUser>) obj;
                                isCache = true;
                            }
                        }

                        // 缓存该数据
                        if(!isCache && getedTables !=null){
                            ShareDataHelper.setObject(listCommunitysByUserID_Key, getedTables);
                            // The refresh time is the current time in milliseconds; a list taken
                            // from the cache is never written back, so this time marks the last
                            // successful request.
                            ShareDataHelper.setObject(listCommunitysByUserID_Refresh_Time_Key, new Date().getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The listener is called even after an exception, with whatever list was built
                    // before it, which may be null or partly filled.
                    if (l != null) {
                        l.onGetData(getedTables, isCache);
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

        }else {
            YzPhoneServer.listOwnerCommunitysByUserID(userID, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {

                }

                @Override
                public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {
                    List<TblCommunityUser> getedTables = null;
                    boolean isCache = false;

                    try {
                        if (result != null) {
                            Map m = (Map) result;
                            if (CommonServer.isSuccess(m)) {
                                if (getedTables == null) {//后面统一添加
                                    getedTables = new ArrayList<TblCommunityUser>();
                                }

                                // Owners are added before renters, so in the combined list every
                                // owner entry (userType 0) comes before every renter entry
                                // (userType 1).
                                List<Map> owners = (List<Map>) m.get("owners");
                                if (owners != null ) {
                                    if(owners.size()>0) {
                                        for (int s = 0; s < owners.size(); s++) {
                                            Map oo = owners.get(s);
                                            TblCommunityUser tblOwner = new TblCommunityUser();
                                            tblOwner.communityUser = oo;
                                            tblOwner.userType = 0;//业主
                                            if (tblOwner != null) {
                                                getedTables.add(tblOwner);
                                            }
                                        }
                                    }
                                }
                                List<Map> renters = (List<Map>) m.get("renters");
                                if (renters != null ) {
                                    if(renters.size()>0) {
                                        for (int s = 0; s < renters.size(); s++) {
                                            Map oo = renters.get(s);
                                            TblCommunityUser tblOwner = new TblCommunityUser();
                                            tblOwner.communityUser = oo;
                                            tblOwner.userType = 1;//租客
                                            if (tblOwner != null) {
                                                getedTables.add(tblOwner);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // Both branches read and write the same key, so a fallback here can return
                        // a list stored by the WyPadServer branch, with userType 2 entries.
                        if (getedTables == null) {
                            Object obj = ShareDataHelper.getObject(listCommunitysByUserID_Key);
                            if (obj != null && obj instanceof ArrayList) {
                                getedTables = (List<TblCommunityUser>) obj;
                                isCache = true;
                            }
                        }

                        // 缓存该数据
                        if(!isCache && getedTables !=null){
                            ShareDataHelper.setObject(listCommunitysByUserID_Key, getedTables);
                            ShareDataHelper.setObject(listCommunitysByUserID_Refresh_Time_Key, new Date().getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (l != null) {
                        l.onGetData(getedTables, isCache);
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

    }


    static SysDataCacheTimer.CTDoorBuilding ctDoorBuilding;//记录上次读取楼栋信息时间
    static SysDataCacheTimer.CTDoorUnit ctDoorUnit;//记录上次读取单元信息时间
    static SysDataCacheTimer.CTDoorHouse ctDoorHouse;//记录上次读取房屋信息时间

    /**
     * Fetches notice read records for the current owner only when TblNoticeState counts none for
     * the owner's id as text, e.g. id 15 is counted as "15". With one or more local records no
     * request is made and the listener is not called at all.
     */
    public static synchronized void listNoticeReadstatusByCommunityuid(final OnGetDataListener l) {
        // 是否登陆
        if (MemData.getInstance().getLoginState()) {
            // 查询小区公告列表
            final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if (tblOwner == null) return;
            Object userid1 = tblOwner.getId();
            String s = userid1+"";
            long c = TblNoticeState.count(s);
            if(c<=0){//需要重新从服务器读取；否则本地有阅读记录，避免重复查询
                CommonServer.listNoticeReadstatusByCommunityuid(s, null, null, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHanler, Object tag, long id) {

                    }

                    @Override
                    public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                        List<TblNoticeState> getedTables = null;
                        try {
                            if (result != null) {
                                Map m = (Map) result;
                                if (CommonServer.isSuccess(m)) {
                                    List<Map> notices = (List<Map>) m.get("noticeReadstatuses");
                                    if (notices != null) {
                                        for (int i = 0; i < notices.size(); i++) {
                                            Map map = notices.get(i);
                                            String cCommunityuid = (String) map.get("cCommunityuid");
                                            String cNoticeid = (String) map.get("cNoticeid");
                                            String cOrgid = (String) map.get("cOrgid");


                                            // Records without a notice id or community uid are
                                            // skipped, and findData keeps a pair already stored
                                            // locally from being added a second time.
                                            if (!TextUtils.isEmpty(cNoticeid) && !TextUtils.isEmpty(cCommunityuid)) {
                                                if (!TblNoticeState.findData(cCommunityuid, cNoticeid)){
                                                    TblNoticeState obj0 = TblNoticeState.addData(cCommunityuid, cNoticeid);
                                                    // Only records whose id after addData is above zero
                                                    // are collected for the listener.
                                                    if (obj0.getId()>0) {
                                                        if(getedTables == null) {
                                                            getedTables = new ArrayList<TblNoticeState>();
                                                        }
                                                        getedTables.add(obj0);
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (l != null) {
                            // An empty collection is reported as null, so null covers a failed
                            // request, an empty reply and a reply with only known records alike.
                            l.onGetData((getedTables !=null && getedTables.size()>0)?getedTables:null, false);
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


        }

    }
    /**
     * Refreshes the owner's units, with their buildings and houses, from the server and then
     * reports whatever TblTDoorUnit.findDatas returns for the owner. isCache is true when no unit
     * was parsed, yet the reported rows come from the local table in both cases.
     */
    public static synchronized void listMyUnit(final OnGetDataListener l) {
        // 是否登陆
        if (MemData.getInstance().getLoginState()) {

            // 查询单元信息
            final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if (tblOwner == null) return;
            final Object ownerid = tblOwner.getId();
            final String tempOwnerId = String.valueOf(ownerid);

            Class<Map> c = Map.class;
            YzPhoneServer.listMyUnit(tempOwnerId, c, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler fileHttpHandler, Object t, long i) {

                }

                @Override
                public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                    List<TblTDoorUnit> tblCaches = null;
                    boolean isCache = false;
                    try {
                        if (result != null) {
                            Map m = (Map) result;

                            if (CommonServer.isSuccess(m)) {
                                List units = (List) m.get("units");
                                if (units != null) {
                                    // A successful reply with a units list, even an empty one,
                                    // first deletes every row of the unit, building, house and
                                    // door lock tables, not only this owner's; an empty list
                                    // leaves all four empty.
                                    DBDataHelper.finalDb().deleteAll(TblTDoorUnit.class);
                                    DBDataHelper.finalDb().deleteAll(TblTDoorBuilding.class);
                                    DBDataHelper.finalDb().deleteAll(TblTDoorHouse.class);
                                    DBDataHelper.finalDb().deleteAll(TblDoorLock.class);

                                    if(units.size()>0) {
                                        for (int i = 0; i < units.size(); i++) {
                                            Map map = (Map) units.get(i);
                                            String cBuildingcode = (String) map.get("cBuildingcode");
                                            String cCode = (String) map.get("cCode");
                                            String cName = (String) map.get("cName");
                                            String cOrgid = (String) map.get("cOrgid");
                                            String cRemarks = (String) map.get("cRemarks");
                                            String cCreatedate = (String) map.get("cCreatedate");
                                            String id1 = (String) map.get("id");
                                            String cMap = (String) map.get("cMap");
                                            Date cTime = null;
                                            // cCreatedate is turned into milliseconds by
                                            // TimeUtils.stringtoLong; a null or empty value leaves
                                            // cTime null.
                                            if(cCreatedate!=null && !TextUtils.isEmpty(cCreatedate)){
                                                cTime= new  Date(TimeUtils.stringtoLong(cCreatedate));
                                            }

                                            // cOrgid is passed on as read from the reply.
                                            TblTDoorUnit obj = TblTDoorUnit.addData(cBuildingcode, cCode, cName, cOrgid, cRemarks, id1, tempOwnerId, cTime,"", cMap);
                                            //更新楼栋、房子资料

                                            Object tempObj = map.get("houses");
                                            // Houses are read only when the entry is an ArrayList;
                                            // any other value skips this unit's buildings and
                                            // houses while the unit itself stays added.
                                            if (tempObj != null && tempObj instanceof ArrayList) {
                                                ArrayList houseDatas = (ArrayList) tempObj;
                                                for (int h = 0; h < houseDatas.size(); h++) {
                                                    Map houseData = (Map) houseDatas.get(h);

                                                    //更新楼栋
                                                    if (houseData.containsKey("building")) {
                                                        // A building is added once per house that carries
                                                        // one, so a building shared by several houses is
                                                        // passed to addData each time.
                                                        Map tempBuilding = (Map) houseData.get("building");
                                                        String cCode1 = (String) tempBuilding.get("cCode");
                                                        String cName1 = (String) tempBuilding.get("cName");
                                                        String cOrgid1 = (String) tempBuilding.get("cOrgid");
                                                        String cRemarks1 = (String) tempBuilding.get("cRemarks");
                                                        String id2 = (String) tempBuilding.get("id");
                                                        // cOrgid of a building or a house is likewise
                                                        // passed on as read from the reply.
                                                        TblTDoorBuilding.addData(cCode1, cName1, cOrgid1, cRemarks1, id2, tempOwnerId);

                                                    }

                                                    //更新房子
                                                    String cBuildingcode2 = (String) houseData.get("cBuildingcode");
                                                    String cDoorcode3 = (String) houseData.get("cDoorcode");
                                                    String cOrgid4 = (String) houseData.get("cOrgid");
                                                    String cUnitcode5 = (String) houseData.get("cUnitcode");
                                                    String id6 = (String) houseData.get("id");
                                                    TblTDoorHouse.addData(cBuildingcode2, cDoorcode3, cOrgid4, cUnitcode5, id6, tempOwnerId);
                                                }


                                            }
                                            // The collected list only decides isCache below; the
                                            // listener receives the table query that follows
                                            // instead.
                                            if (obj != null) {
                                                if (tblCaches == null) {
                                                    tblCaches = new ArrayList<TblTDoorUnit>();
                                                }
                                                tblCaches.add(obj);
                                            }

                                        }
                                    }
                                }

                            }
                        }
                        if (tblCaches == null) {
                            // 上网取不到，读取本地
                            isCache = true;
                        }
                        // ctDoorUnit is created on first use and then records the queried rows,
                        // the owner id and, through resetTime, the time of this read; it is
                        // updated after a failed request too.
                        if (ctDoorUnit == null) ctDoorUnit = new SysDataCacheTimer.CTDoorUnit();
                        // Rows are read back with an empty first argument and the owner id, so
                        // stored units reach the listener after a failed request as well.
                        tblCaches = TblTDoorUnit.findDatas("", tempOwnerId);
                        if (ctDoorUnit != null) {
                            ctDoorUnit.datas = tblCaches;
                            ctDoorUnit.ownerid = tempOwnerId;
                            ctDoorUnit.resetTime();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (l != null) {
                        l.onGetData(tblCaches, isCache);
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
    }

    /**
     * Stores each door from a successful reply for the owner and then reports
     * TblDoorLock.findDatas for the owner, so stored locks are reported after a failure too. Rows
     * are added here without deleting earlier ones; the lock table is cleared in listMyUnit.
     */
    public static synchronized void listMyDoor(final OnGetDataListener l) {
        // 是否登陆
        if (MemData.getInstance().getLoginState()) {

            // 查询门锁信息
            final TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
            if (tblOwner == null) return;

            Class<Map> c = Map.class;
            final Object ownerid = tblOwner.getId();
            YzPhoneServer.listMyDoor(ownerid, c, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler fileHttpHandler, Object t, long i) {

                }

                @Override
                public void onGetData(Object result, int errorMode, String strMessage, Object tag, long id) {

                    List<TblDoorLock> tblCaches = null;
                    boolean isCache = false;
                    try {
                        if (result != null) {
                            Map m = (Map) result;
                            if (CommonServer.isSuccess(m)) {
                                //更新锁
                                List doorLocks = (List) m.get("doors");
                                // Doors are stored only when the list is an ArrayList; any other
                                // list type adds nothing, though the reply still counts as fresh.
                                if (doorLocks != null && doorLocks instanceof ArrayList) {
                                    ArrayList doors = (ArrayList) doorLocks;
                                    for (int d = 0; d < doors.size(); d++) {
                                        Map tempMap = (Map) doors.get(d);
                                        TblDoorLock tblDoorLock = new TblDoorLock();
                                        // Each lock is tagged with the owner id as text, e.g. 15
                                        // becomes "15", the same text the table is queried with
                                        // below.
                                        tblDoorLock.setOwnerid( String.valueOf(ownerid));
                                        DBIndenty.setValuesFromMap(tblDoorLock, tempMap);
                                        TblDoorLock.addData(tblDoorLock);
                                    }

                                }
                            }

                        }
                        // isCache marks a null or unsuccessful reply; a reply that is not a Map
                        // throws on the casts, is caught, and leaves tblCaches null for the
                        // listener.
                        if (result == null || !CommonServer.isSuccess((Map) result)) {
                            isCache = true;
                        }
                        tblCaches = TblDoorLock.findDatas("", String.valueOf(ownerid));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (l != null) {
                        l.onGetData(tblCaches, isCache);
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
    }

}
