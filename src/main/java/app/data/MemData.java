/*
 * Holds the app-wide login session as one lazily created instance: the logged-in user's data, the
 * selected community user and the login flag, with registered listeners told of each change.
 * Session state is persisted through ShareDataHelper as a list of at most three per-user cache
 * entries, most recent first. readCache restores the first entry when the instance is created, and
 * several setters route through notifyDepHadChanged into saveCache, whose notify type decides
 * which fields overwrite the stored ones. After state changes, refreshDataManagerHead copies
 * token, user id, device id, version and an app id into DataManager.headStuct for outgoing
 * requests. Separate static methods download an update APK to the SD card, show progress in a
 * dialog or a notification, then offer installation.
 */
package app.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import app.datasystem.TblCommunityUser;
import app.dataweb.DataManager;
import app.module.activity.user.LoginActivity;

import apphelper.notification.MyNotificationManager;
import apphelper.notification.MyUpdateInstall;
import apphelper.notification.UpdateNotification;
import apphelper.tools.DeviceUuidFactory;
import apphelper.tools.FileManager;
import apphelper.tools.SDCardState;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.wxapi.WXEntryActivity;

import com.amap.api.location.AMapLocation;
import com.elbebex.server.common.model.TDoorVersionWithBLOBs;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;
import net.valteren.httpafinal.WebSoapCall;
import net.valteren.utils.commonutils.AppVersionsUtils;

import okhttp3.Call;

public class MemData implements Serializable {

