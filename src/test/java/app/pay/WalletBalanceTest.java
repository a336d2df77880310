/*
 * Checks that a balance written to the store before login shows on the wallet screen, with two
 * decimals.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpWalletActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job: the owner opens 我的钱包 (my wallet) from the drawer and sees the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletBalanceTest {

    @Test
    public void showsBalance() throws Exception {
        DoorServer server = Launcher.startServer();
        // 86.5 is set before the login and must show as 86.50, two decimals.
        Pay.wallet(server, 1).put("cValue", 86.5);
        MainActivity main = Launcher.login(server, "13800000001", false);

        Activity wallet = Pay.openWallet(main);
        assertTrue(wallet instanceof SpWalletActivity);
        assertTrue(Launcher.texts(wallet).toString(), Launcher.texts(wallet).contains("86.50"));
    }
}
