package app.account;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.hardware.fingerprint.FingerprintManager;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.SecurityOpenActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job: the security centre: the fingerprint lock on (it then asks for the finger when the app
 * comes back from the background) and off; binding WeChat (bindOL) when WeChat is not installed
 * shows the code's notice, and an openid WeChat hands over is bound and unbound (unbindOL);
 * binding QQ without QQ shows the code's notice too.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void fingerprintLockAndWeChatBinding() throws Exception {
        DoorServer server = Launcher.startServer();
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.menu(main, "安全中心");
        Activity security = Launcher.next(main);
        ActivityController<? extends Activity> controller = Launcher.controller(security);

        security.findViewById(R.id.fingerwordLayout).performClick();
        assertTrue(security.findViewById(R.id.busyCheck).isSelected());
        controller.pause().stop();
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.start().resume();
        Activity lock = Launcher.next(security);
        assertTrue(lock instanceof SecurityOpenActivity);
        Launcher.waitFor(() -> touched(sensor));
        assertTrue(lock.isFinishing());
        security.findViewById(R.id.fingerwordLayout).performClick();
        assertFalse(security.findViewById(R.id.busyCheck).isSelected());
        assertEquals(false, ShareDataHelper.getObject("fingerword_open"));

        security.findViewById(R.id.wxLayout).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // As WeChat would answer once signed in: the user's openid, then back to this screen.
        MemData.getInstance().wexLoginLinstener.onErrCode("oWX-zhangwei-1");
        controller.pause().resume();
        Launcher.waitFor(() -> security.findViewById(R.id.wxCheck).isSelected());
        assertEquals("oWX-zhangwei-1", Steps.ext(server, 1, "cWxopenid"));
        security.findViewById(R.id.wxLayout).performClick();
        Launcher.waitFor(() -> !security.findViewById(R.id.wxCheck).isSelected());
        assertEquals("", Steps.ext(server, 1, "cWxopenid"));

        // Binding QQ: its sign-in screen answers that QQ is not installed; the code shows its answer.
        security.findViewById(R.id.qqLayout).performClick();
        Launcher.result(security, Launcher.next(security));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    /** The finger on the sensor, once the lock screen listens for it. */
    private static boolean touched(ShadowFingerprintManager sensor) {
        try {
            sensor.authenticationSucceeds();
            return true;
        } catch (IllegalStateException notListeningYet) {
            return false;
        }
    }
}
