/*
 * Pays bill pf1 from the wallet, then checks this month's wallet bills and the detail of that
 * payment.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpZhangdDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job: the wallet's bills of this month list the bill paid from the wallet; its detail shows amount, state and way. */
@RunWith(RobolectricTestRunner.class)
public class WalletBillsTest {

    @Test
    public void listsWalletPaymentAndItsDetail() throws Exception {
        DoorServer server = Launcher.startServer();
        // The pay password is written to the store so payFeeFromWallet can type it without the SMS
        // flow.
        Pay.setPayPassword(server, 1, "135790");
        MainActivity main = Launcher.login(server, "13800000001", false);
        Pay.payFeeFromWallet(server, main, "135790");

        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.zdLayout).performClick();
        Activity bills = Launcher.next(wallet);
        Launcher.waitText(bills, "钱包消费支出");
        // The 60 paid for the bill shows as spending −60 with no income.
        assertTrue(Launcher.texts(bills).toString(), Launcher.texts(bills).contains("支出 ¥ -60  收入 ¥ 0"));

        Launcher.click(bills, "钱包消费支出");
        Activity detail = Launcher.next(bills);
        assertTrue(detail instanceof SpZhangdDetailActivity);
        Launcher.waitText(detail, "付款方式");
        List<String> texts = Launcher.texts(detail);
        // The detail shows the amount with two decimals, the state 成功 and the way 钱包; on failure,
        // the message lists every text.
        assertTrue(texts.toString(), texts.contains("-60.00") && texts.contains("成功") && texts.contains("钱包"));
    }
}
