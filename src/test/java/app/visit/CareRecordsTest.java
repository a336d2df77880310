/*
 * Opens the door-records screen from the main screen's buttonsqfw button and waits for its own
 * records. It then switches to the care tab and opens a cared-for relative's records. That screen
 * shows only the relative's records, without the care tab or the other relatives.
 */
package app.visit;

import android.app.Activity;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the door records screen's care tab lists the relatives I care for; one of them opens their door records. */
@RunWith(RobolectricTestRunner.class)
public class CareRecordsTest {

    @Test
    public void caredRelativeRecordsOpenFromCareTab() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity records = VisitScreens.open(Launcher.login(server, "13800000001", false), R.id.buttonsqfw);
        Launcher.waitFor(() -> Launcher.texts(records).contains("亲情看护"));
        // Waits for the first tab's records so that the care tab is tapped only on a loaded
        // screen.
        Launcher.waitFor(() -> Launcher.texts(records).contains("陈静"));
        Launcher.click(records, "亲情看护");
        Launcher.waitFor(() -> Launcher.texts(records).contains("王秀兰"));
        Launcher.click(records, "张建国");

        // The relative's records open on a new screen, so the absence checks below are about that
        // screen and not the care tab.
        Activity his = Launcher.next(records);
        Launcher.waitFor(() -> Launcher.texts(his).contains("扫码出门"));
        List<String> texts = Launcher.texts(his);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张建国的开门记录", "扫码进门", "1栋1单元门")));
        assertFalse(texts.contains("亲情看护"));
        assertFalse(texts.contains("王秀兰"));
    }
}
