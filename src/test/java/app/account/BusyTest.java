/*
 * Logs one user in and turns do-not-disturb on through the menu's confirmation dialog. It then
 * restarts the app and checks that the mode is still on, both in MemData and as the visible busy
 * icon on the personal centre tab.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: do-not-disturb from the menu (transfer/user/busy): the server keeps it and it shows again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class BusyTest {

    @Test
    public void busyModeIsKeptAndShownAfterRestart() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        // Waiting for the community name to appear among the main screen's texts means the home
        // data has loaded before the menu is used.
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        Launcher.menu(main, "勿扰模式");
        assertEquals("勿扰模式启动后，访客将无法向您预约来访！",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.waitFor(() -> MemData.getInstance().isUserBusyMode());
        // The server's copy is checked separately from MemData, through the user's cBusy extension
        // field.
        assertEquals("1", Steps.ext(server, 1, "cBusy"));

        // A new process: the session comes back from the stored login.
        main.finish();
        Activity again = Launcher.restart();
        Launcher.waitFor(() -> Launcher.texts(again).contains("阳光花园"));
        again.findViewById(R.id.tabPersonCenter).performClick();
        // The short idle gives the personal centre tab time to draw before its busy icon's
        // visibility is read.
        Launcher.idle(500);
        assertTrue(MemData.getInstance().isUserBusyMode());
        assertEquals(View.VISIBLE, again.findViewById(R.id.busyImageView).getVisibility());
    }
}
