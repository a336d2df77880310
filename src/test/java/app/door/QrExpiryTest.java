/*
 * Sets QR_ACTIVE_TIME to 10 in siteconfig before login. It then decodes the home-screen code
 * through Launcher.qr and Launcher.decode until the code spans 20. It records that code's start,
 * waits for a code with a different start, and checks that the new one kept the same span.
 */
package app.door;

import android.widget.ImageView;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rule: the code lives QR_ACTIVE_TIME (the site's setting, here 10 s) each side of now and is made anew when it runs out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrExpiryTest {

    @Test
    public void codeIsRemadeWhenItExpires() throws Exception {
        DoorServer server = Launcher.startServer();
        server.store().first("siteconfig", "cCode", "QR_ACTIVE_TIME").put("cValue", "10");
        MainActivity main = Launcher.login(server, "13800000001", false);
        ImageView image = (ImageView) main.findViewById(R.id.qrcodeImageView);
        Launcher.waitFor(() -> {
            WdCode c = Launcher.decode(server, Launcher.qr(image));
            // A span of 10 each side of the making time gives end minus start of 20. Waiting for
            // exactly 20 also passes over any code made with another lifetime.
            return c != null && c.GetTimeEnd() - c.GetTimeStart() == 20;
        });
        long first = Launcher.decode(server, Launcher.qr(image)).GetTimeStart();
        Launcher.waitFor(() -> Launcher.decode(server, Launcher.qr(image)).GetTimeStart() != first);
        long next = Launcher.decode(server, Launcher.qr(image)).GetTimeStart();
        // A remake at least 9 s later shows that the code was kept for nearly its whole 10 s
        // rather than redrawn at once; 9 leaves one second of slack.
        assertTrue(next - first >= 9);
        assertEquals(20, Launcher.decode(server, Launcher.qr(image)).GetTimeEnd() - next);
    }
}
