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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner sees the parking spaces and their plates, and changes a plate on the plate keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CarPlateTest {

    @Test
    public void changesPlate() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.grid(main, "车位车辆");
        Activity list = Launcher.next(main);
        assertTrue(list instanceof YzListDetailActivity);
        Launcher.waitText(list, "京B67890");
        assertTrue(Launcher.texts(list).containsAll(Arrays.asList("自有车位", "公共车位", "月卡1", "京A12345", "京C24680")));

        Launcher.row(list, "京B67890").findViewById(R.id.editImageView1).performClick();
        Activity keyboard = Launcher.next(list);
        assertTrue(keyboard instanceof CarSelectActivity);
        AdapterView<?> keys = (AdapterView<?>) keyboard.findViewById(R.id.selectNoScrollGridView);
        for (String key : new String[] {"京", "B", "5", "4", "3", "2", "1"}) {
            int at = 0;
            while (!key.equals(keys.getAdapter().getItem(at))) {
                at++;
            }
            keys.performItemClick(null, at, at);
        }
        keyboard.findViewById(R.id.okButton).performClick();
        Launcher.result(list, keyboard);
        Launcher.row(list, "京B54321").findViewById(R.id.saveTextView).performClick();
        Launcher.waitToast("修改成功");
        assertEquals("京A12345,京B54321", server.store().first("cars", "id", "car1").get("cPlate"));
        CarSelectActivity.CarSelectHistory history = ShareDataHelper.getObject("CarSelectHistory_2_1001101", CarSelectActivity.CarSelectHistory.class);
        assertEquals("京B54321", history.getCaches().get(0));
    }
}
