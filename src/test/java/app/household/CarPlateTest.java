/*
 * Opens 车位车辆 as owner 13800000001, edits plates on CarSelectActivity (the plate keyboard) and
 * checks the server's cars rows. press finds each key by scanning the keyboard grid's adapter and
 * clicks its position. Launcher.result hands the keyboard's result back to the list before the
 * row's save is clicked. Three edits cover a new plate, a plate that is only the start of a bound
 * one, and a plate already bound.
 */
package app.household;

import android.app.Activity;
import android.widget.AdapterView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import app.module.dialogfragment.CarSelectActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner sees the parking spaces and their plates, and changes a plate on the plate keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CarPlateTest {

    @Test
    public void changesPlate() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        // Changed after login but before the list opens, so the list loads car2 with the two
        // plates used by the prefix case below.
        server.store().first("cars", "id", "car2").put("cPlate", "京C24680,京CD24680");

        Launcher.grid(main, "车位车辆");
        Activity list = Launcher.next(main);
        assertTrue(list instanceof YzListDetailActivity);
        Launcher.waitText(list, "京B67890");
        assertTrue(Launcher.texts(list).containsAll(Arrays.asList("自有车位", "公共车位", "月卡1", "京A12345", "京C24680")));

        Launcher.row(list, "京B67890").findViewById(R.id.editImageView1).performClick();
        Activity keyboard = Launcher.next(list);
        assertTrue(keyboard instanceof CarSelectActivity);
        press(keyboard, "京", "B", "5", "4", "3", "2", "1");
        keyboard.findViewById(R.id.okButton).performClick();
        // The result must reach the list first, since the row with the new plate is looked up
        // right after.
        Launcher.result(list, keyboard);
        Launcher.row(list, "京B54321").findViewById(R.id.saveTextView).performClick();
        Launcher.waitToast("修改成功");
        // The new plate takes the edited one's place in car1's comma-joined list, and 京A12345 is
        // kept.
        assertEquals("京A12345,京B54321", server.store().first("cars", "id", "car1").get("cPlate"));
        // The keyboard also keeps entered plates as a history object under this key, and the plate
        // just entered is read back first.
        CarSelectActivity.CarSelectHistory history = ShareDataHelper.getObject("CarSelectHistory_2_1001101", CarSelectActivity.CarSelectHistory.class);
        assertEquals("京B54321", history.getCaches().get(0));

        // Only whole plates of the space's list count as bound: 京CD2468 is not 京CD24680.
        Launcher.row(list, "京C24680").findViewById(R.id.editImageView1).performClick();
        keyboard = Launcher.next(list);
        press(keyboard, "京", "C", "D", "2", "4", "6", "8");
        keyboard.findViewById(R.id.okButton).performClick();
        // If the keyboard did not close, the latest toast, which is its refusal message, becomes
        // the failure text.
        assertTrue(ShadowToast.getTextOfLatestToast(), keyboard.isFinishing());
        Launcher.result(list, keyboard);
        Launcher.row(list, "京CD2468").findViewById(R.id.saveTextView).performClick();
        Launcher.settle();
        // 京C24680 is replaced by 京CD2468 while 京CD24680 stays, so the two near-identical plates
        // sit side by side.
        assertEquals("京CD2468,京CD24680", server.store().first("cars", "id", "car2").get("cPlate"));

        // A whole plate of the list stays refused, and the keyboard stays open.
        Launcher.row(list, "京A12345").findViewById(R.id.editImageView1).performClick();
        keyboard = Launcher.next(list);
        press(keyboard, "京", "B", "5", "4", "3", "2", "1");
        keyboard.findViewById(R.id.okButton).performClick();
        Launcher.waitToast("该车牌已绑定在B1-018中");
        // The plate is refused on car1's own row as well, and the keyboard must not finish after
        // the refusal.
        assertFalse(keyboard.isFinishing());
    }

    /** Taps the keys of the plate keyboard in turn. */
    private static void press(Activity keyboard, String... plate) {
        // The keys form an AdapterView, and each key is matched by equals against the adapter's
        // items from position 0 on.
        AdapterView<?> keys = (AdapterView<?>) keyboard.findViewById(R.id.selectNoScrollGridView);
        for (String key : plate) {
            int at = 0;
            while (!key.equals(keys.getAdapter().getItem(at))) {
                at++;
            }
            // The view passed is null; only the position and id, both the index found, reach the
            // click listener.
            keys.performItemClick(null, at, at);
        }
    }
}
