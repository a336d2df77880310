/*
 * Runs a staff member's full handling of alarm fa1. From the detail screen they call the
 * guardian's phone, take the alarm on, record a voice note and add remarks, then submit.
 * Robolectric's MediaRecorder writes no audio, so the test finds the recorder's output path by
 * reflection and writes known bytes there between press and release. At the end it checks that the
 * server stored the state, release type and remarks, and that the URL in cRecord serves back
 * exactly those bytes.
 */
package app.household;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.qinqkhhistory.QinqkhDetailActivity;
import app.module.activity.qinqkhhistory.WaveMp3Recorder;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: staff call the guardian of an alarm, take it on, record a voice note at the door and close it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StaffAlarmTest {

    @Test
    public void dealsWithAlarm() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000002", true);
        Map<String, Object> alarm = server.store().first("familyalarms", "id", "fa1");
        // With CALL_PHONE granted, the call button's intent can be checked as ACTION_CALL; the
        // number asserted is the owner's login number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        Launcher.grid(main, "亲情看护");
        Activity alarms = Launcher.next(main);
        Launcher.row(alarms, "1栋1单元101 卧室").performClick();
        Activity detail = Launcher.next(alarms);
        assertTrue(detail instanceof QinqkhDetailActivity);
        Launcher.waitText(detail, "被监护人：李桂英");

        detail.findViewById(R.id.callhostLayout).performClick();
        Launcher.confirm();
        // getNextStartedActivity takes the intent the call button fired, so the call's action and
        // tel: URI are checked without any dialer.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        Launcher.click(detail, "我来处理");
        Launcher.confirm();
        Launcher.waitText(detail, "处理人姓名：王管家");
        // Taking the alarm on puts it into state "3" before any recording exists.
        assertEquals("3", alarm.get("cState"));

        // The microphone: Robolectric's recorder writes nothing, so the test puts the sound in its output file.
        View button = detail.findViewById(R.id.recordButtonLayout);
        // Pressing down on recordButtonLayout starts the recording, which creates the
        // MediaRecorder read below.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field recorder = WaveMp3Recorder.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        // The mediaRecorder field belongs to the WaveMp3Recorder behind waveLineView, and its
        // shadow exposes the path that recorder was told to write to.
        String output = shadowOf((MediaRecorder) recorder.get(detail.findViewById(R.id.waveLineView))).getOutputPath();
        byte[] sound = "voice note".getBytes(StandardCharsets.UTF_8);
        // The bytes go into the output file while recording is still under way, so they are in
        // place when the release reads and uploads it.
        Files.write(new File(output).toPath(), sound);
        // The idle of 1500 ms matches the event times: down at 0 and up at 1500, a note 1.5 s
        // long.
        Launcher.idle(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        ((EditText) detail.findViewById(R.id.restEditText)).setText("老人在家，已确认安全");
        Launcher.click(detail, "确认并提交");
        Launcher.confirm();
        Launcher.waitFor(detail::isFinishing);

        assertEquals("2", alarm.get("cState"));
        // Release type "2" marks a staff close with a voice note; the owner's own close in
        // OwnerAlarmTest gives "0".
        assertEquals("2", alarm.get("cReleasetype"));
        assertEquals("老人在家，已确认安全", alarm.get("cRest"));
        // cRecord holds a URL on the test server, and reading it back proves the file written
        // above was uploaded unchanged.
        try (InputStream in = new URL((String) alarm.get("cRecord")).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
    }
}
