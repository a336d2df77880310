package app.info;

import android.widget.TextView;

import app.module.activity.myqrcodeactivity.QrcodeManager;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;

/** Rule: for an account the property has frozen, the no-data banner says the account is abnormal. */
@RunWith(RobolectricTestRunner.class)
public class AccountBannerTest {

    @Test
    public void frozenAccountBannerSaysAccountAbnormal() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DoorServer server = Launcher.startServer();
        server.store().first("owners", "id", 101).put("cState", "0");
        Launcher.login(server, "13800000001", false).finish();
        server.stop();

        QrcodeManager.qrCodeResource = null; // the restarted process holds no QR data in memory
        Launcher.restart();
        Launcher.waitFor(() -> !BannerTest.banners().isEmpty());
        assertEquals("账号状态异常无法开门，请您联系物业管家！",
                ((TextView) BannerTest.banners().get(0).findViewById(R.id.tvContent)).getText().toString());
    }
}
