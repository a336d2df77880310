/*
 * Has owner 1 set a first pay password through the SMS code path, then change it by typing the old
 * password. The result is checked against the MD5 hash kept in user 1's wallet row of the store.
 */
package app.pay;

import android.app.Activity;

import app.dataweb.DataManager;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpWalletActivity;
import app.module.activity.nshop.SpWalletPwdTypeActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner sets the first pay password with an SMS code, then changes it with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Test
    public void setBySmsThenChangeByOldPassword() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity settings = Pay.walletSettings(Pay.openWallet(main));
        settings.findViewById(R.id.passwordLayout).performClick();
        Activity code = Launcher.next(settings);
        // With no pay password yet, the settings' password entry leads to the SMS code screen;
        // once one exists, the same entry leads to a chooser of ways, as the second half checks.
        Pay.newPasswordBySms(server, code, "246810");
        Activity wallet = Launcher.next(code);
        // The store holds the MD5 of the password, so the expected value is hashed the same way
        // before comparing.
        assertEquals(DataManager.MD5Util.string2MD5("246810"), Pay.wallet(server, 1).get("cPaypass"));

        assertTrue(wallet instanceof SpWalletActivity);
        Launcher.settle();
        settings = Pay.walletSettings(wallet);
        settings.findViewById(R.id.passwordLayout).performClick();
        Activity way = Launcher.next(settings);
        assertTrue(way instanceof SpWalletPwdTypeActivity);
        way.findViewById(R.id.passwordLayout).performClick();
        Activity old = Launcher.next(way);
        // A wrong old password must be refused with a toast and leave the same screen usable,
        // since the right one is typed on it next.
        Launcher.digits(old, "111111");
        Launcher.waitToast("支付密码错误请重试");
        Launcher.digits(old, "246810");
        Pay.newPassword(Launcher.next(old), "135790");
        Launcher.waitToast("修改成功");
        assertEquals(DataManager.MD5Util.string2MD5("135790"), Pay.wallet(server, 1).get("cPaypass"));
    }
}
