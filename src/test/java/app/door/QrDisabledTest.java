/*
 * Sets owner 101 to state "3" in the server store before login, then checks the home screen.
 * qrcodeDisableView becomes visible, and qrcodeImageView holds the qrcode_test1 mipmap, which
 * Launcher.qr returns null for.
 */
package app.door;

import android.view.View;
import android.widget.ImageView;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rule: an owner whose account state is not "1" (here frozen) gets the disabled picture instead of a code. */
@RunWith(RobolectricTestRunner.class)
public class QrDisabledTest {

    @Test
    public void frozenAccountShowsDisabledPicture() throws Exception {
        DoorServer server = Launcher.startServer();
        // Written before login, so the state the app reads at sign-in is already "3".
        server.store().first("owners", "id", 101).put("cState", "3");
        MainActivity main = Launcher.login(server, "13800000001", false);
        View disabled = main.findViewById(R.id.qrcodeDisableView);
        Launcher.waitFor(() -> disabled.getVisibility() == View.VISIBLE);
        ImageView image = (ImageView) main.findViewById(R.id.qrcodeImageView);
        // getCreatedFromResId ties the drawable to the resource it was loaded from, not to a
        // bitmap made at run time.
        assertEquals(R.mipmap.qrcode_test1, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(Launcher.qr(image));
    }
}
