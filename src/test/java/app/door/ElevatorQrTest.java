/*
 * Logs in as a staff account, opens the 智能梯空管理 entry on the home grid and decodes the QR shown on
 * the MyQrcodeActivity that follows, through Door.waitCode. The prompt text shows that the screen
 * is in elevator mode. The decoded rule, user ID and door list are then pinned, with the elevator
 * slot after the three doors.
 */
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

/** Job: staff open 智能梯空管理 and get the elevator QR: rule 52, the doors and the elevator slot 0xFF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElevatorQrTest {

    @Test
    public void staffGetsElevatorCode() throws Exception {
        DoorServer server = Launcher.startServer();
        // Passing true here, where the owner logins pass false, gives the staff session that this
        // grid entry belongs to.
        MainActivity main = Launcher.login(server, "13800000002", true);
        Door.drain(main);
        Launcher.grid(main, "智能梯空管理");
        MyQrcodeActivity qr = (MyQrcodeActivity) Launcher.next(main);
        assertTrue(Launcher.texts(qr).contains("请将二维码对准梯控设备扫描区"));
        WdCode code = Door.waitCode(server, (ImageView) qr.findViewById(R.id.qrcodeImageView));
        assertEquals(52, code.GetEncodeRule());
        assertEquals(9001, code.GetUserID());
        // Door.doors yields Longs, so the slot is written 0xFFL; a boxed Integer 0xFF would never
        // equal a Long.
        assertEquals(Arrays.asList(1L, 2L, 3L, 0xFFL), Door.doors(code));
    }
}
