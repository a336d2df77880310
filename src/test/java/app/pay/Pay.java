package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.data.MemData;
import app.dataweb.DataManager;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Taps on the app's screens for the payment tests: grid and drawer entries, texts, dialogs, results. */
final class Pay {

    private Pay() {
    }

    /** Logs in and waits until the main screen has the user's community. */
    static MainActivity login(DoorServer server, String phone) throws Exception {
        MainActivity main = Launcher.login(server, phone, "123456", false);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        Launcher.idle(3000);
        return main;
    }

    /** From the main screen: 物业费, the unpaid bill of house 101, its pay button; returns the pay screen with the wallet loaded. */
    static Activity openFeePay(MainActivity main) throws Exception {
        grid(main, "物业费");
        Activity list = Launcher.next(main);
        waitText(list, "1栋1单元101");
        click(list, "1栋1单元101");
        Activity detail = Launcher.next(list);
        waitText(detail, "公摊水电费");
        detail.findViewById(R.id.okButton).performClick();
        Activity pay = Launcher.next(detail);
        Launcher.waitFor(() -> !"¥0.00".equals(((TextView) pay.findViewById(R.id.yueTextView)).getText().toString()));
        return pay;
    }

    /** Picks 钱包支付 (already chosen) and pays the bill of house 101 with the pay password; returns the pay screen once the stand-in has it paid. */
    static Activity payFeeFromWallet(DoorServer server, MainActivity main, String pwd) throws Exception {
        Activity pay = openFeePay(main);
        pay.findViewById(R.id.qbPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        Activity pwdScreen = Launcher.next(pay);
        digits(pwdScreen, pwd);
        returnResult(pay, pwdScreen);
        Launcher.waitFor(() -> "1".equals(server.store().first("propertyFees", "id", "pf1").get("cIspay")));
        return pay;
    }

    /** Opens the drawer (the grid's 个人中心) and taps its row with the title. */
    static void drawer(MainActivity main, String title) {
        grid(main, "个人中心");
        Launcher.idle(500);
        click(main, title);
    }

    /** The drawer's 我的钱包 (my wallet), with the balance loaded. */
    static Activity openWallet(MainActivity main) throws Exception {
        drawer(main, "我的钱包");
        Activity wallet = next(main);
        Launcher.waitFor(() -> !"0.00".equals(((TextView) wallet.findViewById(R.id.myScoreTextView)).getText().toString()));
        return wallet;
    }

    /** The wallet's settings (钱包设置), from its toolbar. */
    static Activity walletSettings(Activity wallet) {
        ((CommonToolBar) wallet.findViewById(R.id.commonToolBar)).commonToolRightLayout.performClick();
        return Launcher.next(wallet);
    }

    /** On the SMS code screen: the code the stand-in sent, then the new password twice; returns the wallet screen it goes back to. */
    static Activity newPasswordBySms(DoorServer server, Activity codeScreen, String pwd) throws Exception {
        waitToast("发送成功，请稍候");
        digits(codeScreen, (String) server.store().first("verifyCodes", "cTel", "13800000001").get("cCode"));
        newPassword(next(codeScreen), pwd);
        waitToast("修改成功");
        return next(codeScreen);
    }

    /** The new pay password and its confirmation, each on its own screen. */
    static void newPassword(Activity first, String pwd) throws Exception {
        digits(first, pwd);
        Activity confirm = Launcher.next(first);
        digits(confirm, pwd);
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

    /** Clicks the view showing the text (the drawer's rows too), or its nearest clickable parent. */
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

    static View find(View view, String text) {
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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the six digits into the pay password (or SMS code) boxes, one box at a time. */
    static void digits(Activity activity, String six) {
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], six.substring(i, i + 1));
        }
        Launcher.idle(100);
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

    /** Launcher.next once a server reply has started a screen, passing over the system's permission requests. */
    static Activity next(Activity from) throws InterruptedException {
        Launcher.waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            return intent != null;
        });
        return Launcher.next(from);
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

    /** The stand-in's wallet of the user. */
    static Map<String, Object> wallet(DoorServer server, int userId) {
        return server.store().first("wallets", "cUserid", userId);
    }

    /** The stand-in's payment orders as "method/paid" pairs, e.g. "0/0 1/0" (Alipay unpaid, WeChat unpaid). */
    static String orders(DoorServer server) {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> order : server.store().table("orders")) {
            out.append(out.length() > 0 ? " " : "").append(order.get("cPaymethod")).append('/').append(order.get("cPaystate"));
        }
        return out.toString();
    }

    static double balance(DoorServer server, int userId) {
        return ((Number) wallet(server, userId).get("cValue")).doubleValue();
    }

    /** Gives the user's wallet a pay password on the stand-in, as an earlier setting would have. */
    static void setPayPassword(DoorServer server, int userId, String pwd) {
        wallet(server, userId).put("cPaypass", DataManager.MD5Util.string2MD5(pwd));
    }
}
