/*
 * Keeps one UUID per process in a static field: the first constructor call fills it from
 * SharedPreferences, or derives it and saves it, and every later instance and getDeviceUuid read
 * that value.
 */
package apphelper.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id of this device, sent as the "imei" request header. It is made once from the
 * device's ANDROID_ID (or at random when there is none) and then kept in SharedPreferences.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Volatile so the double-checked lock in the constructor hands other threads a fully set
     * value.
     */
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                // Checked again under the lock so that two threads that both pass the first check
                // derive and save the id only once.
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext()
                            .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        if (!TextUtils.isEmpty(androidId)) {
                            // Name-based UUID: the same ANDROID_ID always gives the same UUID, so
                            // if the saved id is cleared it is rebuilt unchanged.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
