package launch;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.MemData;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.MyCaptureActivity;
import app.module.activity.user.LoginActivity;
import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.photopicker.clipimage.ClipImageLayout;
import apphelper.qrcode.QRCodeScanActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import doorserver.DoorServer;
import doorserver.Store;
import net.valteren.httpafinal.WebSoapCall;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric: starts the server stand-in (stubs/server) on a loopback
 * port, launches the launcher activity as Android would (the manifest's MAIN/LAUNCHER intent),
 * lets the splash run, saves a picture of the screen as target/start.png, prints the texts on
 * the screen and checks the first-run screen and its way to the login screen. The steps below
 * drive the app's own screens for the tests.
 * Run it with: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** The controllers of the screens built here, to pause and resume them as Android does. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** The screens stopped under another one, to be started again when it hands back its result. */
    private static final Set<Activity> stoppedScreens = new HashSet<>();

    @Test
    public void start() throws Exception {
        DoorServer server = startServer();
        System.out.println("server stand-in: " + server.address());
        Activity activity = launch();
        save(activity, new File("target/start.png"));
        List<String> texts = texts(activity);
        texts.forEach(System.out::println);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("激活账号", "登录")));

        activity.findViewById(R.id.buttonWelcome1).performClick();
        Activity login = next(activity);
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.userRegEditText).isShown() && login.findViewById(R.id.passwordRegEditText).isShown());
    }

    /** Starts the app from its launcher intent and runs the splash. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ComponentName name = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        main.setComponent(name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = build(main);
        idle(2000);
        return activity;
    }

    /** Starts the app again as a new process would: the in-memory session is gone, the stored data stays. */
    public static MainActivity restart() throws Exception {
        Field instance = MemData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = (MainActivity) launch();
        waitFor(() -> !MemData.getInstance().getLoginState() || MemData.getInstance().getTblOwner() != null);
        return main;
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

    /** Lets the main looper run for the given time, as the device's clock would. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until no server call is on its way and every reply has been handled on the main looper. */
    public static void settle() throws Exception {
        Field field = WebSoapCall.HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) field.get(WebSoapCall.HttpClient.getInstance(RuntimeEnvironment.getApplication()))).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller of a screen built here, to pause, stop and resume it. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /**
     * Builds and shows the screen the given one starts next, as Android would, once it has
     * started one (after a server reply); starts without a screen (permission requests) are passed over.
     */
    public static Activity next(Activity from) throws InterruptedException {
        return next(from, intent -> true);
    }

    /** The next screen of the type the given one starts, once it does; other starts on the way are passed over. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        return (T) next(from, intent -> type.getName().equals(intent.getComponent().getClassName()));
    }

    private static Activity next(Activity from, Predicate<Intent> wanted) throws InterruptedException {
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(from).peekNextStartedActivity()) != null
                    && (intent.getComponent() == null || !wanted.test(intent))) {
                shadowOf(from).getNextStartedActivity();
            }
            return intent != null;
        });
        Activity activity = build(shadowOf(from).getNextStartedActivity());
        idle(300);
        return activity;
    }

    /**
     * Hands the finished screen's result back to the screen that started it, as Android would:
     * a screen stopped under it is started again, gets the result, then is resumed.
     */
    public static void result(Activity caller, Activity finished) {
        Intent started;
        do {
            ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
            if (request == null) {
                throw new AssertionError(caller + " started no " + finished + " for a result");
            }
            started = request.intent;
        } while (started.getComponent() == null || !finished.getClass().getName().equals(started.getComponent().getClassName()));
        boolean stopped = stoppedScreens.remove(caller);
        if (stopped) {
            controllers.get(caller).restart();
        }
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        if (stopped) {
            controllers.get(caller).resume();
        }
        idle(300);
    }

    /**
     * From the launcher on a fresh install: the first-run screen's log-in button (the first-run
     * screen is paused and stopped under the login screen); returns the login screen with the
     * stand-in's address typed in its address field.
     */
    public static LoginActivity loginScreen(DoorServer server, Activity main) throws Exception {
        main.findViewById(R.id.buttonWelcome1).performClick();
        controllers.get(main).pause().stop();
        stoppedScreens.add(main);
        LoginActivity login = (LoginActivity) next(main);
        type(login, R.id.ipAddress, server.address());
        return login;
    }

    /**
     * The login screen from the first-run screen, the phone and password, the owner or staff
     * choice, and the login button. Returns the login screen after the click.
     */
    public static LoginActivity typeLogin(DoorServer server, Activity main, String phone, String password, boolean staff) throws Exception {
        LoginActivity login = loginScreen(server, main);
        type(login, R.id.userRegEditText, phone);
        type(login, R.id.passwordRegEditText, password);
        login.findViewById(staff ? R.id.checkboxPerson1 : R.id.checkboxPerson0).performClick();
        login.findViewById(R.id.button).performClick();
        return login;
    }

    /**
     * Logs in through the screens and returns to the main screen with the login result, as
     * Android does: the finished login screen is paused, the main screen gets the result and is
     * resumed, then the login screen is gone.
     */
    public static MainActivity login(DoorServer server, String phone, String password, boolean staff) throws Exception {
        MainActivity main = (MainActivity) launch();
        LoginActivity login = typeLogin(server, main, phone, password, staff);
        waitFor(login::isFinishing);
        controllers.get(login).pause();
        result(main, login);
        controllers.remove(login).stop().destroy();
        return main;
    }

    /** Logs in with the seeded password and waits until the main screen has the user's community. */
    public static MainActivity login(DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = login(server, phone, "123456", staff);
        waitFor(() -> MemData.getInstance().getTblOwner() != null);
        return main;
    }

    /* ------------------------------------------------------------ the screen */

    /** The texts of the visible text views on the activity's window (hints in brackets). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under the view (hints in brackets). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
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

    /** The visible text views under the root that show exactly the text. */
    private static List<View> find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** The visible text view under the root that shows exactly the text, or null. */
    public static View find(View root, String text) {
        List<View> found = find(root, text, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the nearest clickable view around a visible text view showing the text (a row, a tab, a button). */
    public static void click(View root, String text) {
        for (View view : find(root, text, new ArrayList<>())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text + " in " + texts(root));
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the activity shows a text containing the given one. */
    public static void waitText(Activity activity, String text) throws InterruptedException {
        try {
            waitFor(() -> texts(activity).stream().anyMatch(t -> t.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
    }

    /** Waits until the last toast says the text. */
    public static void waitToast(String text) throws InterruptedException {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Types the six digits into the pay password (or SMS code) boxes, one box at a time. */
    public static void digits(Activity activity, String six) {
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], six.substring(i, i + 1));
        }
        idle(100);
    }

    public static CommonToolBar toolBar(Activity activity) {
        return (CommonToolBar) activity.findViewById(R.id.commonToolBar);
    }

    /** Taps the main screen's services grid entry with the title. */
    public static void grid(MainActivity main, String title) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridView);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.titleTextView)).getText().toString().trim())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no grid entry " + title);
    }

    /** Opens the services tab's menu on the main screen (its toolbar's right button) and taps the row of that title. */
    public static void menu(MainActivity main, String title) {
        main.findViewById(R.id.tabPersonCenter).performClick();
        idle(300);
        toolBar(main).commonToolRightLayout.performClick();
        idle(500);
        View drawer = main.findViewById(R.id.includ_text_drag);
        RecyclerView list = ((ExRecyclerView) drawer.findViewById(R.id.exRecyclerView)).getRecyclerView();
        // Rows below the fold are made only once the list is scrolled to them.
        for (int i = 0; i < 10 && find(drawer, title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            idle(100);
        }
        click(drawer, title);
    }

    /**
     * The row of a shown list (a RecyclerView) that shows a text containing the given one and holds a
     * view with the id (0: any row), scrolled into view; null when there is none.
     */
    public static View row(Activity activity, String text, int id) {
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle(10);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && (id == 0 || holder.itemView.findViewById(id) != null)
                        && texts(holder.itemView).stream().anyMatch(t -> t.contains(text))) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    /** The row of a shown list that shows a text containing the given one, once there is one. */
    public static View row(Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        try {
            waitFor(() -> (found[0] = row(activity, text, 0)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row shows " + text + " in " + texts(activity));
        }
        return found[0];
    }

    /** Scrolls the list to its end, drags its layout up from near the bottom and lets go, as a finger would. */
    public static void pullUp(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(300);
        View layout = (View) list.getParent();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 20;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
            idle(50);
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x, y - 240, 0));
        settle();
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The crop screen the given one opens next: once it shows the picture, its save button and the result back. */
    public static void crop(Activity from) throws InterruptedException {
        Activity crop = next(from);
        ClipImageLayout clip = crop.findViewById(R.id.id_clipImageLayout);
        waitFor(() -> clip.getZoomImageView().getDrawable() != null);
        toolBar(crop).commonToolRightLayout.performClick();
        result(from, crop);
    }

    /* ------------------------------------------------------------ dialogs */

    /** The alert dialog on screen (the last one shown). */
    private static Dialog alert() {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && (shown instanceof android.app.AlertDialog || shown instanceof android.support.v7.app.AlertDialog)) {
                dialog = shown;
            }
        }
        if (dialog == null) {
            throw new AssertionError("no alert dialog on screen");
        }
        return dialog;
    }

    /** Presses the positive button of the alert dialog on screen. */
    public static void confirm() {
        Dialog dialog = alert();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(300);
    }

    /** Picks the list item of the alert dialog on screen. */
    public static void pick(int position) {
        Dialog dialog = alert();
        AdapterView<?> list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
        idle(100);
    }

    /** Waits for a dialog showing the text. */
    public static void waitDialog(String text) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    /** The view of the dialog fragment shown under the tag, once it is on screen. */
    public static View dialog(FragmentActivity activity, String tag) throws InterruptedException {
        waitFor(() -> {
            DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /* ------------------------------------------------------------ QR codes */

    /**
     * Scans a QR code from the main screen's toolbar: the scanner stand-in gets a picture of the
     * code as its data, as the camera would see it, and its result goes back to the main screen.
     */
    public static void scan(MainActivity main, String code) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeScanActivity.createImage(code, 400, 400, null, 0, 0).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        toolBar(main).imageTitleLayout0.performClick();
        Intent intent = new Intent(shadowOf(main).getNextStartedActivity()).setData(Uri.fromFile(picture));
        result(main, Robolectric.buildActivity(MyCaptureActivity.class, intent).setup().get());
    }

    /**
     * The text of the QR code the image view shows, or null when it shows none. The app draws its
     * codes cleanly, so they are read module by module (a search for finder patterns misses some).
     */
    public static String qr(View imageView) {
        Drawable drawable = ((ImageView) imageView).getDrawable();
        Bitmap bm = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bm == null || bm.isRecycled()) {
            return null;
        }
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The door code the text holds, read with the community's key as a door reader would; null when it is none. */
    public static WdCode decode(DoorServer server, String text) {
        if (text == null) {
            return null;
        }
        WdCode code = new WdCode();
        code.SetEnCodeKey((String) server.store().first("communities", "cOrgid", "1001").get("secretkey"));
        return code.Decode(text) == 1 ? code : null;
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
