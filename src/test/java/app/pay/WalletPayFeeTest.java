package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import app.module.activity.wyfeeactivity.PayResultActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the owner pays a bill from the wallet with the pay password: having none yet, the owner
 * sets it from the pay screen and comes back to the same bill; the bill turns paid and the
 * balance drops.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPayFeeTest {

    @Test
    public void paysBillFromWallet() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity pay = Pay.openFeePay(main);
        pay.findViewById(R.id.payButton).performClick();
        Launcher.confirm();
        Activity code = Launcher.next(pay);
        Pay.newPasswordBySms(server, code, "135790");

        // Back to the pay screen with CLEAR_TOP, as Android does it: a singleTop activity gets
        // the intent in onNewIntent, a standard one is made anew.
        Launcher.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent back = shadowOf(code).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());
        if (pay.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(pay, back);
        } else {
            pay = Robolectric.buildActivity(PayActivity.class, back).setup().get();
        }
        assertEquals("60.0", ((TextView) pay.findViewById(R.id.totalNeedPayTextView)).getText().toString());
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay);
        Launcher.digits(pwd, "135790");
        Launcher.result(pay, pwd);
        Launcher.waitFor(() -> "1".equals(server.store().first("propertyFees", "id", "pf1").get("cIspay")));

        assertEquals(40.0, Pay.balance(server, 1), 0.001);
        Activity result = Launcher.next(pay);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(Launcher.texts(result).contains("支付成功"));
    }
}
