package applictioncontext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.hsmodule.contators.HsCallActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.SecurityCenterActivity;
import app.module.activity.nshop.SpHongbListActivity;

import apphelper.netutils.NetBroadcastReceiver;
import apphelper.notification.UpdateNotification;
import apphelper.tools.DeviceUuidFactory;

import com.elbebex.transfer.common.door.req.ClientidReq;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * The application object (named in the manifest). It is the app-wide Context behind
 * getInstance(), keeps a few global references (main screen, top screen, call-history hook), and
 * owns the app-wide prompts: the new-version alert, the forced re-login on an invalid token and
 * the benefits notice; back from the background it asks for the fingerprint lock when that is on.
 */
public class AppContext extends Application {

    private static AppContext instance = null;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** SP key of the last client id registered with the server: "userid,clientid". */
    static final String Key_latestClientid = "latestClientid";

    /** Read by WelcomeActivity; cleared when that screen finishes. */
    public boolean welcomeTag = true;

    /** True while MainActivity shows its splash; the version alert waits for it to end. */
    public boolean welcomeIsShowing = false;

    public MainActivity mainActivity = null;

    /** The screen last resumed (null once it is destroyed). */
    public Activity topActivity = null;

    /** Set by the call-history screen so a finished call can make it reload. */
    public HsCallActivity.HsCallHistoryListener hsCallHistoryListener = null;

    /** When a new version was last reported (ms), for the "new" badge. */
    public long timeGetNewVersion = 0;

    /** The new-version alert now shown, and the screen it is shown on. */
    public AlertDialog versionAlertDialog = null;
    public Context contextForVersionAlertDialog = null;

    private boolean hasNewVersion = false;
    private String newVersionToLoad = null;
    private String loadApkPath = null;

    /** Set while a forced re-login is under way, so several failing requests trigger it once. */
    private boolean tokenOutAlertShowing = false;

    private NetBroadcastReceiver netBroadcastReceiver = null;

