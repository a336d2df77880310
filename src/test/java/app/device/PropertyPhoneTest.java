package app.device;

import android.Manifest;

import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: in a community without in-app calls (edition 1) the butler entry phones the property office. */
@RunWith(RobolectricTestRunner.class)
public class PropertyPhoneTest {

    @Test
    public void dialsTheOfficeNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DoorServer server = Launcher.startServer();
        server.store().first("communities", "cOrgid", "1001").put("cEdition", "1");
        server.store().first("estateInfos", "cOrgid", "1001").put("cTel", "010-66668888");
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.grid(main, "物业管家");
        Launcher.waitDialog("是否要拨打010-66668888此号码？");
        Launcher.confirm();
        assertEquals("tel:010-66668888", Screens.dialled(main));

        // the office changes its number: the next use still offers the stored one and stores the
        // new reply, a later use dials the new number
        server.store().first("estateInfos", "cOrgid", "1001").put("cTel", "010-12345678");
        Launcher.grid(main, "物业管家");
        Launcher.settle();
        Launcher.confirm();
        Screens.dialled(main);
        Launcher.grid(main, "物业管家");
        Launcher.waitDialog("是否要拨打010-12345678此号码？");
        Launcher.confirm();
        assertEquals("tel:010-12345678", Screens.dialled(main));
    }
}
