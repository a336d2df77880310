package app.device;

import android.app.Activity;
import android.content.Intent;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import launch.Launcher;



import static org.robolectric.Shadows.shadowOf;

/** Steps of the device tests: the e-bike list and a phone call. */
final class Screens {

    private Screens() {
    }

    /** The e-bike list from the services grid, agreeing to the terms on the way. */
    static Activity ebikes(MainActivity main) throws Exception {
        Launcher.grid(main, "电瓶车看护");
        Activity consent = Launcher.next(main);
        consent.findViewById(R.id.bottomLayout).performClick();
        Launcher.result(main, consent);
        Activity list = Launcher.next(main);
        Launcher.waitText(list, "小绿");
        return list;
    }

    /** The number of the phone call the activity started last (earlier starts are passed over). */
    static String dialled(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_CALL.equals(started.getAction()));
        if (started == null) {
            throw new AssertionError("no phone call from " + activity);
        }
        return started.getDataString();
    }
}
