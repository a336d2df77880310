package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.WyFeeListTabActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertTrue;

/** Job: the owner lists the property-fee bills of the houses, unpaid on the first tab and paid on the second. */
@RunWith(RobolectricTestRunner.class)
public class FeeListTest {

    @Test
    public void listsUnpaidAndPaidBills() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.grid(main, "物业费");
        Activity list = Launcher.next(main);
        assertTrue(list instanceof WyFeeListTabActivity);
        Launcher.waitText(list, "1栋2单元201");
        assertTrue(Launcher.texts(list).contains("请在2030-12-31之前缴费"));
        assertTrue(Launcher.texts(list).contains("1栋1单元101"));

        Launcher.click(list, "已支付");
        Launcher.waitText(list, "2025年第四季度物业费");
        assertTrue(Launcher.texts(list).contains("物业费已缴清"));
    }
}
