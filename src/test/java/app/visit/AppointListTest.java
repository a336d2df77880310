/*
 * Opens the visit list, waits until it has loaded and reads the state column of four visitors'
 * rows. It then checks that two other visitors are absent from every text on the screen.
 */
package app.visit;

import android.app.Activity;
import android.widget.TextView;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: the visit list shows my appointments with their state; cancelled ones and other residents' are not listed. */
@RunWith(RobolectricTestRunner.class)
public class AppointListTest {

    @Test
    public void listShowsMyAppointmentsWithState() throws Exception {
        DoorServer server = Launcher.startServer();
        Activity list = VisitScreens.openVisits(server);
        Launcher.waitFor(() -> Launcher.texts(list).contains("周杰"));
        assertEquals("预约", state(list, "周杰"));
        assertEquals("过期", state(list, "陈静"));
        assertEquals("已结束", state(list, "吴昊"));
        assertEquals("未处理", state(list, "刘师傅"));
        // The texts are collected once because both absence checks read the same loaded list.
        List<String> texts = Launcher.texts(list);
        assertFalse(texts.contains("郑凯"));
        assertFalse(texts.contains("孙丽"));
    }

    /**
     * Returns the state column, col3TextView, of the row found by the visitor's name.
     */
    private static String state(Activity list, String name) throws InterruptedException {
        return ((TextView) Launcher.row(list, name).findViewById(R.id.col3TextView)).getText().toString();
    }
}
