package app.door;

import android.app.Activity;
import android.widget.ImageView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.opendooractivity.OpenDoorActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import doorserver.DoorServer;
import launch.Launcher;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the door tests: the remote-opening screen and the door QR codes the screens show. */
final class Door {

    private Door() {
    }

    /** Forgets the activities the screen started so far, so that Launcher.next builds the one started next. */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** From the main screen's 开门 tab to My QR and its open button: the remote-opening screen with its doors loaded. */
    static OpenDoorActivity openDoorScreen(MainActivity main) throws InterruptedException {
        drain(main);
        main.findViewById(R.id.tabOpenDoorLayout).performClick();
        Activity qr = Launcher.next(main);
        qr.findViewById(R.id.openDoorButton).performClick();
        OpenDoorActivity open = (OpenDoorActivity) Launcher.next(qr);
        Launcher.waitFor(() -> Launcher.texts(open).contains("1栋1\n单元门"));
        return open;
    }

    /** Waits until the view shows a door QR code and decodes it. */
    static WdCode waitCode(DoorServer server, ImageView view) throws InterruptedException {
        Launcher.waitFor(() -> Launcher.decode(server, Launcher.qr(view)) != null);
        return Launcher.decode(server, Launcher.qr(view));
    }

    /** The door codes in the code's slots, without the slot index in bits 24 and up. */
    static List<Long> doors(WdCode code) {
        List<Long> out = new ArrayList<>();
        for (int i = 0; code != null && i < code.GetDoorNum(); i++) {
            out.add(code.GetDoor(i) & 0xFFFFFFL);
        }
        return out;
    }
}
