package app.door;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.module.activity.fkpage.FkListTabActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.opendooractivity.OpenDoorActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.truba.touchgallery.testsactivity.GalleryActivity;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Job: after a remote opening, the home screen's 开门记录 lists it, and its snapshot opens in the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorRecordsTest {

    @Test
    public void openingIsListedWithItsSnapshot() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        OpenDoorActivity open = Door.openDoorScreen(main);
        open.findViewById(R.id.kmImageViewClickLayout).performClick();
        Launcher.waitFor(() -> !server.store().where("visitrecs", "cDoorid", "d2").isEmpty());
        // The door's camera took two snapshots of the opening (the gallery then shows its dots).
        Map<String, Object> rec = server.store().first("visitrecs", "cDoorid", "d2");
        Launcher.waitFor(() -> rec.get("cPhoto") != null);
        rec.put("cPhoto", rec.get("cPhoto") + ";" + rec.get("cPhoto"));

        // Back on the main screen: Android paused it under the screens opened from it and now resumes it.
        Launcher.controller(main).pause().resume();
        Door.drain(main);
        main.findViewById(R.id.buttonsqfw).performClick();
        FkListTabActivity records = (FkListTabActivity) Launcher.next(main);
        Launcher.waitFor(() -> Launcher.texts(records).contains("远程开门"));
        Launcher.click(records.getWindow().getDecorView(), "远程开门");
        GalleryActivity gallery = (GalleryActivity) Launcher.next(records);
        Launcher.waitFor(() -> snapshot(gallery.getWindow().getDecorView()));

        // Home and back again: the gallery is stopped, started again and still draws.
        Launcher.controller(gallery).pause().stop().restart().resume();
        View screen = gallery.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(snapshot(screen));
    }

    /** Whether the view shows the door camera's 160×120 picture. */
    private static boolean snapshot(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable d = (BitmapDrawable) ((ImageView) view).getDrawable();
            if (d.getBitmap() != null && d.getBitmap().getWidth() == 160 && d.getBitmap().getHeight() == 120) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snapshot(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