    /** Set when all the app's screens were hidden (onTrimMemory UI_HIDDEN). */
    private boolean inBackground = false;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
                // Back from the background: the fingerprint lock, when it is on.
                if (inBackground) {
                    inBackground = false;
                    if (MemData.getInstance().getLoginState()) {
                        SecurityCenterActivity.callSecurityOpen(activity, true, false);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
                if (mainActivity == activity) {
                    mainActivity = null;
                }
                if (contextForVersionAlertDialog == activity) {
                    dismissVersionAlertDialog();
                }
            }
        });

        // From Android 7 the manifest receiver no longer gets CONNECTIVITY_CHANGE; a receiver
        // registered while the app runs still does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
        }
    }

    /* ------------------------------------------------------------ sizes */

    private static float density() {
        Resources resources = instance != null ? instance.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    private static float scaledDensity() {
        Resources resources = instance != null ? instance.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().scaledDensity;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity() + 0.5f);
    }

    public static int px2sp(float pxValue) {
        return (int) (pxValue / scaledDensity() + 0.5f);
    }

    /* ------------------------------------------------------------ screens */

    public void setWelcomeIsShowing(boolean flag) {
        welcomeIsShowing = flag;
        // A version reported during the splash is announced once the splash is gone.
        if (!flag && hasNewVersion && versionAlertDialog == null) {
            showVersionAlertDialog();
        }
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    /** The screen to show app-wide dialogs on: the top screen, else the main screen. */
    private Activity usableActivity() {
        Activity activity = topActivity != null ? topActivity : mainActivity;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_gphone");
    }

    /* ------------------------------------------------------------ new version */

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setNewVersionToLoad(String version) {
        newVersionToLoad = version;
    }

    public void setLoadApkPath(String path) {
        loadApkPath = path;
    }

    /**
     * Records whether a newer version is available. When there is one, its time is kept for the
     * badge and the update alert is shown on the current screen (or, with no screen, as a
     * notification).
     */
    public void setHasNewVersion(boolean flag) {
        hasNewVersion = flag;
        if (flag) {
            timeGetNewVersion = System.currentTimeMillis();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    showVersionAlertDialog();
                }
            });
        } else {
            dismissVersionAlertDialog();
        }
    }

    private void showVersionAlertDialog() {
        if (!hasNewVersion || TextUtils.isEmpty(loadApkPath) || welcomeIsShowing) {
            return;
        }
        // Nothing to offer while the apk is already being fetched or waiting to be installed.
        if (MemData.getIsloadingApk() || MemData.hadShownLoadProgress() || MemData.hadShownInstallAlertDialog()) {
            return;
        }
        final Activity activity = usableActivity();
        if (activity == null) {
            UpdateNotification.checkNotification_uManager(loadApkPath);
            return;
        }
        if (versionAlertDialog != null) {
            if (contextForVersionAlertDialog == activity) {
                return;
            }
            dismissVersionAlertDialog();
        }
        final String apkPath = loadApkPath;
        String msg = TextUtils.isEmpty(newVersionToLoad) ? "发现新版本，是否立即更新？" : "发现新版本" + newVersionToLoad + "，是否立即更新？";
        try {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("版本更新")
                    .setMessage(msg)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            MemData.loadApkEx(apkPath, false, activity, true);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (versionAlertDialog == dialogInterface) {
                        versionAlertDialog = null;
                        contextForVersionAlertDialog = null;
                    }
                }
            });
            versionAlertDialog = dialog;
            contextForVersionAlertDialog = activity;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            versionAlertDialog = null;
            contextForVersionAlertDialog = null;
        }
    }

    public void dismissVersionAlertDialog() {
        AlertDialog dialog = versionAlertDialog;
        versionAlertDialog = null;
        contextForVersionAlertDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* ------------------------------------------------------------ session */

    /**
     * The server answered that the token of this session is no longer valid (signed in elsewhere or
     * timed out): the user is logged out with a notice and sent to the login screen. This runs once
     * until the next login reply (dismissTokenOutAlert).
     */
    public void callUpdateTokenForOutofDate(final String token) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (tokenOutAlertShowing || !MemData.getInstance().getLoginState()) {
                    return;
                }
                Activity activity = usableActivity();
                if (activity == null) {
                    return;
                }
                tokenOutAlertShowing = true;
                MainActivity.callLogout(activity, true);
            }
        });
    }

    public void dismissTokenOutAlert() {
        tokenOutAlertShowing = false;
    }

    /**
     * Registers this device's push client id for the logged-in user (CommonServer.clientid). The
     * pair "userid,clientid" is kept in SP latestClientid so it is sent once per user and device;
     * a forced logout clears it.
     */
    public static void sendGTTokenid() {
        try {
            if (instance == null) {
                return;
            }
            MemData memData = MemData.getInstance();
            if (!memData.getLoginState() || memData.loginData == null) {
                return;
            }
            UUID uuid = new DeviceUuidFactory(instance).getDeviceUuid();
            if (uuid == null) {
                return;
            }
            final String clientid = uuid.toString();
            final String latestClientid = memData.loginData.getId() + "," + clientid;
            Object saved = ShareDataHelper.getObject(Key_latestClientid);
            if (saved != null && latestClientid.equals(String.valueOf(saved))) {
                return;
            }
            ClientidReq clientidReq = new ClientidReq();
            clientidReq.setClientid(clientid);
            CommonServer.clientid(clientidReq, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
                }

                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                    if (data instanceof Map && CommonServer.isSuccess((Map) data)) {
                        ShareDataHelper.setObject(Key_latestClientid, latestClientid);
                    }
                }
            }, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the user's benefits (red packets). When some are usable (state other
     * than "2" with a value), a notice with their total is shown, with a link to the list.
     */
    public static void myWelfare() {
        if (!MemData.getInstance().getLoginState()) {
            return;
        }
        CommonServer.myWelfare(List.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long requestTime) {
            }

            @Override
            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                try {
                    if (!(data instanceof List) || instance == null) {
                        return;
                    }
                    double total = 0;
                    for (Object obj : (List) data) {
                        if (!(obj instanceof Map)) {
                            continue;
                        }
                        Map item = (Map) obj;
                        Object cvalue = item.get("cValue");
                        Object cstate = item.get("cState");
                        if (!"2".equalsIgnoreCase(String.valueOf(cstate)) && cvalue != null
                                && !TextUtils.isEmpty(String.valueOf(cvalue))) {
                            total += Double.valueOf(String.valueOf(cvalue));
                        }
                    }
                    final Activity activity = instance.usableActivity();
                    if (total <= 0 || activity == null) {
                        return;
                    }
                    new AlertDialog.Builder(activity).setTitle("汇福利")
                            .setMessage("您有¥" + String.format("%.2f", total) + "的红包可以使用")
                            .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(activity, SpHongbListActivity.class));
                                }
                            })
                            .setNegativeButton("知道了", null)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, true);
    }

    /* ------------------------------------------------------------ network */

    /**
     * Network state from NetBroadcastReceiver (what=200, arg1=1 when connected). When the network
     * is back the main screen retries what failed for lack of it.
     */
    public static void sendMessage(final Message message) {
        if (message == null || message.what != 200 || message.arg1 != 1) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (instance != null && instance.mainActivity != null) {
                    instance.mainActivity.netReConnected();
                }
            }
        });
    }
}
