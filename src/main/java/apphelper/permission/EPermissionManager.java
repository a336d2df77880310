/*
 * Provides the app's runtime permission and battery optimization helpers and launches
 * PermissionActivity. A single lazily created instance holds the PermissionListener, which the
 * caller sets before callPermissionActivity and PermissionActivity reads when it finishes. The
 * static checks gate everything on API 23. Below that level, checks report false and requests are
 * skipped. Results of requests and the doze settings screen come back through the calling
 * activity's callbacks, using the request codes passed in here.
 */
package apphelper.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import applictioncontext.AppContext;

import net.valteren.utils.commonutils.AppVersionsUtils;

//权限管理类
public class EPermissionManager {
    //权限类型
    //权限组列表
    public static final int Permission_List = 0;
    //gps定位
    public static final int Permission_Gps = 1;
    //手机状态
    public static final int Permission_Phone = 2;
    //照相机
    public static final int Permission_Camera = 3;
    //传感器
    public static final int Permission_Sensors = 4;
    //存储
    public static final int Permission_Storage = 5;
    //实例
    static EPermissionManager instance = null;
    //是否可用
    boolean enable = false;
    //权限监听
    PermissionListener permissionListener;
    /**
     * Callback for the end of a PermissionActivity run: false when the user chose cancel in one of
     * its dialogs, true otherwise.
     */
    public interface PermissionListener{
        public void onResult(boolean flag);
    }

    private EPermissionManager()
    {
    }

    //获取实例
    public   synchronized static    EPermissionManager getInstance()
    {
       // The method is synchronized, so concurrent first calls still create one instance; later
       // calls return it, which lets PermissionActivity read back the listener set here.
       if(instance == null)
       {
          instance = new EPermissionManager();
       }
       return  instance;
    }

    //检查省电模式状态
    public static boolean checkDozeState(Activity activity)
    {
        // Stays false below API 23 and whenever a step throws, so callers treat those cases as
        // already exempt from battery optimization.
        boolean dozeFlag = false;
        try {
            if ( isNeedCallPermission()){
                PowerManager powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
                AppVersionsUtils.AppStruct appStruct  = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
                // true means battery optimization is still on for the app (not exempt).
                dozeFlag = !powerManager.isIgnoringBatteryOptimizations(appStruct.apkPackageName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return dozeFlag;
    }

    //使用电源优化
    public static void ignoreDoze(Activity activity,int requestCode)
    {
        // Opens the system prompt asking to exempt this package; the outcome returns through the
        // activity's onActivityResult under requestCode.
        try {
            AppVersionsUtils.AppStruct appStruct  = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + appStruct.apkPackageName));
            activity.startActivityForResult(intent,requestCode);
        }
        catch (ActivityNotFoundException e)
        {

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }

    /**
     * Set this before callPermissionActivity; PermissionActivity only finishes and reports when a
     * listener is present.
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    private String[] permissions =  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //调用权限Activity
    public void  callPermissionActivity(Activity context,int permission)
    {
        if(context!= null)
        {
            Intent intent = new Intent(context, PermissionActivity.class);
            // PermissionActivity reads this extra as one of the Permission_ constants, defaulting
            // to Permission_List when it is absent.
            intent.putExtra("permission",permission);
            context.startActivity(intent);
        }
    }

    //检查权限
    public static boolean checkPermission(Activity context ,String permission)
    {
        // Below API 23 or with a null activity this returns false even though permissions are
        // granted at install time there.
        boolean flag = false;
        if(context != null && isNeedCallPermission()) {
            boolean result =  ContextCompat.checkSelfPermission(context,
                    permission)==PackageManager.PERMISSION_GRANTED;
            if(result)
            {
                flag = true;
            }
        }
        return  flag;
    }

    //是否需要权限申请
    public static  boolean isNeedCallPermission()
    {
        // Level 23 is the first with runtime permission requests.
        if(Build.VERSION.SDK_INT>=23)
        {
            return true;
        }
        return false;
    }

    //请求权限
    public boolean requestPermission(Activity context,String permission,int requestCode)
    {
        boolean cf = false;
        // True only means the request was issued; the grant arrives later in the activity's
        // onRequestPermissionsResult under requestCode. Below API 23 nothing is requested and
        // false is returned.
        if(isNeedCallPermission()){
            ActivityCompat.requestPermissions(context, //调用的上下文对象
                    new String[]{permission},
                    requestCode);
            cf = true;
        }
        return  cf;
    }

    //请求权限 多个
    public boolean requestPermissions(Activity context,String[] permission,int requestCode)
    {
        boolean cf = false;
        // Same as requestPermission, but asks for the whole array in one system prompt.
        if(isNeedCallPermission()){
            ActivityCompat.requestPermissions(context, //调用的上下文对象
                    permission,
                    requestCode);
            cf = true;
        }
        return  cf;
    }


}
