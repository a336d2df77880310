package app.account;

import android.app.Activity;
import android.content.DialogInterface;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: log in with WeChat (newLogin type 1): without WeChat (or QQ) the code's notice shows; an openid
 * not yet bound leads to binding a phone by SMS code (ResetPwdActivity type 11, thirdBind), after
 * which the now bound account logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void unboundWeChatBindsPhoneThenLogsIn() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = (MainActivity) Launcher.launch();
        // The login button keeps the typed server address (and asks for the empty user name).
        Activity login = Launcher.typeLogin(server, main, "", "", false);
        ActivityController<? extends Activity> controller = Launcher.controller(login);
        login.findViewById(R.id.sxLoginView).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // QQ's sign-in screen answers that QQ is not installed; the code shows its answer.
        login.findViewById(R.id.qqLoginView).performClick();
        Launcher.result(login, Launcher.next(login));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // As WeChat would answer once signed in: the user's openid, then back to the login screen.
        MemData.getInstance().wexLoginLinstener.onErrCode("oWX-lina-3");
        controller.pause().resume();
        Launcher.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "尚未未绑定手机号,是否立刻去绑定?".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle(300);
        Activity bind = Launcher.next(login);
        Launcher.type(bind, R.id.userRegEditText, "13800000003");
        bind.findViewById(R.id.callCodeView).performClick();
        Launcher.type(bind, R.id.codeRegEditText, Steps.code(server, "smscodes", "13800000003"));
        bind.findViewById(R.id.button).performClick();
        Launcher.waitFor(bind::isFinishing);
        assertEquals("oWX-lina-3", Steps.ext(server, 3, "cWxopenid"));

        Launcher.result(login, bind);
        Launcher.waitFor(login::isFinishing);
        Launcher.result(main, login);
        assertEquals("13800000003", MemData.getInstance().getLoginUser());
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
    }
}
