/*
 * Logs in account 13800000041, which is listed in two communities, opens the list from the toolbar
 * title, picks the rented unit and confirms. It then checks the in-memory owner record (id 241,
 * userType 1), a stored QR resource entry and the first entry of the persisted user cache.
 */
package app.account;

import android.app.Activity;

import app.data.MemData;
import app.data.MemDataCacheHelper;
import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: switch community and role (UserChangeListActivity, listOwnerCommunitysByUserID, then
 * getQrcodeResource and listMyUnit): an owner in 阳光花园 who rents in 翠湖苑 picks the latter;
 * the main screen shows it and the stored account keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCommunityTest {

    @Test
    public void ownerSwitchesToRentedCommunity() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000041", "123456", false);
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        Launcher.toolBar(main).leftTitleExtraTextView.performClick();
        Activity list = Launcher.next(main);
        // The list entries load from the server after the screen opens, so the test waits for the
        // rented entry before reading the others.
        Launcher.waitFor(() -> Launcher.texts(list).contains("翠湖苑--3栋1单元801(租)"));
        assertTrue(Launcher.texts(list).contains("阳光花园--1栋2单元202"));

        Launcher.click(list, "翠湖苑--3栋1单元801(租)");
        Launcher.toolBar(list).commonToolRightLayout.performClick();
        // Confirming returns to the main screen, which changes its text only after the switch
        // calls complete.
        Launcher.waitFor(() -> Launcher.texts(main).contains("翠湖苑"));
        assertEquals(241, MemData.getInstance().getTblOwner().getId());
        assertEquals(1, MemData.getInstance().getTblOwner().userType);
        // The QR resource is stored in the background after the switch, so the test waits for its
        // key rather than checking it at once.
        Launcher.waitFor(() -> ShareDataHelper.getObject("QrcodeResource1088241") != null);
        @SuppressWarnings("unchecked")
        List<MemDataCacheHelper> cached = (List<MemDataCacheHelper>) ShareDataHelper.getObject("key_cache_users");
        // The first cached account must carry the new owner id, which is what keeps the switch in
        // storage.
        assertEquals(241, cached.get(0).tblOwner.getId());
    }
}
