/*
 * Logs in the owner and gives the main screen's scanner the text HPTDD_ plus an existing order
 * number. The test expects the order's detail screen to open, load that order and show it in its
 * accepted state.
 */
package app.shop;

import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** Job: scanning an order's pick-up code (HPTDD_) with the main screen's scan button opens that order's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanOrderTest {

    @Test
    public void scanOpensOrderDetail() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.scan(main, "HPTDD_202401010900000001");

        HuiptFeeDetailActivity detail = Launcher.next(main, HuiptFeeDetailActivity.class);
        // The detail shows the number without the HPTDD_ prefix, so only the part after the prefix
        // identifies the order.
        Launcher.waitFor(() -> Launcher.texts(detail).contains("202401010900000001"));
        Launcher.save(detail, new File("target/shop-scan-detail.png"));
        assertTrue(Launcher.texts(detail).contains("已接单"));
    }
}
