/*
 * Sets a pay password for user 1 on a freshly started server, logs in the owner, opens fee payment
 * and types a different six-digit password. The test then expects the wrong-password toast, a new
 * password screen, fee record pf1 still unpaid and the balance unchanged at 100.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpWalletPwdIdentyActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A wrong pay password is refused: the code's message, the password asked again, nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class WrongPayPasswordTest {

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        DoorServer server = Launcher.startServer();
        Pay.setPayPassword(server, 1, "135790");
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity pay = Pay.openFeePay(main);

        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay);
        Launcher.digits(pwd, "111111");
        // The password screen's result goes back to the pay screen, and the pay screen answers the
        // typed digits only after that.
        Launcher.result(pay, pwd);

        Launcher.waitToast("支付密码错误,请输入密码");
        // Instead of paying, the refused password opens the password screen again.
        Activity again = Launcher.next(pay);
        assertTrue(again instanceof SpWalletPwdIdentyActivity);
        assertEquals("0", server.store().first("propertyFees", "id", "pf1").get("cIspay"));
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }
}
