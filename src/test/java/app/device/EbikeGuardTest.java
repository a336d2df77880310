/*
 * Toggles an e-bike's guard from the list. Disarming must set the stored bike's cState to 2 and
 * show the phone-disarmed label. Arming must bring back 1 and the armed label. The history screen
 * then lists two phone arms, one phone disarm and an automatic arm, and the server holds four
 * records for e1.
 */
package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner disarms and re-arms an e-bike's guard and reads its state history. */
@RunWith(RobolectricTestRunner.class)
public class EbikeGuardTest {

    @Test
    public void disarmRearmAndHistory() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity list = Screens.ebikes(main);
        Launcher.waitText(list, "当前状态:手机布防");
        // The waits below poll this row's cState after each click.
        Map<String, Object> bike = server.store().first("electrs", "id", "e1");

        Launcher.click(list, "撤防");
        Launcher.waitFor(() -> "2".equals(bike.get("cState")));
        Launcher.waitText(list, "手机撤防");
        Launcher.click(list, "布防");
        Launcher.waitFor(() -> "1".equals(bike.get("cState")));
        Launcher.waitText(list, "当前状态:手机布防");

        list.findViewById(R.id.moreLayout).performClick();
        Activity history = Launcher.next(list);
        Launcher.waitText(history, "自动布防");
        List<String> texts = Launcher.texts(history);
        assertEquals(2, texts.stream().filter("手机布防"::equals).count());
        assertTrue(texts.toString(), texts.contains("手机撤防"));
        // Four matches the history shown: two phone arms, one phone disarm and one automatic arm.
        assertEquals(4, server.store().where("electrRecs", "cElectrid", "e1").size());
    }
}
