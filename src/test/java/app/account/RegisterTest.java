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
        LoginActivity login = loginScreen(server, Launcher.launch());
        login.findViewById(R.id.registerLayout).performClick();
        Activity register = Launcher.next(login);

        Steps.type(register, R.id.userRegEditText, "13900000077");
        register.findViewById(R.id.callCodeView).performClick();
        String code = Steps.code(server, "smscodes", "13900000077");
        Launcher.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        Steps.type(register, R.id.passwordRegEditText, "abc123");
        Steps.type(register, R.id.passwordConfirmRegEditText, "abc124");
        register.findViewById(R.id.button).performClick();
        assertEquals("两次请输入密码不一致", ShadowToast.getTextOfLatestToast());

        Steps.type(register, R.id.passwordConfirmRegEditText, "abc123");
        Steps.type(register, R.id.codeRegEditText, code);
        register.findViewById(R.id.button).performClick();
        Steps.result(login, register);
        assertEquals("13900000077", Steps.text(login, R.id.userRegEditText));
        assertEquals("abc123", Steps.text(login, R.id.passwordRegEditText));
    }

    /** From the first-run screen to the login screen, with the stand-in's address typed in its field. */
    private static LoginActivity loginScreen(DoorServer server, Activity main) {
        main.findViewById(R.id.buttonWelcome1).performClick();
        LoginActivity login = (LoginActivity) Launcher.next(main);
        Steps.type(login, R.id.ipAddress, server.address());
        return login;
    }
}