    private static final long serialVersionUID = 1L;
    public String lastLoginUserEditText;
    public WXEntryActivity.WexLoginLinstener wexLoginLinstener;
    public static boolean yanshi = false;
    static MemData instance = null;
    /**
     * The notifyType values are the modes saveCache understands and are also passed to
     * notifyDepHadChanged; crash mode forces the stored login flag to true and never overwrites a
     * stored owner with a null one.
     */
    public static int notifyType_crash = -1;
    public static int notifyType_login_state_changed = 0;
    public static int notifyType_community_user_changed = 1;
    public static int notifyType_login_data_changed = 2;
    static LibBaseObserver libBaseObserver = new LibBaseObserver();
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * first loads this class; notifyChanged posts to it and only msg.what reaches the observer,
     * while msg.obj is not read here.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null && libBaseObserver != null) {
                libBaseObserver.notifyStateChanged(msg.what);
            }
        }
    };
    /**
     * Stores an ArrayList of MemDataCacheHelper entries, capped at three by saveCache, with the
     * most recently saved user at index 0, which is the one readCache restores.
     */
    public static final String key_cache_users = "key_cache_users";
    /**
     * Legacy store of the last login user name; readCache falls back to it when no cache list
     * exists yet, and a per-user helper stored under that name is migrated into the list by
     * saveCache.
     */
    public static final String key_username = "key_user_1";
    public LoginResultData.LoginData loginData;
    public List<TblCommunityUser> tblOwners;
    private TblCommunityUser tblOwner;
    private long latestTime;
    public boolean hasHxAccountForThisPerson = false;

    /*-------------初始化*/
    public static synchronized MemData getInstance() {
        // The instance is assigned before readCache runs, so nested calls made during the restore
        // (getLoginState calls getInstance) get this same object instead of creating another.
        if (instance == null) {
            instance = new MemData();
            instance.readCache();
        }
        return instance;
    }

    private MemData() {
        hadSavedCache = false;
    }

    /**
     * The time is kept only while logged in; outside a login session the call leaves both the
     * field and the stored value unchanged.
     */
    public void setLatestTime(long ltTime) {
        try {
            if (getLoginState()) {
                latestTime = ltTime;
                ShareDataHelper.setObject("latestTime", ltTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-reads the stored value on every call and yields 0 when nothing is stored; if parsing
     * fails, the last in-memory value is returned instead.
     */
    public long getLatestTime() {
        try {
            Object obj = ShareDataHelper.getObject("latestTime");
            latestTime = obj == null ? 0 : Long.valueOf(String.valueOf(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestTime;

    }

    public boolean isLocalLoginOutDate() {
        // about 22 days in milliseconds
        long outtime = 1925832704L;
        // A zero result from getLatestTime means no time was recorded, so the session never counts
        // as expired; otherwise a time stored one day ago gives false and one stored 30 days ago
        // gives true.
        return getLatestTime() > 0 && (new Date().getTime() - getLatestTime()) > outtime;
    }

    boolean isYzPerson = true;

    public boolean getIsYzPerson() {
        return isYzPerson;
    }

    public void setIsYzPerson(boolean flag) {
        isYzPerson = flag;
    }

    private long timeForDepChanged = -1;
    private boolean loginState = false;

    public String getLoginUser() {
        // An empty string here makes saveCache return immediately, so nothing can be cached
        // without loginData.
        return loginData != null ? loginData.getAccountNum() : "";
    }

    private boolean hadSavedCache = false;

    /**
     * forceSave bypasses the once-only guard set by hadSavedCache; notifyDepHadChanged always
     * passes true. The notifyType selects which in-memory fields may overwrite the stored entry
     * for this user.
     */
    public synchronized void saveCache(boolean forceSave, int notifyType) {
        try {
            String loginUser = getLoginUser();
            if (TextUtils.isEmpty(loginUser)) {
                return;
            }
            // A missing list means no list-format cache has ever been written, which is the only
            // case where a legacy per-user entry is migrated below.
            Object cache_users = ShareDataHelper.getObject(key_cache_users);
            ArrayList<MemDataCacheHelper> cacheUsers;
            boolean firstCacheForNewTypeCahe = false;
            if (cache_users == null) {
                cacheUsers = new ArrayList<MemDataCacheHelper>();
                firstCacheForNewTypeCahe = true;
            } else {
                cacheUsers = (ArrayList<MemDataCacheHelper>) cache_users;
            }
            if (hadSavedCache && !forceSave) {
                return;
            }
            //获取cahce
            MemDataCacheHelper cacheHelper = ShareDataHelper.getObject(loginUser, MemDataCacheHelper.class);
            // Migration: the legacy entry is refreshed from memory and becomes the sole list
            // entry; the method then returns without applying the notifyType rules further down.
            if (firstCacheForNewTypeCahe && cacheHelper != null) {//有老cache,则转存到新格式cache
                if (cacheHelper == null)
                    cacheHelper = new MemDataCacheHelper();
                cacheHelper.loginState = getLoginState();
                cacheHelper.loginUser = loginUser;
                if (lastLoginUserEditText != null)
                    cacheHelper.setLastLoginUserEditText(lastLoginUserEditText);
                cacheHelper.loginData = loginData;
                cacheHelper.tblOwner = tblOwner;
                ShareDataHelper.setObject(loginUser, cacheHelper);
                ShareDataHelper.setObject(key_username, loginUser);
                cacheUsers.clear();
                cacheUsers.add(cacheHelper);
                ShareDataHelper.setObject(key_cache_users, cacheUsers);
                return;
            }
            int hadPosition = -1;
            // Finds the existing entry whose loginData id matches the current user; entries
            // lacking loginData are skipped, and with no current loginData no match is possible.
            for (int i = 0; i < cacheUsers.size(); i++) {
                MemDataCacheHelper temp = cacheUsers.get(i);
                if (temp.loginData == null || loginData == null) {
                    continue;
                }
                if (temp.loginData.getId() == loginData.getId()) {
                    hadPosition = i;
                    break;
                }
            }
            // A user not yet in the list starts as a fresh entry marked logged in.
            if (hadPosition == -1) {
                cacheHelper = new MemDataCacheHelper();
                cacheHelper.loginState = true;
            } else if (cacheUsers.size() > hadPosition) {
                cacheHelper = cacheUsers.get(hadPosition);
                if (cacheHelper == null) {
                    cacheHelper = new MemDataCacheHelper();
                    cacheHelper.loginState = true;
                } else if (getLoginState() && notifyType == notifyType_login_state_changed
                        && tblOwner == null && cacheHelper.tblOwner != null) {
                    //在cache重置时，如果传入的tblOwner为null，则取cache中的数据
                    Integer iType = ShareDataHelper.getObject(LoginActivity.Key_isYzPerson, Integer.class);
                    // When the owner was cleared in memory, the cached owner is restored only if
                    // its userType agrees with the stored Key_isYzPerson choice: stored 0 accepts
                    // userType 2, any other stored value accepts userType 0 or 1.
                    if (iType != null) {
                        if (iType == 0) {
                            if (cacheHelper.tblOwner.userType == 2) {
                                tblOwner = cacheHelper.tblOwner;
                            }
                        } else {
                            if (cacheHelper.tblOwner.userType == 0
                                    || cacheHelper.tblOwner.userType == 1
                                    ) {
                                tblOwner = cacheHelper.tblOwner;
                            }
                        }
                    }
                }
            }

            // Crash mode records the user as logged in, a login-state change records the current
            // flag, and the other modes keep the stored flag.
            if (notifyType == notifyType_crash) {
                cacheHelper.loginState = true;
            } else if (notifyType == notifyType_login_state_changed) {
                cacheHelper.loginState = getLoginState();
            }
            cacheHelper.loginUser = loginUser;
            if (getLoginState() && notifyType == notifyType_login_state_changed) {
                if (lastLoginUserEditText != null)
                    cacheHelper.setLastLoginUserEditText(lastLoginUserEditText);
            }
            // An existing cached loginData is replaced only by a non-null current value while
            // logged in under a data or login-state change; an empty slot is filled under the same
            // conditions, so other modes never replace it.
            if (cacheHelper.loginData != null) {
                if (loginData != null && getLoginState()
                        && (notifyType == notifyType_login_data_changed
                        || notifyType == notifyType_login_state_changed
                )
                        )
                    cacheHelper.loginData = loginData;
            } else if (notifyType != notifyType_crash
                    && //新增用户 和  登入状态还存在
                    getLoginState() && (notifyType == notifyType_login_data_changed
                    || notifyType == notifyType_login_state_changed)
                    )
                cacheHelper.loginData = loginData;
            // A community-user change writes the current owner even when it is null; other modes
            // never clear a stored owner, and only non-crash modes fill an empty slot.
            if (notifyType == notifyType_community_user_changed) {
                cacheHelper.tblOwner = tblOwner;
            } else {
                if (cacheHelper.tblOwner != null) {
                    if (tblOwner != null) {
                        cacheHelper.tblOwner = tblOwner;
                    }
                } else if (notifyType != notifyType_crash) {
                    cacheHelper.tblOwner = tblOwner;
                }
            }
            // The list is written only when the entry has loginData and a non-empty last login
            // text. The old position is removed, the tail trimmed to two, then the entry is put
            // first: saving D into [A,B,C] gives [D,A,B], and saving B gives [B,A,C].
            if (cacheHelper.loginData != null && !TextUtils.isEmpty(cacheHelper.getLastLoginUserEditText())) {
                if (hadPosition >= 0 && hadPosition < cacheUsers.size()) {
                    cacheUsers.remove(hadPosition);
                }
                while (cacheUsers.size() >= 3) {
                    cacheUsers.remove(cacheUsers.size() - 1);
                }
                cacheUsers.add(0, cacheHelper);
                ShareDataHelper.setObject(key_cache_users, cacheUsers);
            }
            // The guard is set even when the list was not written, so later unforced calls return
            // early.
            hadSavedCache = true;
            // Reads the field directly rather than getLoginState, dropping loginData from memory
            // after a logout has been saved.
            if (!loginState) {
                loginData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void readCache() {
        try {
            Object cache_users = ShareDataHelper.getObject(key_cache_users);
            if (cache_users != null) {
                ArrayList<MemDataCacheHelper> cacheUsers = (ArrayList<MemDataCacheHelper>) cache_users;
                MemDataCacheHelper cacheHelper = null;
                if (cacheUsers.size() > 0)
                    cacheHelper = cacheUsers.get(0);
                // Only the most recent entry is considered, and it is restored only if it was
                // saved as logged in; setLoginState runs with savedCache false so restoring does
                // not rewrite the cache it came from.
                if (cacheHelper != null && cacheHelper.loginState) {
                    Date date = new Date();
                    timeForDepChanged = date.getTime();
                    loginData = cacheHelper.loginData;
                    lastLoginUserEditText = cacheHelper.getLastLoginUserEditText();
                    tblOwner = cacheHelper.tblOwner;
                    setLoginState(cacheHelper.loginState, false);
                    // forceUpdate true makes listeners hear the restored owner even though the
                    // field was just set to the same object.
                    setCacheXiaoQu(cacheHelper.tblOwner, true, false);
                } else {
                    // Without a restorable session the request header is still filled, with empty
                    // token and user id.
                    refreshDataManagerHead();
                }
            } else {//老cache数据
                String lastUser = ShareDataHelper.getObject(key_username, String.class);
                if (lastUser != null) {
                    MemDataCacheHelper cacheHelper = ShareDataHelper.getObject(lastUser, MemDataCacheHelper.class);
                    if (cacheHelper.loginState) {
                        Date date = new Date();
                        timeForDepChanged = date.getTime();
                        loginData = cacheHelper.loginData;
                        lastLoginUserEditText = cacheHelper.getLastLoginUserEditText();
                        tblOwner = cacheHelper.tblOwner;
                        setLoginState(cacheHelper.loginState, false);
                        // This overload saves the cache, and since no list exists yet, saveCache
                        // takes its migration branch and turns this legacy entry into the first
                        // list entry.
                        setCacheXiaoQu(cacheHelper.tblOwner);
                    }
                } else {
                    refreshDataManagerHead();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last token passed on through AppContext.sendGTTokenid; comparing against it sends each new
     * token once.
     */
    String tokenCache = "";

    public void refreshDataManagerHead() {
        refreshDataManagerHead(false);
    }

    /*-------------在用户的登录状态，用户信息改变时可调用刷新，使请求数据字段是最新的*/
    public void refreshDataManagerHead(boolean reset) {
        try {
            Context context = AppContext.getInstance();
            UUID uuid = new DeviceUuidFactory(context).getDeviceUuid();
            AppVersionsUtils.AppStruct packageVersion = AppVersionsUtils.getPackageVersion(context);
            String deviceid = uuid != null ? uuid.toString() : "";
            String userid = loginData != null ? loginData.getId() + "" : "";
            String token = loginData != null ? loginData.token : "";
            // reset blanks token, user id and the remembered token, so the header carries no
            // identity and the next non-empty token is sent again.
            if (reset) {
                token = "";
                tokenCache = "";
                userid = "";
            }
            DataManager.headStuct.setToken(token);
            String versionName = packageVersion.getVersionName();
            DataManager.headStuct.setClient_version(versionName);
            Integer iType = ShareDataHelper.getObject(LoginActivity.Key_isYzPerson, Integer.class);
            // The stored Key_isYzPerson value picks the default app id: 0 gives "0" and isYzPerson
            // false, anything else or nothing stored gives "1" and true.
            if (iType != null && iType == 0) {
                DataManager.headStuct.setAppid("0");
                setIsYzPerson(false);
            } else {
                setIsYzPerson(true);
                DataManager.headStuct.setAppid("1");
            }
            /*
                根据后台提供的这个字段区分住户和业主，
             */
            if (getLoginState() && tblOwner != null) {
                // While logged in with an owner, its userType overrides that default: userType 2
                // forces "0", any other userType forces "1". For example stored 1 with userType 2
                // ends with app id "0".
                if (tblOwner.userType == 2) {
                    if (!"0".equals(DataManager.headStuct.getAppid())) {
                        DataManager.headStuct.setAppid("0");
                        setIsYzPerson(false);
                    }
                } else {
                    if (!"1".equals(DataManager.headStuct.getAppid())) {
                        DataManager.headStuct.setAppid("1");
                        setIsYzPerson(true);
                    }
                }
            }
            DataManager.headStuct.setImei(deviceid);
            DataManager.headStuct.setUserid(userid);
            if (!TextUtils.isEmpty(token)) {
                if (!tokenCache.equals(token)) {//token改变了
                    tokenCache = token;
                    AppContext.sendGTTokenid();
                }
            } else {
                // An empty token clears the remembered one, so a later login with the same token
                // is announced again.
                tokenCache = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setLoginState(boolean flag) {
        setLoginState(flag, true);
    }

    /**
     * savedCache false is used when restoring from cache or correcting the flag, to avoid writing
     * the cache during those paths.
     */
    public synchronized void setLoginState(boolean flag, boolean savedCache) {
        try {
            loginState = flag;
            if (!flag) {
                // The cache is saved before loginData is cleared, because saveCache returns at
                // once when there is no login user; reversing these steps would lose the logout
                // record.
                if (savedCache)
                    notifyDepHadChanged(notifyType_login_state_changed);//save cache
                loginData = null;
                // Clears the owner without saving the cache but still tells listeners about the
                // null owner.
                setCacheXiaoQu(null, true, false);
                if (tblOwners != null) {
                    tblOwners.clear();
                }
            } else if (savedCache)
                notifyDepHadChanged(notifyType_login_state_changed);// save cache

            // The header is rebuilt after every flag change so requests pick up the new token and
            // user id, or their absence.
            refreshDataManagerHead();

            synchronized (onChangeDatainterfaces) {
                // Listeners are called from last to first with a bounds check, so a listener that
                // removes itself during its callback neither skips others nor indexes past the
                // end.
                for (int i = onChangeDatainterfaces.size() - 1; i >= 0; i--) {
                    if (i < onChangeDatainterfaces.size()) {
                        OnChangeDatainterface l = onChangeDatainterfaces.get(i);
                        if (l != null) {
                            l.onChangeLoginState(flag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getLoginState() {
        MemData tempData = getInstance();
        // Self-correcting check: a true flag without loginData is switched to false without saving
        // the cache, and that path also clears the owner and notifies listeners.
        if (tempData.loginData == null && loginState) {
            setLoginState(false, false);
        }
        return loginState;
    }

    public void setCacheXiaoQu(TblCommunityUser tblOwner) {
        setCacheXiaoQu(tblOwner, true, true);
    }

    /**
     * The stored owner is left unchanged here; the cache is saved as a login-data change and
     * listeners hear the passed owner only when it is non-null.
     */
    public void setCacheXiaoQuLoginData(TblCommunityUser tblOwner, boolean needSaveCache) {
        try {
            if (needSaveCache)
                notifyDepHadChanged(notifyType_login_data_changed);// 保存到cache
            synchronized (onChangeDatainterfaces) {
                for (int i = onChangeDatainterfaces.size() - 1; i >= 0; i--) {
                    if (i < onChangeDatainterfaces.size()) {
                        OnChangeDatainterface l = onChangeDatainterfaces.get(i);
                        if (l != null && tblOwner != null) {
                            l.onChangeTblOwner(tblOwner);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCacheXiaoQu(TblCommunityUser tblOwner, boolean forceUpdate, boolean needSaveCache) {
        try {
            // Compares by reference, so a different object describing the same community still
            // counts as a change; forceUpdate notifies even for the same object.
            if (tblOwner != this.tblOwner || forceUpdate) {
                this.tblOwner = tblOwner;
                // Saving as a community-user change makes saveCache store this owner even when it
                // is null.
                if (needSaveCache)
                    notifyDepHadChanged(notifyType_community_user_changed);// 保存到cache
                synchronized (onChangeDatainterfaces) {
                    for (int i = onChangeDatainterfaces.size() - 1; i >= 0; i--) {
                        if (i < onChangeDatainterfaces.size()) {
                            OnChangeDatainterface l = onChangeDatainterfaces.get(i);
                            if (l != null) {
                                l.onChangeTblOwner(tblOwner);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TblCommunityUser getMostNearestCommunity(AMapLocation lastKnownLocation) {
        return null;
    }


    /**
     * Neither saves the cache nor notifies listeners; the new owner reaches the cache on the next
     * saveCache call.
     */
    public void setCacheXiaoQuWithoutNotify(TblCommunityUser tblOwner) {
        this.tblOwner = tblOwner;
    }

    public interface OnChangeDatainterface {
        public void onChangeLoginState(boolean flag);

        public void onChangeTblOwner(TblCommunityUser tblOwner);
    }

    public void callVersonChanged(TDoorVersionWithBLOBs tDoorVersionWithBLOBs) {
        try {
            synchronized (onVersionChangeListeners) {
                // Same reverse, bounds-checked traversal as the data listeners, so a version
                // listener may remove itself during onChanged.
                for (int i = onVersionChangeListeners.size() - 1; i >= 0; i--) {
                    if (i < onVersionChangeListeners.size()) {
                        OnVersionChangeinterface l = onVersionChangeListeners.get(i);
                        if (l != null) {
                            l.onChanged(tDoorVersionWithBLOBs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnVersionChangeinterface {
        public void onChanged(TDoorVersionWithBLOBs tDoorVersionWithBLOBs);
    }

    ArrayList<OnVersionChangeinterface> onVersionChangeListeners = new ArrayList<OnVersionChangeinterface>();

    public void addOnVersionChangelistener(OnVersionChangeinterface onVersionChangeinterface) {
        if (onVersionChangeinterface != null && onVersionChangeListeners != null) {
            onVersionChangeListeners.add(onVersionChangeinterface);
        }
    }

    public void removeOnVersionChangelistener(OnVersionChangeinterface onVersionChangeinterface) {
        if (onVersionChangeListeners != null && onVersionChangeinterface != null) {
            synchronized (onVersionChangeListeners) {
                onVersionChangeListeners.remove(onVersionChangeinterface);
            }

        }
    }

    ArrayList<OnChangeDatainterface> onChangeDatainterfaces = new ArrayList<OnChangeDatainterface>();

    public TblCommunityUser getTblOwner() {
        return tblOwner;
    }

    public boolean isUserBusyMode() {
        try {
            // Busy mode counts only while logged in and only when the user extension's busy value
            // is exactly "1"; any other value, a missing extension or an exception gives false.
            if (MemData.getInstance().getLoginState()) {
                LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
                if (userExt != null) {
                    return "1".equals(userExt.getcBusy());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void addOnChangeDatainterface(OnChangeDatainterface onChangeDatainterface) {
        if (onChangeDatainterface != null && onChangeDatainterfaces != null)
            onChangeDatainterfaces.add(onChangeDatainterface);
    }

    public void removeOnChangeDatainterface(OnChangeDatainterface onChangeDatainterface) {
        if (onChangeDatainterface != null && onChangeDatainterfaces != null) {
            synchronized (onChangeDatainterfaces) {
                onChangeDatainterfaces.remove(onChangeDatainterface);
            }
        }
    }

    /**
     * Records when the data last changed and forces a save, bypassing the once-only guard in
     * saveCache.
     */
    public synchronized void notifyDepHadChanged(int notifyType) {
        Date date = new Date();
        timeForDepChanged = date.getTime();
        saveCache(true, notifyType);
    }

    public void addListener(LibBaseObserver.OnStateListener l) {
        libBaseObserver.addListener(l);
    }

    public void removeListener(LibBaseObserver.OnStateListener l) {
        libBaseObserver.removeListener(l);
    }

    public void removeAllListener() {
        libBaseObserver.removeAllListener();
    }

    /**
     * type becomes msg.what, which the handler forwards to LibBaseObserver after timeDelay
     * milliseconds.
     */
    public void notifyChanged(int type, Object token, long timeDelay) {
        android.os.Message msg = handler.obtainMessage();
        msg.what = type;
        msg.obj = token;
        handler.sendMessageDelayed(msg, timeDelay);
    }


    public interface OnGetDatainterface {
        public void onGetData(Object object);
    }

    public static String defaultUpdateApkSavePath() {
        String name = "update.apk";
        return updateApkSaveDirectory() + name;
    }

    public static String updateApkSaveDirectory() {
        // The path ends with a slash, so callers append a bare file name, as
        // defaultUpdateApkSavePath and loadApk do.
        String directory = SDCardState.getInstance().getSDcardPath() + "/update/";
        return directory;
    }

    static boolean showProgressDialog;
    static ProgressDialog progressDialog = null;
    static AlertDialog installAlertDialog = null;
    static HttpHandler loadApkExHandler = null;

    /**
     * The dialog is built once with a 0 to 100 range and reused by later calls until dismissed,
     * keeping the context it was first created with.
     */
    private static synchronized void showLoadApkProgress(Context context, boolean progressCancelable) {
        showProgressDialog = true;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(progressCancelable);
        }
        progressDialog.show();
    }

    private static synchronized void dissmissLoadApkProgress() {
        showProgressDialog = false;
        // Nulling the field makes setLoadProgress switch to the notification and lets the next
        // show build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Progress goes to the dialog when one exists, otherwise to the update notification, so a
     * download started without an activity still reports progress.
     */
    private static void setLoadProgress(int progress, String path) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        } else {
            UpdateNotification.loadNotification(progress, null, path);
        }
    }

    public static boolean hadShownLoadProgress() {
        return progressDialog != null;
    }

    public static boolean hadShownInstallAlertDialog() {
        return installAlertDialog != null;
    }

    /**
     * A reported success is downgraded to failure when the path is empty or the file does not
     * exist, so the install offer is made only for a file that is present.
     */
    public static void installApk(Activity activity, String savePath, boolean success) {
        boolean hasSuccess = success;
        if (hasSuccess && (TextUtils.isEmpty(savePath) || !new File(savePath).exists())) {
            hasSuccess = false;
        }
        if (activity != null) {
            final String apkPath = savePath;
            final boolean finalHasSuccess = hasSuccess;
            installAlertDialog = new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage(hasSuccess ? "下载成功，是否立刻安装" : "下载失败").setIcon(Res.mipmap.ic_launcher)
                    .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons clear the field, which makes hadShownInstallAlertDialog
                            // report false once the dialog is answered.
                            installAlertDialog = null;
                            if (finalHasSuccess) {
                                // CLEAR_TOP with SINGLE_TOP lets an already running install screen
                                // receive the new APK path instead of a second copy being stacked.
                                Intent intent = new Intent(activity, MyUpdateInstall.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  //要加第二个flag
                                intent.putExtra("apkPath", apkPath);
                                intent.putExtra("type", 0);
                                activity.startActivity(intent);
                            }
                        }
                    }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            installAlertDialog = null;
                        }
                    }).create();
            installAlertDialog.show();
        } else {
            // Without an activity the result goes to the notification: 100 with the saved path on
            // success, or -1 with a failure message and no path.
            UpdateNotification.loadNotification(hasSuccess ? 100 : -1, hasSuccess ? null : "下载失败", hasSuccess ? savePath : null);
        }
    }

    public interface onMsgListener<T> {
        public void onGetData(T t);
    }

    public static HttpHandler loadApkEx(@NonNull final String url, final boolean isResume, final Activity activity, final boolean progressCancelable) {
        if (activity != null) {
            showLoadApkProgress(activity, progressCancelable);
        }
        try {
            // Any previous download handle is cancelled and cleared before a new request is made.
            if (loadApkExHandler != null) {
                loadApkExHandler.cancel(true);
                loadApkExHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadApkExHandler == null) {
            loadApkExHandler = loadApk(url, isResume, new onMsgListener<Map<String, Object>>() {

                @Override
                public void onGetData(Map<String, Object> data) {
                    try {
                        if (data != null) {
                            Boolean result = false;
                            String savePath = null;
                            try {
                                // Values are read back from the map loadApk fills under "result"
                                // and "savePath"; a parse failure leaves result false.
                                result = Boolean.valueOf(String.valueOf(data.get("result")));
                                savePath = String.valueOf(data.get("savePath"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The progress dialog is closed before the install dialog or
                            // notification is shown.
                            dissmissLoadApkProgress();
                            installApk(activity, savePath, result);
                        } else {
                            dissmissLoadApkProgress();
                            installApk(activity, null, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }
        return loadApkExHandler;
    }

    static boolean isloadingApk = false;

    public static boolean getIsloadingApk() {
        return isloadingApk;
    }

    /**
     * The listener receives a map with "result" and, when known, "savePath": from the download
     * callbacks on completion, or at once when no save path could be prepared.
     */
    public static synchronized HttpHandler loadApk(@NonNull final String url, boolean isResume, @NonNull final onMsgListener<Map<String, Object>> l) {
        HttpHandler handler = null;
        {
            boolean flag = false;
            String savePath = null;
            try {
                String directory = updateApkSaveDirectory();
                String saveName = null;
                try {
                    // The save name is the last path segment of the URL, so a URL ending in
                    // /files/app.apk is saved as app.apk in the update directory; an empty name
                    // falls back to update.apk.
                    File file = new File(url);
                    String name = file.getName();
                    if (!TextUtils.isEmpty(name)) {
                        saveName = name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(saveName)) {
                    savePath = defaultUpdateApkSavePath();
                } else {
                    savePath = directory + saveName;
                }
                if (!TextUtils.isEmpty(savePath)) {
                    try {
                        // A non-resumed download deletes any earlier file at the path first;
                        // parent directories are created either way.
                        if (!isResume)
                            FileManager.delFile(savePath, null);//此类别需要文件必须独立出来
                        FileManager.makeDirs(new File(savePath).getParent());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String tempSavePath = savePath;
                    //正在加载别的，便不重新下载了
                    if (!isloadingApk) {
                        // Cancels notification id 1 before a new download starts.
                        MyNotificationManager.getInstance().cancel(1);
                        WebSoapCall.download(url, new File(savePath).getParent(), new File(savePath).getName(), new WebSoapCall.MyDownLoadCallback() {
                            @Override
                            public void onDownloading(Call call, float progress) {
                                setLoadProgress((int) progress, tempSavePath);
                            }

                            @Override
                            public void onDownloadSuccess(Call call, File response) {
                                // Both completion callbacks clear the busy flag before calling the
                                // listener, so the listener may start another download.
                                isloadingApk = false;
                                Map<String, Object> dataMap = new HashMap<String, Object>();
                                Boolean result = true;
                                dataMap.put("result", result);
                                dataMap.put("savePath", tempSavePath);
                                l.onGetData(dataMap);
                            }

                            @Override
                            public void onDownloadFailed(Call call, Exception exception) {
                                isloadingApk = false;
                                Map<String, Object> dataMap = new HashMap<String, Object>();
                                Boolean result = false;
                                dataMap.put("result", result);
                                dataMap.put("savePath", tempSavePath);
                                l.onGetData(dataMap);
                            }
                        });
                        isloadingApk = true;
                    }
                    flag = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                isloadingApk = false;
            }
            // Reached only when an exception occurred before flag was set or the save path was
            // empty; the failure is then reported at once, with the path when one was built.
            if (!flag) {
                Map<String, Object> dataMap = new HashMap<String, Object>();
                Boolean result = false;
                dataMap.put("result", result);
                if (savePath != null)
                    dataMap.put("savePath", savePath);
                l.onGetData(dataMap);
            }
        }
        return handler;
    }

}
