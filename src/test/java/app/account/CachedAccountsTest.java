/*
 * Logs four accounts in and out in turn with the remember box checked. It then reads the login
 * screen's account popup through reflection on its listPop1 field. That popup's adapter is the one
 * list the rest of the test filters, picks from and deletes from, so its row count changes as text
 * is typed into the phone field.
 */
package app.account;

import android.support.v7.widget.ListPopupWindow;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.user.LoginActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Rule the account switch rests on: the login screen keeps the last three accounts, newest
 * first; picking one fills in its remembered phone and password.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedAccountsTest {

    @Test
    public void lastThreeAccountsAreOffered() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = (MainActivity) Launcher.launch();
        LoginActivity login = Launcher.loginScreen(server, main);
        String[] phones = {"13800000001", "13800000003", "13800000041", "13800000002"};
        for (String phone : phones) {
            // Only the first pass uses the login screen opened at launch; every later pass logs
            // out through the menu to get a new one.
            if (login == null) {
                Launcher.menu(main, "退出登录");
                login = (LoginActivity) Launcher.next(main);
            }
            ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
            // 13800000002 clicks checkboxPerson1 while the other three click checkboxPerson0, so
            // the last account logs in with a different choice from the rest.
            login.findViewById(phone.equals("13800000002") ? R.id.checkboxPerson1 : R.id.checkboxPerson0).performClick();
            Steps.logIn(login, phone, "123456");
            Launcher.waitFor(login::isFinishing);
            Launcher.result(main, login);
            login = null;
        }
        Launcher.menu(main, "退出登录");
        LoginActivity last = (LoginActivity) Launcher.next(main);
        // Clearing the phone field shows the whole list. Four logins were kept to three, so the
        // oldest, 13800000001, is dropped and the rest appear newest first.
        Launcher.type(last, R.id.userRegEditText, "");
        last.findViewById(R.id.userRegEditText).performClick();
        Field field = LoginActivity.class.getDeclaredField("listPop1");
        field.setAccessible(true);
        ListPopupWindow accounts = (ListPopupWindow) field.get(last);
        ListAdapter rows = accounts.getListView().getAdapter();
        assertEquals(3, rows.getCount());
        String[] offered = new String[3];
        for (int i = 0; i < 3; i++) {
            offered[i] = String.valueOf(((Map<?, ?>) rows.getItem(i)).get("title"));
        }
        assertEquals("13800000002,13800000041,13800000003", String.join(",", offered));

        // A typed prefix narrows the list; picking and deleting act on the rows shown.
        Launcher.type(last, R.id.userRegEditText, "1380000000");
        assertEquals(2, rows.getCount());
        accounts.performItemClick(1);
        assertEquals("13800000003", Launcher.text(last, R.id.userRegEditText));
        Launcher.type(last, R.id.userRegEditText, "1380000000");
        // After the prefix is retyped, row 1 is again 13800000003. Clicking its roundImageView
        // deletes that account, so the cleared field then lists only two rows.
        rows.getView(1, null, accounts.getListView()).findViewById(R.id.roundImageView).performClick();
        Launcher.type(last, R.id.userRegEditText, "");
        assertEquals(2, rows.getCount());
        assertEquals("13800000002,13800000041", ((Map<?, ?>) rows.getItem(0)).get("title") + "," + ((Map<?, ?>) rows.getItem(1)).get("title"));

        // In the unfiltered list, row 1 is now 13800000041. Logging it in with checkboxPerson0
        // leaves it as MemData's login user.
        accounts.performItemClick(1);
        assertEquals("13800000041", Launcher.text(last, R.id.userRegEditText));
        last.findViewById(R.id.checkboxPerson0).performClick();
        last.findViewById(R.id.button).performClick();
        Launcher.waitFor(last::isFinishing);
        assertEquals("13800000041", MemData.getInstance().getLoginUser());
    }
}
