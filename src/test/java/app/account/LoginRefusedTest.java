/*
 * Drives the login screen against a DoorServer started for this test in two rounds: a refused
 * password leaves the login screen open with the session logged out, then a cleared user-name
 * field is turned away with its own prompt.
 */
package app.account;

import app.data.MemData;
import app.module.activity.user.LoginActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: a wrong password shows the message and stays on the login screen; an empty field gets the code's prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

    @Test
    public void wrongPasswordAndEmptyFieldStayOnLogin() throws Exception {
        DoorServer server = Launcher.startServer();
        LoginActivity login = Launcher.typeLogin(server, Launcher.launch(), "13800000001", "654321", false);
        // The refusal comes back from the server asynchronously, so the test polls until the
        // latest toast carries the message.
        Launcher.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(MemData.getInstance().getLoginState());

        ((android.widget.EditText) login.findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.userRegEditText)).setText("");
        login.findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.button).performClick();
        // Asserted straight after the click with no waiting, so the empty-name prompt must be
        // shown during the click itself.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
