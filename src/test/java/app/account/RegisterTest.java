package app.account;

import android.app.Activity;

import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Job: register from the login screen (the server address typed there) — the SMS code is asked
 * for (verify) and kept by the stand-in; the form's phone
 * and password go back to the login screen (the app has no registration call).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void codeIsIssuedAndFormReturnsToLogin() throws Exception {
        DoorServer server = Launcher.startServer();
        LoginActivity login = Launcher.loginScreen(server, Launcher.launch());
        login.findViewById(R.id.registerLayout).performClick();
        Activity register = Launcher.next(login);

        Launcher.type(register, R.id.userRegEditText, "13900000077");
        register.findViewById(R.id.callCodeView).performClick();
        String code = Steps.code(server, "smscodes", "13900000077");
        Launcher.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        Launcher.type(register, R.id.passwordRegEditText, "abc123");
        Launcher.type(register, R.id.passwordConfirmRegEditText, "abc124");
        register.findViewById(R.id.button).performClick();
        assertEquals("两次请输入密码不一致", ShadowToast.getTextOfLatestToast());

        Launcher.type(register, R.id.passwordConfirmRegEditText, "abc123");
        Launcher.type(register, R.id.codeRegEditText, code);
        register.findViewById(R.id.button).performClick();
        Launcher.result(login, register);
        assertEquals("13900000077", Launcher.text(login, R.id.userRegEditText));
        assertEquals("abc123", Launcher.text(login, R.id.passwordRegEditText));
    }
}
