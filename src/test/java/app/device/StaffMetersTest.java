/*
 * Checks the staff water-meter query for a house chosen on wheels. A second meter is cloned from
 * wm101 for house h202, with its own code, address and reading of 12.5, so only the chosen house
 * can produce that result. The test taps the unit wheel and then the house wheel as a finger
 * would, and confirms. The list must then show the 202 meter with its reading and valve state.
 */
package app.device;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.znbbaojinglist.ZNSDBbaojingListActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dorrolix.pickaddress.wheel.widget.MultiWheelView;
import com.dorrolix.pickaddress.wheel.widget.views.WheelView;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Job: staff pick a building, unit and house (tapping the wheels) and read that house's water meter. */
@RunWith(RobolectricTestRunner.class)
public class StaffMetersTest {

    @Test
    public void waterMeterOfChosenHouse() throws Exception {
        DoorServer server = Launcher.startServer();
        // The copy into a new LinkedHashMap makes the edits below build a separate row, leaving
        // wm101 as it was.
        Map<String, Object> meter = new LinkedHashMap<>(server.store().first("watermeters", "id", "wm101"));
        meter.put("id", "wm202");
        meter.put("cHouseid", "h202");
        meter.put("cDevcode", "SB-01-02-202");
        meter.put("cAddress", "1栋2单元202");
        meter.put("cDegree", 12.5);
        server.store().insert("watermeters", meter);
        MainActivity main = Launcher.login(server, "13800000002", true);
        Launcher.grid(main, "智能水表报警");
        Activity meters = Launcher.next(main);
        assertTrue(meters instanceof ZNSDBbaojingListActivity);
        // Takes the picker's view from the dialog named hostSelect on the meter list.
        View picker = Launcher.dialog((FragmentActivity) meters, "hostSelect");
        Launcher.idle(300);
        // a tap on the unit below (2单元) fills the house wheel; then a tap on its second house
        List<WheelView> wheels = ((MultiWheelView) picker.findViewById(R.id.multiWheelView)).getWheelViews();
        tap(wheels.get(1), 1);
        // Waits until the house wheel has been refilled with 202 before tapping it, or the tap
        // would pick a house of the old unit.
        Launcher.waitFor(() -> Launcher.find(wheels.get(2), "202") != null);
        tap(wheels.get(2), 1);
        picker.findViewById(R.id.rightTextView).performClick();

        Launcher.waitText(meters, "12.5 吨");
        List<String> texts = Launcher.texts(meters);
        assertTrue(texts.toString(), texts.contains("查询:1栋2单元202的水表") && texts.contains("SB-01-02-202")
                && texts.contains("阀门状态") && texts.contains("开"));
    }

    /** A finger's tap on the wheel, the given rows below its middle row. */
    private static void tap(WheelView wheel, int rows) {
        // Taps at the horizontal middle.
        float x = wheel.getWidth() / 2f;
        // y is the middle plus whole rows, using the first child's height for every row. For
        // example, a 300-pixel wheel with 50-pixel rows and rows = 1 gives y = 150 + 50 = 200.
        float y = wheel.getHeight() / 2f + rows * wheel.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land on the same point 80 ms apart, so the wheel sees a tap and not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the wheel handle the tap before the caller goes on.
        Launcher.idle(100);
    }
}
