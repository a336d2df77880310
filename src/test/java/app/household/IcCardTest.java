/*
 * Opens 我的IC卡 as owner 13800000001 and checks the YzListDetailActivity rows. Each card number
 * shows only its last four characters after ****, next to the card's date.
 */
package app.household;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner sees the IC access cards of the role, with the number masked. */
@RunWith(RobolectricTestRunner.class)
public class IcCardTest {

    @Test
    public void listsOwnCards() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.menu(main, "我的IC卡");
        Activity list = Launcher.next(main);
        assertTrue(list instanceof YzListDetailActivity);
        Launcher.waitText(list, "IC卡号:****20C1");
        assertTrue(Launcher.texts(list).contains("2023-05-10"));
        // The ****E415 card is not among this role's cards and must not be listed.
        assertFalse(Launcher.texts(list).contains("IC卡号:****E415"));
    }
}
