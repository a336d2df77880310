package app.info;

import android.support.v7.widget.RecyclerView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqggpage.SqggActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;
import net.valteren.dbafinal.helper.ShareDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: after logging in the pop-up shows the community's ad and survey; the survey opens its
 * questionnaire; the ad (rule "0", once a day) is not shown again on a restart the same day, the
 * survey is. The ads are put in the stand-in here, not in its seed: a pop-up would cover the main
 * screen of every other test.
 */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {

    @Test
    public void adShowsOncePerDaySurveyEveryTime() throws Exception {
        DoorServer server = Launcher.startServer();
        server.store().insert("alerts", DoorServer.GSON.fromJson("{id:'ad1', cOrgid:'1001', cRule:'0', cType:'1', cName:'年货节',"
                + " media:[{cUrl:'', cLink:'http://shop.example/newyear'}]}", Map.class));
        server.store().insert("alerts", DoorServer.GSON.fromJson("{id:'sv1', cOrgid:'1001', cRule:'2', cType:'3',"
                + " cQuestionid:'q7', cName:'物业满意度调查'}", Map.class));

        MainActivity main = Launcher.login(server, "13800000001", false);
        RecyclerView pages = popup(main);
        assertEquals(2, Info.rows(pages));
        assertTrue(ShareDataHelper.getObject("ad1") instanceof Long);

        Info.row(pages, 1).findViewById(R.id.button).performClick();
        SqggActivity survey = Launcher.next(main, SqggActivity.class);
        assertEquals("http://survey.example/transfer/survey/question?qid=q7&uid=101&source=0&utype=0",
                shadowOf(survey.sqggWebView).getLastLoadedUrl());
        assertTrue(Launcher.texts(survey).contains("物业满意度调查"));
        survey.finish();

        Info.row(pages, 0).findViewById(R.id.closebutton).performClick();
        Launcher.idle(300);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("popfg"));
        main.finish();

        assertEquals(1, Info.rows(popup(Launcher.restart())));
    }

    /** The pages of the pop-up once it is on screen. */
    private static RecyclerView popup(MainActivity main) throws InterruptedException {
        return (RecyclerView) Launcher.dialog(main, "popfg").findViewById(R.id.recyclerView);
    }
}
