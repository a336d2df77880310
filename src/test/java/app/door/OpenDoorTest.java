/*
 * Drives OpenDoorActivity against the DoorServer store and counts each opening by its visitrecs
 * row for the door. An accelerometer is added to the shadow sensor manager before the screen
 * opens, so the screen finds it when it starts. A tap opens d2 and checks the sound and vibration.
 * A run of fake shakes then opens d2 again. Finally the carousel moves to a door without the
 * right, and the server's refusal toast appears with no record written.
 */
package app.door;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Vibrator;

import app.module.activity.opendooractivity.OpenDoorActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: remote opening from My QR's open button: a tap and a shake of the phone open the door in
 * the middle of the carousel (the stand-in records each opening; the phone plays the sound and
 * vibrates); a door without the owner's right is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {

    @Test
    public void opensByTapAndShakeAndRefusesDoorWithoutRight() throws Exception {
        DoorServer server = Launcher.startServer();
        Store store = server.store();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        OpenDoorActivity open = Door.openDoorScreen(Launcher.login(server, "13800000001", false));

        open.findViewById(R.id.kmImageViewClickLayout).performClick();
        Launcher.waitFor(() -> shadowOf(app.getSystemService(Vibrator.class)).getPattern() != null);
        // Exactly one d2 row shows that the tap opened the middle door once.
        assertEquals(1, store.where("visitrecs", "cDoorid", "d2").size());
        assertEquals("1", store.first("visitrecs", "cDoorid", "d2").get("cWhat"));
        // An Android vibration pattern starts with the wait before turning on, so this is a 100 ms
        // pause, then 400 ms of vibration.
        assertArrayEquals(new long[] {100, 400}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        // soundPool is read by reflection using its field name, so renaming that field in the
        // activity breaks this check.
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(open, "soundPool")).wasResourcePlayed(R.raw.open_door));

        Thread.sleep(3100); // the open button takes one press in 3 s
        // Each round sends a resting reading (gravity alone on z), then one with 60 on x, a jump
        // large enough to count as a shake. Timestamps 2i and 2i+1 keep the events in order. The
        // loop stops when a second d2 row appears, or after 20 rounds.
        for (int i = 0; i < 20 && store.where("visitrecs", "cDoorid", "d2").size() < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(2 * i).setValues(new float[] {0, 0, 9.8f}).build());
            Thread.sleep(60);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(2 * i + 1).setValues(new float[] {60f, 0, 9.8f}).build());
            Launcher.idle(100);
            Thread.sleep(100);
        }
        Launcher.waitFor(() -> store.where("visitrecs", "cDoorid", "d2").size() == 2);

        // The same 3 s limit is waited out again, so the refusal below cannot come from the press
        // limit.
        Thread.sleep(3100);
        // Moves the carousel one door along, to the door that is checked below as d4.
        open.findViewById(R.id.rightButton).performClick();
        Launcher.idle(1000);
        open.findViewById(R.id.kmImageViewClickLayout).performClick();
        Launcher.waitFor(() -> "您没有2栋1单元门的开门权限".equals(ShadowToast.getTextOfLatestToast()));
        // No d4 row shows that the refusal came before any opening was recorded.
        assertTrue(store.where("visitrecs", "cDoorid", "d4").isEmpty());
    }
}
