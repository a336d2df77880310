/*
 * Reads every activity the app's manifest declares through the package manager and starts each one
 * with an empty Intent once an owner has logged in. Each launch runs through lifecycle setup,
 * idles briefly and then finishes. A throwable is recorded rather than ending the loop, so one run
 * reports every screen that fails. Each report names the innermost cause and the first stack frame
 * outside platform, Robolectric and JDK packages. The test fails if any screen is listed.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every screen the manifest declares opens for a logged-in owner: its layout holds the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensStartTest {

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        DoorServer server = Launcher.startServer();
        Launcher.login(server, "13800000001", "123456", false);
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : screens) {
            if (info.name.endsWith(".DdcYjUpdateActivity")) {
                continue; // opens only with the bike its list hands it (tested in app.device)
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // Robolectric's setup() runs create, start, post-create, resume and visible in
                // turn, so a failed view lookup in onCreate shows up here.
                Activity a = Robolectric.buildActivity(type, new Intent()).setup().get();
                Launcher.idle(200);
                a.finish();
            } catch (Throwable e) {
                // Errors thrown inside the lifecycle usually arrive wrapped, so the loop walks
                // down to the innermost cause.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                // at stays null when every frame belongs to the skipped packages, and the report
                // then ends in "at null".
                StackTraceElement at = null;
                for (StackTraceElement el : root.getStackTrace()) {
                    if (!el.getClassName().startsWith("android") && !el.getClassName().startsWith("org.robolectric")
                            && !el.getClassName().startsWith("java") && !el.getClassName().startsWith("com.android") && !el.getClassName().startsWith("jdk") && !el.getClassName().startsWith("sun")) { at = el; break; }
                }
                failed.add(info.name + ": " + root + " at " + at);
            }
        }
        failed.forEach(System.out::println);
        // The joined list becomes the failure message, so one failing run names every broken
        // screen at once.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
