/*
 * Has user 1 transfer money twice, first to a payee found by phone and then to one found by a
 * scanned code, and checks both wallet balances after each. The private helper pay does the shared
 * part: amount, pay password, confirmation and the return to the wallet.
 */
package app.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.MyCaptureActivity;
import app.module.activity.nshop.SpWalletActivity;
import app.module.activity.nshop.WalletExchangeMoneyActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the owner pays another user found by phone, and by their scanned wallet code: both balances change. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void paysByPhoneAndByScannedCode() throws Exception {
        DoorServer server = Launcher.startServer();
        // The password is written straight into the store, skipping the SMS flow; pay() types the
        // same digits.
        Pay.setPayPassword(server, 1, "135790");
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.zzLayout).performClick();
        Activity exchange = Launcher.next(wallet);

        Launcher.type(exchange, R.id.personEditText, "13800000003");
        exchange.findViewById(R.id.okButton).performClick();
        pay(server, exchange, "20");
        // User 3 must start at 0, since it holds 20 after receiving 20; user 1 goes from 100 to
        // 100 − 20 = 80.
        Launcher.waitFor(() -> Pay.balance(server, 3) > 0);
        assertEquals(80.0, Pay.balance(server, 1), 0.001);
        assertEquals(20.0, Pay.balance(server, 3), 0.001);

        // The camera permission is granted first so the scan path can start MyCaptureActivity,
        // which the next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Launcher.toolBar(exchange).commonToolRightLayout.performClick();
        Intent scan = shadowOf(exchange).getNextStartedActivity();
        assertEquals(MyCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands a scan back to the exchange screen the way the capture activity would, under the
        // SCAN_RESULT extra.
        shadowOf(exchange).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HQB3LN5M8P"));
        pay(server, exchange, "5.5");
        // The waits on user 3 rising above 20 and the checks that follow show the scanned code
        // leads to the same payee: 80 − 5.5 = 74.5 and 20 + 5.5 = 25.5.
        Launcher.waitFor(() -> Pay.balance(server, 3) > 20);
        assertEquals(74.5, Pay.balance(server, 1), 0.001);
        assertEquals(25.5, Pay.balance(server, 3), 0.001);
    }

    /** On the amount screen opened for 李娜: the amount, the pay password, the confirmation. */
    private static void pay(DoorServer server, Activity exchange, String amount) throws Exception {
        // The amount screen is whatever the exchange screen started next, so each call must come
        // right after the step that opened it.
        Activity money = Launcher.next(exchange);
        assertTrue(money instanceof WalletExchangeMoneyActivity);
        Launcher.waitText(money, "李娜");
        Launcher.type(money, R.id.editText, amount);
        money.findViewById(R.id.button).performClick();
        Activity pwd = Launcher.next(money);
        Launcher.digits(pwd, "135790");
        Launcher.result(money, pwd);
        Launcher.confirm();
        // Waits until the amount screen starts its next activity, checks that it is the wallet,
        // and only then reads the latest toast.
        Launcher.waitFor(() -> shadowOf(money).peekNextStartedActivity() != null);
        assertEquals(SpWalletActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
    }
}
