package app.info;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.myqrcodeactivity.QrcodeManager;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.elrador.bean.JNoticeBean;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the app starts without network, so its data can't be fetched: a banner over the screen
 * offers to reload; once the network is back, tapping it reloads the data and the banners close.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void reloadBannerReloadsAndCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DoorServer server = Launcher.startServer();
        Launcher.login(server, "13800000001", false).finish();
        int port = server.port();
        server.stop();

        QrcodeManager.qrCodeResource = null; // the restarted process holds no QR data in memory
        MainActivity main = Launcher.restart();
        Launcher.waitFor(() -> !banners().isEmpty() && Launcher.texts(main).contains("重新获取数据"));
        View banner = banners().get(0);
        assertEquals("网络不给力，点击重新获取数据~", ((TextView) banner.findViewById(R.id.tvContent)).getText().toString());

        new DoorServer(server.store()).start(port);
        banner.performClick();
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        assertTrue(banners().isEmpty());
    }

    /** The banners MyNotice has put on the window manager. */
    static List<View> banners() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v.getTag() instanceof JNoticeBean).collect(Collectors.toList());
    }
}
