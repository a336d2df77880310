package app.household;

import app.module.activity.mainactivity.MainActivity;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: an owner without care plans opens them: the stand-in answers an empty page and the code says none were found. */
@RunWith(RobolectricTestRunner.class)
public class CarePlanNoneTest {

    @Test
    public void ownerWithoutPlansIsToldSo() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000041", false);
        Launcher.grid(main, "亲情看护");
        Launcher.next(main);
        Launcher.waitToast("没有找到相关信息");
    }
}
