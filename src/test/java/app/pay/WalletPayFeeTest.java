package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.PayResultActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner pays a bill from the wallet with the pay password: the bill turns paid and the balance drops. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayFeeTest {

    @Test
    public void paysBillFromWallet() throws Exception {
        DoorServer server = Launcher.startServer();
        Pay.setPayPassword(server, 1, "135790");
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity pay = Pay.payFeeFromWallet(server, main, "135790");

        assertEquals(40.0, Pay.balance(server, 1), 0.001);
        Activity result = Launcher.next(pay);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(Launcher.texts(result).contains("支付成功"));
    }
}
