/*
 * Opens the profile from the personal centre and verifies a new phone number with a code sent to
 * the current one. It then saves the profile from its toolbar. The profile shows the new number
 * masked, and after the save the server's cContactphone field holds it in full.
 */
package app.account;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Job: change the bound phone (profile → ResetPwdActivity type 13: verifyOL, ckeckVefiry), then
 * save the profile (owner/updateOwnerInfo): the stand-in keeps the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Test
    public void newPhoneIsVerifiedAndSaved() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        main.findViewById(R.id.tabPersonCenter).performClick();
        main.findViewById(R.id.yzSearchPartView).performClick();
        Activity profile = Launcher.next(main);
        profile.findViewById(R.id.phoneChangeLayout).performClick();
        Activity phone = Launcher.next(profile);
        // The current number is already on the form before anything is typed, since it is the one
        // the code goes to.
        assertEquals("13800000001", Launcher.text(phone, R.id.userRegEditText0));

        Launcher.type(phone, R.id.userRegEditText, "13911112222");
        phone.findViewById(R.id.callCodeView).performClick();
        // The code goes to the current phone.
        String code = Steps.code(server, "verifyCodes", "13800000001");
        Launcher.type(phone, R.id.codeRegEditText, code);
        phone.findViewById(R.id.button).performClick();
        Launcher.waitFor(phone::isFinishing);
        Launcher.result(profile, phone);
        // The masked form keeps the first three and last four digits, so 13911112222 shows as
        // 139****2222.
        assertEquals("139****2222", Launcher.text(profile, R.id.telMMClearEditText));

        // Saving is a step separate from verification, and the cContactphone check runs only after
        // this toolbar save.
        Launcher.toolBar(profile).commonToolRightLayout.performClick();
        Launcher.waitFor(profile::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13911112222", Steps.ext(server, 1, "cContactphone"));
    }
}
