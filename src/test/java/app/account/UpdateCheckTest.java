package app.account;

import app.module.activity.mainactivity.MainActivity;
import applictioncontext.AppContext;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Job: check for updates from the menu (getSiteconfig FILESITE, then version). With the
 * server-address setting on (My_Data_Key "test") the code itself skips the version call, so even
 * a newer version on the server is not offered and nothing is downloaded or installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void testBuildOffersNoUpdate() throws Exception {
        DoorServer server = Launcher.startServer();
        synchronized (server.store()) {
            Map<String, Object> newer = new LinkedHashMap<>();
            newer.put("cAppid", "1");
            newer.put("cVersion", "2.0");
            newer.put("cInuse", "1");
            newer.put("cDownurl", "smartdoor-2.0.apk");
            server.store().insert("versions", newer);
        }
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        ShareDataHelper.setObject("FILESITE", null);
        Launcher.menu(main, "检查新版本");
        Launcher.waitFor(() -> ShareDataHelper.getObject("FILESITE") != null);
        Launcher.idle(2000);
        assertEquals(server.fileUrl(""), ShareDataHelper.getObject("FILESITE"));
        assertFalse(AppContext.getInstance().hasNewVersion());
        assertNull(AppContext.getInstance().versionAlertDialog);
    }
}
