package app.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.MyCaptureActivity;
import apphelper.qrcode.QRCodeScanActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import launch.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Taps on the app's screens for the device tests: grid entries, rows by their text, dialogs, results. */
final class Screens {

    private Screens() {
    }

    /** Logs in and waits until the main screen has the user's community. */
    static MainActivity login(doorserver.DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = Launcher.login(server, phone, "123456", staff);
        Launcher.waitFor(() -> app.data.MemData.getInstance().getTblOwner() != null);
        Launcher.idle(3000);
        return main;
    }

    /** The e-bike list from the services grid, agreeing to the terms on the way. */
    static Activity ebikes(MainActivity main) throws Exception {
        grid(main, "电瓶车看护");
        Activity consent = Launcher.next(main);
        consent.findViewById(R.id.bottomLayout).performClick();
        returnResult(main, consent);
        Activity list = Launcher.next(main);
        waitText(list, "小绿");
        return list;
    }

    /**
     * Scans a QR code from the main screen's toolbar: the scanner stand-in gets a picture of the
     * code as its data, as the camera would see it, and its result goes back to the main screen.
     */
    static void scan(MainActivity main, String code) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeScanActivity.createImage(code, 400, 400, null, 0, 0).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((CommonToolBar) main.findViewById(R.id.commonToolBar)).imageTitleLayout0.performClick();
        Intent intent = new Intent(shadowOf(main).getNextStartedActivity()).setData(Uri.fromFile(picture));
        Activity capture = Robolectric.buildActivity(MyCaptureActivity.class, intent).setup().get();
        returnResult(main, capture);
    }

    /** Taps the services grid entry with the title. */
    static void grid(MainActivity main, String title) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridView);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            TextView text = (TextView) cell.findViewById(R.id.titleTextView);
            if (title.equals(text.getText().toString().trim())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no grid entry " + title);
    }

    /** Clicks the visible view showing the text, or its nearest clickable parent. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows the text. */
    static void waitText(Activity activity, String text) throws InterruptedException {
        Launcher.waitFor(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains(text)));
    }

    /** Waits for a dialog showing the text. */
    static void waitDialog(String text) throws InterruptedException {
        Launcher.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Launcher.idle(100);
    }

    /** Picks the list item of the dialog on screen. */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
        Launcher.idle(100);
    }

    /**
     * Waits until the activity starts a screen of the type (after a server reply) and builds it;
     * other starts on the way (permission requests) are passed over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        Launcher.waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && (started.getComponent() == null
                    || !type.getName().equals(started.getComponent().getClassName()))) {
                started = shadowOf(from).getNextStartedActivity();
            }
            found[0] = started;
            return started != null;
        });
        T activity = Robolectric.buildActivity(type, found[0]).setup().get();
        Launcher.idle(300);
        return activity;
    }

    /** The number of the phone call the activity started last (earlier starts are passed over). */
    static String dialled(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_CALL.equals(started.getAction()));
        if (started == null) {
            throw new AssertionError("no phone call from " + activity);
        }
        return started.getDataString();
    }

    /** Hands the finished child's result back to the parent that started it for a result, as Android would. */
    static void returnResult(Activity parent, Activity child) {
        Intent started;
        do {
            started = shadowOf(parent).getNextStartedActivityForResult().intent;
        } while (started.getComponent() == null || !child.getClass().getName().equals(started.getComponent().getClassName()));
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Launcher.idle(300);
    }
}
