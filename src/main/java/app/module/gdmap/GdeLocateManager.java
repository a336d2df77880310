/*
 * Wraps one AMap location client in a process-wide singleton and turns its callbacks into a cached
 * city name, a cached last fix and notifications to registered listeners. initLocate must run
 * first to create the client and attach the callback. startLocate then configures and starts
 * updates, stopLocate pauses them, and destory releases the client so that initLocate can build a
 * new one. A successful fix that carries a city notifies listeners with a null error, and a
 * failure reported during an active run notifies them with the error text. Start, stop and destroy
 * each write an entry through TblGpsLog.
 */
package app.module.gdmap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.datasystem.TblGpsLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Date;

public class GdeLocateManager {

    /**
     * Lazily created by getInstance; the private constructor keeps other code from making a second
     * instance.
     */
    static GdeLocateManager instance = null;

    /**
     * Listeners get null after a successful fix that carries a city, or the client's error text
     * after a failed fix.
     */
    public interface OnStateDatainterface {
        void onGpsChange(String error);
    }

    //声明AMapLocationClient类对象
    AMapLocationClient mlocationClient;
    /**
     * Wall-clock milliseconds of the latest startLocate call; the callback compares error
     * timestamps against it.
     */
    long startLocationTime;
    /**
     * Last fix with error code 0; it is kept after destory and returned by getLastKnownLocation
     * when no client exists.
     */
    AMapLocation mapLocationGeted;
    /**
     * Guarded by its own monitor in add, remove and notify.
     */
    ArrayList<OnStateDatainterface> onStateDatainterfaces = new ArrayList<>();

    String cityFind = "";

    private GdeLocateManager() {
    }

    // 这里采用同步，确保同一时间只有一个线程拥有该实例。在该实例初始化的过程中其他对此实例访问的请求会被阻塞。
    public static synchronized GdeLocateManager getInstance() {
        if (instance == null) {
            instance = new GdeLocateManager();
        }
        return instance;
    }

    /**
     * True between startLocate and stopLocate or destory; error callbacks that arrive while it is
     * false are dropped.
     */
    boolean islocating = false;

    public void initLocate(Context context) {

        // A second call while a client exists keeps the first client and its listener, and the new
        // context is ignored.
        if (mlocationClient != null) {
            return;
        }
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        mapLocationGeted = amapLocation;

                        // A successful fix without a city still replaces mapLocationGeted, but it
                        // updates no city and notifies no one.
                        if (!TextUtils.isEmpty(amapLocation.getCity())) {

                            amapLocation.getAddress();//地址，如果option中设置isneedaddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                            amapLocation.getCountry();//国家信息
                            amapLocation.getProvince();//省信息
                            amapLocation.getCity();//城市信息
                            amapLocation.getDistrict();//城区信息
                            amapLocation.getStreet();//街道信息
                            amapLocation.getStreetNum();//街道门牌号信息
                            amapLocation.getCityCode();//城市编码
                            amapLocation.getAdCode();//地区编码
                            amapLocation.getAoiName();//获取当前定位点的AOI信息
                            String cityFindTemp = amapLocation.getCity();
                            cityFind = cityFindTemp;
                            notifyChanged(null);

                        }
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        if (islocating) {
                            Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                            int errorCode = amapLocation.getErrorCode();
                            long seatTime = amapLocation.getTime();
                            // 只通知本次启动定位之后产生的错误
                            if (seatTime > startLocationTime) {
                                notifyChanged(amapLocation.getErrorInfo());
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * After this, getCityFind returns an empty string until the next successful fix that carries a
     * city.
     */
    public void clearCache() {
        cityFind = "";
    }

    /**
     * Does nothing, not even the log entry, when initLocate has not run or destory has cleared the
     * client.
     */
    public synchronized void startLocate(int interval) {

        if (mlocationClient != null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
            option.setNeedAddress(true);//设置返回逆地理地址信息
            //设置定位间隔，最小2秒
            if (interval < 2000) {
                interval = 2000;
            }
            option.setInterval(interval);
            mlocationClient.setLocationOption(option);
            // Stamped before startLocation, so that error callbacks from this run compare later
            // than it.
            startLocationTime = new Date().getTime();
            islocating = true;
            mlocationClient.startLocation();//启动定位
            TblGpsLog.addData(new Date().getTime(), "启动gps间隔时间" + interval);
        }

    }

    public boolean isLocate() {
        return islocating;
    }

    public void stopLocate() {

        if (mlocationClient != null) {
            synchronized (mlocationClient) {
                if (mlocationClient != null) {
                    // Cleared before stopping, so error callbacks that arrive afterwards are
                    // ignored.
                    islocating = false;
                    TblGpsLog.addData(new Date().getTime(), "关闭gps");
                    mlocationClient.stopLocation();//停止定位
                }
            }
        }
    }


    public void destory() {
        if (mlocationClient != null) {
            synchronized (mlocationClient) {
                islocating = false;
                mlocationClient.stopLocation();//停止定位
                TblGpsLog.addData(new Date().getTime(), "销毁gps");
                mlocationClient.onDestroy();
            }
        }

        // Nulling the field lets a later initLocate create a fresh client; until then,
        // getLastKnownLocation falls back to mapLocationGeted.
        mlocationClient = null;
    }


    private void notifyChanged(String error) {

        synchronized (onStateDatainterfaces) {
            // Walks from the last index down. The same thread may re-enter the monitor, so a
            // listener can remove itself or others inside onGpsChange, and the size check skips
            // indices that no longer exist.
            for (int i = onStateDatainterfaces.size() - 1; i >= 0; i--) {
                if (i >= onStateDatainterfaces.size())
                    continue;
                OnStateDatainterface l = onStateDatainterfaces.get(i);

                if (l != null) {
                    l.onGpsChange(error);
                }
            }
        }

    }

    public void addOnStateChangelistener(OnStateDatainterface onVersionChangeinterface) {

        if (onStateDatainterfaces == null) {
            return;
        }
        if (onVersionChangeinterface == null) {
            return;
        }
        synchronized (onStateDatainterfaces) {
            // contains uses equals, so registering the same listener twice keeps one entry and
            // gives one call per notification.
            if (!onStateDatainterfaces.contains(onVersionChangeinterface)) {
                onStateDatainterfaces.add(onVersionChangeinterface);
            }
        }
    }

    public void removeOnStateChangelistener(OnStateDatainterface onVersionChangeinterface) {
        if (onStateDatainterfaces == null) {
            return;
        }
        if (onVersionChangeinterface == null) {
            return;
        }
        synchronized (onStateDatainterfaces) {
            onStateDatainterfaces.remove(onVersionChangeinterface);
        }
    }


    public String getCityFind() {
        return cityFind;
    }

    /**
     * While a client exists, returns the client's own cached fix, which may be null; otherwise
     * returns the last successful fix seen by the callback, or null if there is none.
     */
    public AMapLocation getLastKnownLocation() {
        AMapLocation amapLocation;
        if (mlocationClient != null) {
            amapLocation = mlocationClient.getLastKnownLocation();
            if (amapLocation != null) {
                amapLocation.getLatitude();
                amapLocation.getLongitude();
                amapLocation.getAccuracy();
            }
        } else {
            amapLocation = mapLocationGeted;
        }


        return amapLocation;
    }


}
