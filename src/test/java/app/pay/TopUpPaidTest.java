/*
 * Runs a top-up of 50 with PaidAlipay shadowing the payment, then checks the wallet balance, the
 * order state and the result screen.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpResultActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import launch.PaidAlipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** When Alipay answers paid (set so by this test only), payCallback tops the wallet up and the result screen says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class)
public class TopUpPaidTest {

    @Test
    public void paidTopUpRaisesBalance() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity way = Pay.topUp(Pay.topUpForm(main), "50");
        way.findViewById(R.id.button).performClick();
        Launcher.confirm();

        // The test cannot know when the store updates, so it waits for the balance to pass 100,
        // then checks the exact sum 100 + 50 = 150.
        Launcher.waitFor(() -> Pay.balance(server, 1) > 100);
        assertEquals(150.0, Pay.balance(server, 1), 0.001);
        // The first row of orders must be the one made by this top-up, now marked paid.
        assertEquals("1", server.store().table("orders").get(0).get("cPaystate"));
        Activity result = Launcher.next(way);
        assertTrue(result instanceof SpResultActivity);
        assertTrue(Launcher.texts(result).contains("充值成功"));
    }
}
