package launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric: starts the server stand-in (stubs/server) on a loopback
 * port, launches the launcher activity as Android would (the manifest's MAIN/LAUNCHER intent),
 * lets the splash run, saves a picture of the screen as target/start.png and prints the texts on
 * the screen. The helpers below drive the app's own screens for the tests.
 * Run it with: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        DoorServer server = startServer();
        System.out.println("server stand-in: " + server.address());
        Activity activity = launch();
        save(activity, new File("target/start.png"));
        for (String text : texts(activity)) {
            System.out.println(text);
        }
    }

    /** Starts the app from its launcher intent and runs the splash. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ComponentName name = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        main.setComponent(name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name.getClassName());
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        idle(2000);
        return activity;
    }

    /** The server stand-in on a free loopback port, seeded from stubs/server. */
    public static DoorServer startServer() throws Exception {
        return new DoorServer(Store.load(Store.defaultSeed())).start(0);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(50);
            Thread.sleep(20);
        }
    }

    /** Builds and shows the activity that the given one started last, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the launcher on a fresh install: the first-run screen's log-in button, the login
     * screen with the stand-in's address typed in its address field, the phone and password, the
     * owner or staff choice, and the login button. Returns the login screen after the reply.
     */
    public static LoginActivity typeLogin(DoorServer server, Activity main, String phone, String password, boolean staff) throws Exception {
        main.findViewById(R.id.buttonWelcome1).performClick();
        LoginActivity login = (LoginActivity) next(main);
        ((EditText) login.findViewById(R.id.ipAddress)).setText(server.address());
        ((EditText) login.findViewById(R.id.userRegEditText)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordRegEditText)).setText(password);
        login.findViewById(staff ? R.id.checkboxPerson1 : R.id.checkboxPerson0).performClick();
        login.findViewById(R.id.button).performClick();
        return login;
    }

    /** Logs in through the screens and hands the login result back to the main screen, as Android would. */
    public static MainActivity login(DoorServer server, String phone, String password, boolean staff) throws Exception {
        MainActivity main = (MainActivity) launch();
        LoginActivity login = typeLogin(server, main, phone, password, staff);
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle(1000);
        return main;
    }

    /** Lets the main looper run for the given time, as the device's clock would. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible text views on the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
