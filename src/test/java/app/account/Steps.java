package app.account;

import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import java.util.Map;

/** Steps the account tests share: the login screen's fields, the stand-in's SMS codes and users. */
final class Steps {

    private Steps() {
    }

    /** Types the phone and password on the login screen and presses its login button. */
    static void logIn(LoginActivity login, String phone, String password) {
        Launcher.type(login, R.id.userRegEditText, phone);
        Launcher.type(login, R.id.passwordRegEditText, password);
        login.findViewById(R.id.button).performClick();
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
