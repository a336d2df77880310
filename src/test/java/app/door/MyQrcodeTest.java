package app.door;

import android.widget.ImageView;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.myqrcodeactivity.MyQrcodeActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the owner's access QR, made offline from the server's resource, on the home screen and on
 * My QR; it decodes to the owner's user code, community and doors, lives QR_ACTIVE_TIME each side
 * of now, and a refresh asks the server again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrcodeTest {

    @Test
    public void qrDecodesToServerDataAndRefreshes() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        WdCode home = Door.waitCode(server, (ImageView) main.findViewById(R.id.qrcodeImageView));
        assertEquals(51, home.GetEncodeRule());
        assertEquals(5001, home.GetUserID());
        assertEquals(1001, home.GetCommunity());
        assertEquals(Arrays.asList(1L, 2L, 3L), Door.doors(home));
        assertEquals(2 * 240, home.GetTimeEnd() - home.GetTimeStart());

        Door.drain(main);
        main.findViewById(R.id.tabOpenDoorLayout).performClick();
        MyQrcodeActivity qr = (MyQrcodeActivity) Launcher.next(main);
        ImageView image = (ImageView) qr.findViewById(R.id.qrcodeImageView);
        assertEquals(Arrays.asList(1L, 2L, 3L), Door.doors(Door.waitCode(server, image)));
        assertTrue(Launcher.texts(qr).toString(), Launcher.texts(qr).stream().anyMatch(t -> t.matches("2\\d\\d秒后更新")));

        // The owner no longer has the house in unit 2: a refresh gets the doors anew.
        server.store().first("owners", "id", 101).put("houseIds", Arrays.asList("h101"));
        qr.findViewById(R.id.qrcodeRefreshLayout).performClick();
        Launcher.waitFor(() -> Arrays.asList(1L, 2L).equals(Door.doors(Launcher.decode(server, Launcher.qr(image)))));
    }
}
