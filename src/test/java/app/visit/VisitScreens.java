package app.visit;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.module.activity.CommonToolBar;
import com.dalsaria.encode.WdCode;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the visitor tests share: open the visitor screens, click rows, menus and dialogs. */
final class VisitScreens {

    private VisitScreens() {
    }

    /** Logs the owner in; returns the main screen once it shows the community. */
    static Activity login(DoorServer server) throws Exception {
        Activity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        return main;
    }

    /** The screen that the main screen's button (访客预约 or 开门记录) opens. */
    static Activity open(Activity main, int mainButton) {
        main.findViewById(mainButton).performClick();
        return Launcher.next(main);
    }

    static Activity openVisits(DoorServer server) throws Exception {
        return open(login(server), R.id.buttonfkyy);
    }

    /** Hands the finished screen's result back to the screen that started it, as Android would. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Launcher.idle(300);
    }

    static void clickToolbarRight(Activity activity) {
        ((CommonToolBar) activity.findViewById(R.id.commonToolBar)).commonToolRightLayout.performClick();
    }

    /** Clicks the nearest clickable view around the visible text (a list row, a tab, a button). */
    static void clickText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        search(activity.getWindow().getDecorView(), text, found);
        for (View view : found) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                Launcher.idle(300);
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text + " in " + Launcher.texts(activity));
    }

    /** The list row that shows the text (and holds a view with the id, when one is given). */
    static View row(Activity activity, String text, int id) {
        View row = rowOrNull(activity, text, id);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + Launcher.texts(activity));
        }
        return row;
    }

    static View rowOrNull(Activity activity, String text, int id) {
        List<View> found = new ArrayList<>();
        search(activity.getWindow().getDecorView(), text, found);
        for (View view : found) {
            while (view != null && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view != null && (id == 0 || view.findViewById(id) != null)) {
                return view;
            }
        }
        return null;
    }

    private static void search(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                search(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Clicks a view of the dialog fragment shown under the tag. */
    static void clickInDialog(FragmentActivity activity, String tag, int id) {
        Launcher.idle(300);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(id).performClick();
        Launcher.idle(300);
    }

    /** Waits for the pass screen's QR content (FkMsgActivity keeps it for sharing) and returns it. */
    static String passCode(Activity pass) throws Exception {
        Field field = pass.getClass().getDeclaredField("qrCodeContentCache");
        field.setAccessible(true);
        Launcher.waitFor(() -> {
            try {
                return field.get(pass) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (String) field.get(pass);
    }

    /** The pass's QR content read back with the community's key. */
    static WdCode decode(DoorServer server, String content) {
        WdCode code = new WdCode();
        code.SetEnCodeKey((String) server.store().first("communities", "cOrgid", "1001").get("secretkey"));
        if (code.Decode(content) != 1) {
            throw new AssertionError("not a pass of this community: " + content);
        }
        return code;
    }
}
