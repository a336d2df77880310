package app.account;

import android.app.Activity;
import android.content.Intent;

import app.data.MemData;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: quit and start again — the session comes back from the stored login without the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    @Test
    public void storedLoginIsRestoredOnNextStart() throws Exception {
        DoorServer server = Launcher.startServer();
        Launcher.login(server, "13800000001", "123456", false).finish();

        // A new process: the in-memory session is gone, only the stored data stays.
        Activity main = Launcher.restart();
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started), String.valueOf(started).contains("LoginActivity"));
        }
        assertTrue(MemData.getInstance().getLoginState());
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
    }
}
