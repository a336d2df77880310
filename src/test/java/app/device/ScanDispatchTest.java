/*
 * Feeds two scan results to the main screen and checks where each one goes. A web link opens the
 * QR result screen, with the whole scanned text in its text extra. A wallet code opens the
 * transfer screen, which must show the name 李娜.
 */
package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.QRcodeResultActivity;
import app.module.activity.nshop.WalletExchangeMoneyActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a scanned web link opens in the link screen; a scanned wallet code opens a transfer to its owner. */
@RunWith(RobolectricTestRunner.class)
public class ScanDispatchTest {

    @Test
    public void linkAndWalletCode() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.scan(main, "https://example.com/notice/1");
        Activity link = Launcher.next(main);
        assertTrue(link instanceof QRcodeResultActivity);
        // The extra must carry the scanned text unchanged.
        assertEquals("https://example.com/notice/1", link.getIntent().getStringExtra("text"));

        Launcher.scan(main, "HQB3LN5M8P");
        Launcher.waitText(Launcher.next(main, WalletExchangeMoneyActivity.class), "李娜");
    }
}
