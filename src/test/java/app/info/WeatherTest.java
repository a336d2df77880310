/*
 * Checks that a located city's weather reaches the main screen. With coarse location granted, the
 * test logs in and waits until the locate manager is running. It then hands a fix for 北京市 straight
 * to the AMap listeners, reached by reflection. The main screen must show the forecast and tip,
 * and the cache must hold the city code 101010100.
 */
package app.info;

import android.Manifest;

import app.module.activity.mainactivity.MainActivity;
import app.module.gdmap.GdeLocateManager;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the location (AMap) gives the city, assets/address.plist gives its weather code, and the
 * main screen shows the weather that the stand-in holds for that code.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void locatedCityWeatherShowsOnMainScreen() throws Exception {
        // The permission is granted before login so that location starts when the main screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        // The fix is delivered only after locating has begun, so the listeners are already
        // registered.
        Launcher.waitFor(() -> GdeLocateManager.getInstance().isLocate());

        locate("北京市");
        // Only the end of the line is matched, because the weather text has more in front of the
        // forecast.
        Launcher.waitFor(() -> Launcher.texts(main).stream().anyMatch(t -> t.endsWith("多云转晴 12℃~24℃")));
        assertTrue(Launcher.texts(main).contains("天气不错，适合出门走走"));
        // cityCache holds the weather code looked up for the city name, not the name itself.
        assertEquals("101010100", ShareDataHelper.getObject("cityCache"));
    }

    /** Hands a fix in the city to the listeners registered with the AMap client, as its service does. */
    private static void locate(String city) throws Exception {
        // mlocationClient is the AMapLocationClient owned by the GdeLocateManager singleton.
        Field client = GdeLocateManager.class.getDeclaredField("mlocationClient");
        client.setAccessible(true);
        // The client's field named b holds the object whose lists contain the registered
        // listeners.
        Field manager = AMapLocationClient.class.getDeclaredField("b");
        manager.setAccessible(true);
        Object base = manager.get(client.get(GdeLocateManager.getInstance()));
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity(city);
        // Error code 0 marks the fix as successful, so the listener treats it as a real location.
        fix.setErrorCode(0);
        // Every declared field is scanned, and each one holding a List is searched for
        // AMapLocationListener entries.
        for (Field field : base.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(base) instanceof List) {
                // The list is copied first, so a listener that removes itself during
                // onLocationChanged cannot break the loop.
                for (Object listener : new ArrayList<>((List<?>) field.get(base))) {
                    if (listener instanceof AMapLocationListener) {
                        ((AMapLocationListener) listener).onLocationChanged(fix);
                    }
                }
            }
        }
    }
}
