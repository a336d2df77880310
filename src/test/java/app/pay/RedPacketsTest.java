package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job: the wallet's 红包 (red packets) lists the owner's benefits with shop and value. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    @Test
    public void listsRedPackets() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.hbLayout).performClick();
        Activity packets = Launcher.next(wallet);

        Launcher.waitText(packets, "阳光花园便利店红包");
        assertTrue(Launcher.texts(packets).contains("限阳光花园便利店商铺使用"));
        assertTrue(Launcher.texts(packets).contains("¥ 5.0"));
    }
}
