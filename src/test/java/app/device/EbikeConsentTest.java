/*
 * Checks that the e-bike terms screen stands before the watch entry until the owner agrees. The
 * first tap on the grid entry is closed, and no agreement is stored. The second is agreed to,
 * which stores 1 under had_Authorize_ddc_kh_101 and opens the list. The third tap goes straight to
 * the list.
 */
package app.device;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqfw.ddcyjlist.DdcYjListActivity;
import app.module.dialogfragment.AuthorizeActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: the owner is asked to agree to the e-bike watch terms until agreeing once; then the list
 * opens straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class EbikeConsentTest {

    @Test
    public void consentIsAskedOnce() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.grid(main, "电瓶车看护");
        Activity declined = Launcher.next(main);
        declined.findViewById(R.id.closeButton).performClick();
        Launcher.result(main, declined);
        // Closing counts as not agreeing: the key stays unset, so the next tap must show the terms
        // again.
        assertNull(ShareDataHelper.getObject("had_Authorize_ddc_kh_101"));

        Launcher.grid(main, "电瓶车看护");
        Activity consent = Launcher.next(main);
        assertTrue(consent instanceof AuthorizeActivity);
        consent.findViewById(R.id.bottomLayout).performClick();
        Launcher.result(main, consent);
        // String.valueOf lets the stored object be a string or a number, as long as it prints as
        // 1.
        assertEquals("1", String.valueOf(ShareDataHelper.getObject("had_Authorize_ddc_kh_101")));
        Activity list = Launcher.next(main);
        assertTrue(list instanceof DdcYjListActivity);
        Launcher.waitText(list, "小绿");

        Launcher.grid(main, "电瓶车看护");
        // With the agreement stored, the activity started next is the list itself, with no terms
        // screen first.
        assertTrue(Launcher.next(main) instanceof DdcYjListActivity);
    }
}
