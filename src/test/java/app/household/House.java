package app.household;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import app.data.MemData;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Taps on the app's screens for the household tests: grid and drawer entries, rows, dialogs. */
final class House {

    private House() {
    }

    /** Logs in and waits until the main screen has the user's community. */
    static MainActivity login(DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = Launcher.login(server, phone, "123456", staff);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        Launcher.idle(3000);
        return main;
    }

    /** Taps the services grid entry with the title. */
    static void grid(MainActivity main, String title) {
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

    /** Opens the service page's drawer (the toolbar's right button) and taps its entry with the title. */
    static void drawer(MainActivity main, String title) {
        click(main, "服务");
        ((CommonToolBar) main.findViewById(R.id.commonToolBar)).commonToolRightLayout.performClick();
        Launcher.idle(500);
        click(main, title);
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + Launcher.texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Launcher.idle(100);
    }

    /** The visible view showing the text. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in " + Launcher.texts(activity));
        }
        return view;
    }

    /** Waits until the activity shows a text containing the given one. */
    static void waitText(Activity activity, String text) throws InterruptedException {
        try {
            Launcher.waitFor(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + Launcher.texts(activity));
        }
    }

    static void waitToast(String text) throws InterruptedException {
        try {
            Launcher.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Hands the finished child's result back to the parent that started it for a result, as Android would. */
    static void returnResult(Activity parent, Activity child) {
        Intent started;
        do {
            started = shadowOf(parent).getNextStartedActivityForResult().intent;
        } while (!child.getClass().getName().equals(started.getComponent().getClassName()));
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Launcher.idle(300);
    }

    /** Presses the positive button of the alert dialog on screen (the last one shown). */
    static void confirm() {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && (shown instanceof android.app.AlertDialog || shown instanceof android.support.v7.app.AlertDialog)) {
                dialog = shown;
            }
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Launcher.idle(100);
    }
}
