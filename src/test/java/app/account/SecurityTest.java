package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.SecurityOpenActivity;
import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import cn.com.smartdoor.adphone_smartdoor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the security centre: the fingerprint lock on (it then asks for the finger when the app
 * comes back from the background) and off; binding WeChat (bindOL) when WeChat is not installed
 * shows the code's notice, and an openid WeChat hands over is bound and unbound (unbindOL), which
 * stays so on the return to the screen; binding QQ without QQ shows the code's notice too; bound
 * to WeChat again, the user logs out and logs in with WeChat.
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
        weChatAnswers("oWX-zhangwei-1");
        controller.pause().resume();
        Launcher.waitFor(() -> security.findViewById(R.id.wxCheck).isSelected());
        assertEquals("oWX-zhangwei-1", Steps.ext(server, 1, "cWxopenid"));
        security.findViewById(R.id.wxLayout).performClick();
        Launcher.waitFor(() -> !security.findViewById(R.id.wxCheck).isSelected());
        assertEquals("", Steps.ext(server, 1, "cWxopenid"));
        // Back on the screen later: nothing is sent ("正在发送信息"), WeChat stays unbound.
        controller.pause().resume();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertFalse(sending != null && sending.isShowing());
        assertFalse(security.findViewById(R.id.wxCheck).isSelected());

        // Binding QQ: its sign-in screen answers that QQ is not installed; the code shows its answer.
        security.findViewById(R.id.qqLayout).performClick();
        Launcher.result(security, Launcher.next(security));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // Bound again, then logged out: the login with WeChat logs the user in.
        security.findViewById(R.id.wxLayout).performClick();
        weChatAnswers("oWX-zhangwei-1");
        controller.pause().resume();
        Launcher.waitFor(() -> "oWX-zhangwei-1".equals(Steps.ext(server, 1, "cWxopenid")));
        Launcher.menu(main, "退出登录");
        Activity login = Launcher.next(main);
        ActivityController<? extends Activity> loginController = Launcher.controller(login);
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.sxLoginView).performClick();
        weChatAnswers("oWX-zhangwei-1");
        loginController.pause().resume();
        Launcher.waitFor(login::isFinishing);
        assertTrue(MemData.getInstance().getLoginState());
        assertEquals("13800000001", MemData.getInstance().getLoginUser());
    }

    /**
     * WeChat's answer to the authorisation, as the WeChat app sends it with the SDK's message
     * channel: it starts the app's WXEntryActivity with the signed-in user's openid.
     */
    private static void weChatAnswers(String openid) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = openid;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Launcher.idle(100);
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
