/*
 * Reads the running app's package name, version code and version name, plus the application
 * meta-data value stored under "My_Data_Key", into an AppStruct. Version info comes from the given
 * Context, but meta-data is read through AppContext.getInstance(), which must be ready first.
 * testLog calls getPackageVersion and then logs every meta-data entry.
 */
package net.valteren.utils.commonutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import applictioncontext.AppContext;

import java.util.Set;

public class AppVersionsUtils {
    /**
     * Filled by getPackageVersion; my_mete_data stays null when the key is absent or meta-data
     * cannot be read.
     */
    public static class AppStruct {
        public int		versionCode;
        public String	versionName;
        public String	apkPackageName;
        public Object my_mete_data;
        public String getVersionName() {
            // A meta-data value whose string form is exactly "individual" gives the version name a
            // leading "T", so "2.1" becomes "T2.1"; any other value, or null, returns the name
            // unchanged.
            if(my_mete_data!=null && "individual".equals(my_mete_data.toString())){
                return "T"+versionName;
            }
            return versionName;
        }
    }

    public static void testLog() {
        try {
            // If the version cannot be read the result is null and the next line throws inside
            // this try, so only a stack trace is produced.
            AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
            String aa ="";
            Log.i("GET_META_DATA","apkPackageName:"+appStruct.apkPackageName);
            Log.i("GET_META_DATA","versionCode:"+appStruct.versionCode);
            Log.i("GET_META_DATA","versionName:"+appStruct.getVersionName());
            ApplicationInfo appInfo = AppContext.getInstance().getPackageManager().getApplicationInfo(appStruct.apkPackageName, PackageManager.GET_META_DATA);

            Bundle mateData = appInfo.metaData;
            Set<String> keys = mateData.keySet();
            for(String key:keys){
                Object value = mateData.get(key);
                    if(value!=null){
                        Log.i("GET_META_DATA",key+":"+value.toString());
                    }
            }
            Log.i("GET_META_DATA",aa);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 读取应用版本信息
     * @param context Context
     * @return 版本信息，读取失败时为 null
     */
    public static AppStruct getPackageVersion(Context context) {
        AppStruct appStruct=null;
        try {
            String packageName = context.getPackageName();
            String versionName=context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            int version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            appStruct = new AppStruct();
            appStruct.apkPackageName=packageName;
            appStruct.versionName=versionName;
            appStruct.versionCode=version;
            // A separate try, so a meta-data failure leaves my_mete_data null but still returns
            // the version info.
            try{
                ApplicationInfo appInfo = AppContext.getInstance().getPackageManager().getApplicationInfo(appStruct.apkPackageName, PackageManager.GET_META_DATA);
                appStruct.my_mete_data=appInfo.metaData.get("My_Data_Key");
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            appStruct = null;
        }
        return appStruct;
    }
}
