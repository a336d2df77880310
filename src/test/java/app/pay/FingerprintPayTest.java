/*
 * Resets a forgotten pay password by SMS and then pays a bill by fingerprint. The shadow
 * fingerprint manager reports hardware and one enrolled finger. The owner picks the fingerprint
 * way in wallet settings and sets 135790 through an SMS code. Back in settings, fingerprint pay is
 * switched on and stored in ShareDataHelper. Paying bill pf1 then opens the password screen, where
 * a simulated finger completes the payment. The test checks that pf1 is paid and wallet 1 holds
 * 40.0.
 */
package app.pay;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a forgotten pay password is reset by SMS code; with fingerprint pay on, a finger pays the bill. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintPayTest {

    @Test
    public void resetBySmsThenPayByFinger() throws Exception {
        DoorServer server = Launcher.startServer();
        // The old password 000000 is set only so that there is one to forget; it is never typed.
        Pay.setPayPassword(server, 1, "000000");
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        // Hardware plus one enrolled finger are needed before the fingerprint choices can work.
        finger.setDefaultFingerprints(1);
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity settings = Pay.walletSettings(Pay.openWallet(main));
        settings.findViewById(R.id.passwordLayout).performClick();
        Activity way = Launcher.next(settings);
        way.findViewById(R.id.fingerLayout).performClick();
        Activity code = Launcher.next(way);
        Pay.newPasswordBySms(server, code, "135790");
        // After the SMS reset the flow lands back in the wallet, whose settings are opened again
        // below.
        Activity wallet = Launcher.next(code);

        settings = Pay.walletSettings(wallet);
        settings.findViewById(R.id.fingerwordLayout).performClick();
        assertTrue(settings.findViewById(R.id.busyCheck).isSelected());
        // The switch is saved under fingerprint_wallet_pay_open as Boolean.TRUE, and busyCheck
        // shows it as selected.
        assertEquals(Boolean.TRUE, ShareDataHelper.getObject("fingerword_wallet_pay_open"));

        Activity pay = Pay.openFeePay(main);
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay);
        // authenticationSucceeds throws IllegalStateException until the password screen has
        // started listening, so the test retries until the call goes through.
        Launcher.waitFor(() -> {
            try {
                finger.authenticationSucceeds();
                return true;
            } catch (IllegalStateException notListeningYet) {
                return false;
            }
        });
        // The password screen's result goes back to the pay screen, which then completes the
        // payment.
        Launcher.result(pay, pwd);
        Launcher.waitFor(() -> "1".equals(server.store().first("propertyFees", "id", "pf1").get("cIspay")));
        // The balance drops to 40.0, where FeeThirdPartyPayTest, which pays nothing, sees 100.0.
        assertEquals(40.0, Pay.balance(server, 1), 0.001);
    }
}
