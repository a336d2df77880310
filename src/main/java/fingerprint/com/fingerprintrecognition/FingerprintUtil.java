package fingerprint.com.fingerprintrecognition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Fingerprint helpers.
 */
public class FingerprintUtil {

    /**
     * Opens the system security settings, where fingerprints are enrolled; falls back to the
     * main settings screen when that page is missing.
     */
    public static void openFingerPrintSettingPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent settings = new Intent(Settings.ACTION_SETTINGS);
                if (!(context instanceof Activity)) {
                    settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(settings);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
