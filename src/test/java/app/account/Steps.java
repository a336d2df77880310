package app.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.module.activity.CommonToolBar;
import apphelper.ctrlrecylerview.ExRecyclerView;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the login screen, fields, texts, the main menu, results and SMS codes. */
final class Steps {

    private Steps() {
    }

    /**
     * From the first-run screen to the login screen with the stand-in's address typed and kept
     * (the login button stores the address field, then asks for the empty user name).
     */
    static LoginActivity loginScreen(DoorServer server, Activity main) throws Exception {
        return (LoginActivity) loginController(server, main).get();
    }

    static ActivityController<Activity> loginController(DoorServer server, Activity main) throws Exception {
        main.findViewById(R.id.buttonWelcome1).performClick();
        ActivityController<Activity> controller = nextController(main);
        type(controller.get(), R.id.ipAddress, server.address());
        controller.get().findViewById(R.id.button).performClick();
        return controller;
    }

    /** Types the phone and password on the login screen and presses its login button. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.userRegEditText, phone);
        type(login, R.id.passwordRegEditText, password);
        login.findViewById(R.id.button).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static CommonToolBar toolBar(Activity activity) {
        return (CommonToolBar) activity.findViewById(R.id.commonToolBar);
    }

    /** Opens the services tab's menu on the main screen and picks the row of that title. */
    static void menu(MainActivity main, String title) {
        main.findViewById(R.id.tabPersonCenter).performClick();
        Launcher.idle(300);
        toolBar(main).commonToolRightLayout.performClick();
        Launcher.idle(500);
        View drawer = main.findViewById(R.id.includ_text_drag);
        RecyclerView list = ((ExRecyclerView) drawer.findViewById(R.id.exRecyclerView)).getRecyclerView();
        // Rows below the fold are made only once the list is scrolled to them.
        for (int i = 0; i < 10 && find(drawer, title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            Launcher.idle(100);
        }
        clickText(drawer, title);
    }

    /** Clicks the nearest clickable view around the text starting so (a row, a button). */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " on the screen");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Launcher.idle(300);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).startsWith(text)) {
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

    /** Builds the screen the given one started last, keeping its controller to pause and resume it. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> nextController(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        Launcher.idle(300);
        return controller;
    }

    /** Hands the finished screen's result back to the screen that started it, as Android would. */
    static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Launcher.idle(300);
    }

    /** The SMS code the stand-in last issued to the phone: before login (table smscodes) or to a logged-in user (verifyCodes). */
    static String code(DoorServer server, String table, String phone) throws InterruptedException {
        Launcher.waitFor(() -> issued(server, table, phone) != null);
        return issued(server, table, phone);
    }

    private static String issued(DoorServer server, String table, String phone) {
        synchronized (server.store()) {
            Map<String, Object> row = server.store().first(table, "cTel", phone);
            return row == null ? null : Store.text(row.get("cCode"));
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> user(DoorServer server, Object id) {
        synchronized (server.store()) {
            return server.store().first("users", "id", id);
        }
    }

    @SuppressWarnings("unchecked")
    static Object ext(DoorServer server, Object id, String field) {
        synchronized (server.store()) {
            return ((Map<String, Object>) user(server, id).get("userExt")).get(field);
        }
    }
}
