package app.pay;

import android.app.Activity;

import app.dataweb.DataManager;
import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import java.util.Map;

/** Steps of the payment tests: the fee's pay screen, the wallet and its pay password, the stand-in's wallets and orders. */
final class Pay {

    private Pay() {
    }

    /** From the main screen: 物业费, the unpaid bill of house 101, its pay button; returns the pay screen with the wallet loaded. */
    static Activity openFeePay(MainActivity main) throws Exception {
        Launcher.grid(main, "物业费");
        Activity list = Launcher.next(main);
        Launcher.waitText(list, "1栋1单元101");
        Launcher.click(list, "1栋1单元101");
        Activity detail = Launcher.next(list);
        Launcher.waitText(detail, "公摊水电费");
        detail.findViewById(R.id.okButton).performClick();
        Activity pay = Launcher.next(detail);
        Launcher.waitFor(() -> !"¥0.00".equals(Launcher.text(pay, R.id.yueTextView)));
        return pay;
    }

    /** Picks 钱包支付 (already chosen) and pays the bill of house 101 with the pay password; returns the pay screen once the stand-in has it paid. */
    static Activity payFeeFromWallet(DoorServer server, MainActivity main, String pwd) throws Exception {
        Activity pay = openFeePay(main);
        pay.findViewById(R.id.qbPayLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        Activity pwdScreen = Launcher.next(pay);
        Launcher.digits(pwdScreen, pwd);
        Launcher.result(pay, pwdScreen);
        Launcher.waitFor(() -> "1".equals(server.store().first("propertyFees", "id", "pf1").get("cIspay")));
        return pay;
    }

    /** The menu's 我的钱包 (my wallet), with the balance loaded. */
    static Activity openWallet(MainActivity main) throws Exception {
        Launcher.menu(main, "我的钱包");
        Activity wallet = Launcher.next(main);
        Launcher.waitFor(() -> !"0.00".equals(Launcher.text(wallet, R.id.myScoreTextView)));
        return wallet;
    }

    /** The wallet's top-up (充值) form. */
    static Activity topUpForm(MainActivity main) throws Exception {
        Activity wallet = openWallet(main);
        wallet.findViewById(R.id.czLayout).performClick();
        return Launcher.next(wallet);
    }

    /** The top-up form with the amount typed: returns the screen to choose how to pay it. */
    static Activity topUp(Activity form, String amount) throws Exception {
        Launcher.type(form, R.id.editText, amount);
        form.findViewById(R.id.button).performClick();
        return Launcher.next(form);
    }

    /** The wallet's settings (钱包设置), from its toolbar. */
    static Activity walletSettings(Activity wallet) throws InterruptedException {
        Launcher.toolBar(wallet).commonToolRightLayout.performClick();
        return Launcher.next(wallet);
    }

    /** On the SMS code screen: the code the stand-in sent, then the new password twice, until it is changed. */
    static void newPasswordBySms(DoorServer server, Activity codeScreen, String pwd) throws Exception {
        Launcher.waitToast("发送成功，请稍候");
        Launcher.digits(codeScreen, (String) server.store().first("verifyCodes", "cTel", "13800000001").get("cCode"));
        newPassword(Launcher.next(codeScreen), pwd);
        Launcher.waitToast("修改成功");
    }

    /** The new pay password and its confirmation, each on its own screen. */
    static void newPassword(Activity first, String pwd) throws Exception {
        Launcher.digits(first, pwd);
        Activity confirm = Launcher.next(first);
        Launcher.digits(confirm, pwd);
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
