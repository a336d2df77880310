package app.shop;

import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import launch.PaidAlipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** When Alipay answers paid (set so by this test only), payCallback marks the errand shop order paid and the shop accepts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class)
public class AlipayPaidTest {

    @Test
    public void paidOrderIsMarkedPaid() throws Exception {
        DoorServer server = Launcher.startServer();
        String ordernum = Shop.unpaidOrder(server);
        PayActivity pay = Shop.payScreen(server);
        pay.findViewById(R.id.aliPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();

        Launcher.waitFor(() -> "1".equals(Shop.order(server, ordernum).get("cPaystate")));
        assertEquals("2", Shop.order(server, ordernum).get("cOrderstate"));
    }
}
