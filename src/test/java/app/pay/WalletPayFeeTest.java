package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpWalletPwdIdentyActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import app.module.activity.wyfeeactivity.PayResultActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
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
        MainActivity main = Pay.login(server, "13800000001");
        Pay.grid(main, "物业费");
        Activity list = Launcher.next(main);
        Pay.waitText(list, "1栋1单元101");
        Pay.click(list, "1栋1单元101");
        Activity detail = Launcher.next(list);
        Pay.waitText(detail, "公摊水电费");

        detail.findViewById(R.id.okButton).performClick();
        Activity pay = Launcher.next(detail);
        assertTrue(pay instanceof PayActivity);
        Pay.waitText(pay, "¥100.00");
        pay.findViewById(R.id.payButton).performClick();
        Activity pwd = Launcher.next(pay);
        assertTrue(pwd instanceof SpWalletPwdIdentyActivity);
        Pay.digits(pwd, "135790");
        Pay.returnResult(pay, pwd);

        Launcher.waitFor(() -> "1".equals(server.store().first("propertyFees", "id", "pf1").get("cIspay")));
        assertEquals(40.0, Pay.balance(server, 1), 0.001);
        Launcher.idle(500); for (android.content.Intent i = org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity(); i != null; i = null) System.out.println("NEXT: " + i + " " + i.getExtras());
        Activity result = Launcher.next(pay);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(Launcher.texts(result).contains("支付成功"));
    }
}
