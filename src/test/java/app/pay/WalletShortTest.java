/*
 * Pays a bill of 60 from a wallet holding only 25 and checks that the pay screen hands the rest to
 * the top-up screen. There the Alipay top-up answers unpaid, and the test confirms that no money
 * moved and the bill stayed unpaid.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpChongzTypeActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A bill above the wallet's balance: the rest is to be topped up by Alipay, which answers unpaid; nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class WalletShortTest {

    @Test
    public void shortBalanceGoesToTopUp() throws Exception {
        DoorServer server = Launcher.startServer();
        Pay.setPayPassword(server, 1, "135790");
        // 25 is below the bill's 60, so 60 − 25 = 35 is left for the top-up screen.
        Pay.wallet(server, 1).put("cValue", 25.0);
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity pay = Pay.openFeePay(main);
        // The pay screen must show the 25 balance before paying, so the short case is the one
        // taken.
        Launcher.waitText(pay, "¥25.00");

        pay.findViewById(R.id.payButton).performClick();
        Launcher.confirm();
        Activity pwd = Launcher.next(pay);
        Launcher.digits(pwd, "135790");
        Launcher.result(pay, pwd);
        Activity rest = Launcher.next(pay);
        assertTrue(rest instanceof SpChongzTypeActivity);
        assertTrue(Launcher.texts(rest).toString(), Launcher.texts(rest).contains("35"));
        assertTrue(Launcher.texts(rest).toString(), Launcher.texts(rest).contains("钱包支付:¥ 25"));
        // With no red packet used, no line starting with 红包抵扣 may appear.
        assertFalse(Launcher.texts(rest).toString(), Launcher.texts(rest).stream().anyMatch(t -> t.startsWith("红包抵扣")));

        rest.findViewById(R.id.button).performClick();
        Launcher.waitToast("支付未完成");
        // Only one unpaid Alipay order is made, the bill stays unpaid, and the 25 is not taken
        // from the wallet either.
        assertEquals("0/0", Pay.orders(server));
        assertEquals("0", server.store().first("propertyFees", "id", "pf1").get("cIspay"));
        assertEquals(25.0, Pay.balance(server, 1), 0.001);
    }
}
