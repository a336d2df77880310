/*
 * Opens the owner's meter screen from the menu. It must list the electricity and water meters of
 * the home, with current readings in tons and in kWh. The first button opens the water history,
 * which must include an earlier reading as well as the current one.
 */
package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBMineActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job: the owner reads the home's water and electricity meters and the water readings' history. */
@RunWith(RobolectricTestRunner.class)
public class MyMetersTest {

    @Test
    public void metersAndHistory() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.menu(main, "我的水电表");
        Activity meters = Launcher.next(main);
        assertTrue(meters instanceof ZNSDBMineActivity);
        Launcher.waitText(meters, "名称：DB-01-01-101");
        List<String> texts = Launcher.texts(meters);
        // All three texts must be present; the message prints the whole screen when one is
        // missing.
        assertTrue(texts.toString(), texts.contains("名称：SB-01-01-101") && texts.contains("当前读数：36.5吨")
                && texts.contains("当前读数：1280.4度"));

        meters.findViewById(R.id.button0).performClick();
        Activity history = Launcher.next(meters);
        Launcher.waitText(history, "30.1吨");
        // The newest history entry equals the current water reading on the meter screen.
        assertTrue(Launcher.texts(history).toString(), Launcher.texts(history).contains("36.5吨"));
    }
}
