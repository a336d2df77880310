/*
 * Opens 我的家人 from the home menu and waits for the family list. It deletes renter 刘洋 through the
 * row's delete icon and a confirmation, then checks both the list and the renters table.
 */
package app.household;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: the owner sees the family members and renters, and removes a renter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FamilyRenterTest {

    @Test
    public void listsFamilyAndRemovesRenter() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.menu(main, "我的家人");
        Activity list = Launcher.next(main);
        assertTrue(list instanceof YzListDetailActivity);
        Launcher.waitText(list, "刘洋");
        assertTrue(Launcher.texts(list).contains("张建国"));
        // Phone numbers are listed with their middle four digits replaced by stars.
        assertTrue(Launcher.texts(list).contains("137****0202"));

        Launcher.row(list, "刘洋").findViewById(R.id.deleteImageView1).performClick();
        Launcher.confirm();
        Launcher.waitFor(() -> !Launcher.texts(list).contains("刘洋"));
        // Record 202 gone from renters ties the removed row to the server, and 张建国 still listed
        // shows that only that one row went.
        assertNull(server.store().first("renters", "id", 202));
        assertTrue(Launcher.texts(list).contains("张建国"));
    }
}
