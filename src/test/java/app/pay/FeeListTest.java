package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.WyFeeListTabActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the owner lists the property-fee bills of the houses, unpaid on the first tab and paid on the
 * second; an unpaid one paid elsewhere meanwhile is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeListTest {

    @Test
    public void listsUnpaidAndPaidBills() throws Exception {
        DoorServer server = Launcher.startServer();
        Pay.setPayPassword(server, 1, "135790");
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

        // The unpaid bill of 101 got paid elsewhere meanwhile: paying it from the wallet, the owner is told so.
        Activity pay = Pay.openFeePay(main);
        server.store().first("propertyFees", "id", "pf1").put("cIspay", "1");
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay);
        Launcher.digits(pwd, "135790");
        Launcher.result(pay, pwd);
        Launcher.waitToast("该物业费已缴清");
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }
}
