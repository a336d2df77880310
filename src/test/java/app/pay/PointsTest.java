/*
 * Checks that the points screen shows a balance written to the store after login, and that the
 * history screen lists the seeded entries.
 */
package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.yzpage.ScoreManageActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job: 我的积分 (my points) shows the balance from the stand-in, and 积分明细 the history, gains with a plus. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void showsBalanceAndHistory() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        // The credit is changed after the login, so the 135 awaited below can only come from a
        // read made after it.
        server.store().first("owners", "id", 101).put("cCredit", 135);
        Launcher.menu(main, "我的积分");
        Activity points = Launcher.next(main);
        assertTrue(points instanceof ScoreManageActivity);
        Launcher.waitText(points, "135");

        points.findViewById(R.id.scoreDetailLayout).performClick();
        Activity history = Launcher.next(points);
        Launcher.waitText(history, "签到奖励");
        List<String> texts = Launcher.texts(history);
        // Gains show with a plus and two spaces, as in "+  20"; on failure the message lists every
        // text on the screen.
        assertTrue(texts.toString(), texts.contains("注册奖励") && texts.contains("+  20") && texts.contains("+  100"));
    }
}
