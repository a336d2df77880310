/*
 * Walks the wallet's withdraw screen and its bank card form, checking how the form's button is
 * enabled, the answer to a bad amount, and the result screen. The balance is checked at the end to
 * show no money left the wallet.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpResultActivity;
import app.module.activity.nshop.SpWalletBankBindActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: withdrawing and binding a bank card do what the screens do as written: no server call, no money moved. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void bankCardFormAndWithdrawResult() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.txLayout).performClick();
        Activity withdraw = Launcher.next(wallet);

        // The layout named aliPayLayout is the one that opens the bank card form.
        withdraw.findViewById(R.id.aliPayLayout).performClick();
        Activity bank = Launcher.next(withdraw);
        assertTrue(bank instanceof SpWalletBankBindActivity);
        Launcher.type(bank, R.id.nameEditText, "张伟");
        Launcher.type(bank, R.id.cardEditText, "6222020200112233445");
        // With name and card filled but no bank, the button stays disabled; the bank name enables
        // it.
        assertFalse(bank.findViewById(R.id.button).isEnabled());
        Launcher.type(bank, R.id.bankEditText, "工商银行");
        assertTrue(bank.findViewById(R.id.button).isEnabled());
        // Leaving by the toolbar's left button ends the form with RESULT_OK.
        Launcher.toolBar(bank).commonToolLeftLayout.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());

        // ".." is not a number, so the withdraw is refused with the toast 请输入正确的金额.
        Launcher.type(withdraw, R.id.czvalueEdtiText, "..");
        withdraw.findViewById(R.id.tixianButton).performClick();
        Launcher.waitToast("请输入正确的金额");
        Launcher.type(withdraw, R.id.czvalueEdtiText, "30");
        withdraw.findViewById(R.id.tixianButton).performClick();
        Launcher.confirm();
        Activity result = Launcher.next(withdraw);
        assertTrue(result instanceof SpResultActivity);
        // The result screen text is checked as written, 体现成功.
        assertTrue(Launcher.texts(result).contains("体现成功"));
        // The balance stays at 100 after the withdraw of 30, since no money is moved.
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }
}
