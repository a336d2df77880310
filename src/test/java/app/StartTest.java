package app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: a fresh install reaches the first-run screen, and its log-in button opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsFirstRunScreenThenLogin() throws Exception {
        Activity main = Launcher.launch();
        assertTrue(Launcher.texts(main).contains("登录"));
        main.findViewById(R.id.buttonWelcome1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Launcher.idle(500);
        assertNotNull((EditText) login.findViewById(R.id.userRegEditText));
        assertNotNull((EditText) login.findViewById(R.id.passwordRegEditText));
    }
}
