package app.device;

import android.app.Activity;
import android.app.Dialog;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBbaojingListActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job: staff pick a building, unit and house and read that house's water meter. */
@RunWith(RobolectricTestRunner.class)
public class StaffMetersTest {

    @Test
    public void waterMeterOfChosenHouse() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000002", true);
        Launcher.grid(main, "智能水表报警");
        Activity meters = Launcher.next(main);
        assertTrue(meters instanceof ZNSDBbaojingListActivity);
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        Launcher.idle(300);
        picker.findViewById(R.id.rightTextView).performClick();

        Launcher.waitText(meters, "36.5 吨");
        List<String> texts = Launcher.texts(meters);
        assertTrue(texts.toString(), texts.contains("查询:1栋1单元101的水表") && texts.contains("SB-01-01-101")
                && texts.contains("阀门状态") && texts.contains("开"));
    }
}
