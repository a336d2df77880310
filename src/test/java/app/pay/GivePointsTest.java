/*
 * Drives the give-points flow under Robolectric: from the menu's 我的积分 to the give screen, where
 * 张建国 is picked on a family picker, an amount is typed and the gift is confirmed. The outcome is
 * then checked on the owners table of the DoorServer store.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.ScoreExchargeFamillyActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner gives points to a family member at the community's rate: both balances change. */
@RunWith(RobolectricTestRunner.class)
public class GivePointsTest {

    @Test
    public void givesPointsToFamily() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.menu(main, "我的积分");
        Activity points = Launcher.next(main);
        points.findViewById(R.id.exchangeTextView).performClick();
        Activity give = Launcher.next(points);
        Launcher.waitText(give, "温馨提示:转赠比例80%");

        give.findViewById(R.id.selectFamillyLayout).performClick();
        Activity family = Launcher.next(give);
        assertTrue(family instanceof ScoreExchargeFamillyActivity);
        Launcher.waitText(family, "张建国");
        Launcher.click(family, "张建国");
        // The give screen must have the chosen member before the amount is typed, since the
        // preview line asserted next names them.
        Launcher.result(give, family);
        Launcher.type(give, R.id.scoreEditText, "50");
        // At the 80% rate shown on the give screen, 50 points given become 50 × 0.8 = 40 received.
        assertTrue(Launcher.texts(give).contains("张建国将收到40积分"));
        give.findViewById(R.id.button).performClick();
        Launcher.confirm();

        Launcher.waitToast("赠送成功");
        // Owner 101 gives and owner 102 receives; the 40 on 102 matches the preview.
        assertEquals(70L, ((Number) server.store().first("owners", "id", 101).get("cCredit")).longValue());
        assertEquals(40L, ((Number) server.store().first("owners", "id", 102).get("cCredit")).longValue());
    }
}
