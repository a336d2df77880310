package app.visit;

import android.app.Activity;

import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import java.lang.reflect.Field;

/** Steps the visitor tests share: open the visitor screens, read a pass. */
final class VisitScreens {

    private VisitScreens() {
    }

    /** The screen that the main screen's button (访客预约 or 开门记录) opens. */
    static Activity open(Activity main, int mainButton) throws InterruptedException {
        main.findViewById(mainButton).performClick();
        return Launcher.next(main);
    }

    static Activity openVisits(DoorServer server) throws Exception {
        return open(Launcher.login(server, "13800000001", false), R.id.buttonfkyy);
    }

    /** Waits for the pass screen's QR content (FkMsgActivity keeps it for sharing) and returns it. */
    static String passCode(Activity pass) throws Exception {
        Field field = pass.getClass().getDeclaredField("qrCodeContentCache");
        field.setAccessible(true);
        Launcher.waitFor(() -> {
            try {
                return field.get(pass) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (String) field.get(pass);
    }
}
