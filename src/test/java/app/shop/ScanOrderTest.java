package app.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.data.MemData;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.MyCaptureActivity;
import apphelper.qrcode.QRCodeScanActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: scanning an order's pick-up code (HPTDD_) with the main screen's scan button opens that order's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanOrderTest {

    @Test
    public void scanOpensOrderDetail() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.imageTitleLayout0).performClick();

        // the camera stand-in reads the picture handed to it as the intent's data
        File picture = File.createTempFile("hptdd", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeScanActivity.createImage("HPTDD_202401010900000001", 400, 400, null, 40, 40)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity capture = Robolectric.buildActivity(MyCaptureActivity.class, new Intent(scan).setData(Uri.fromFile(picture)))
                .setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        HuiptFeeDetailActivity detail = (HuiptFeeDetailActivity) Shop.next(main, HuiptFeeDetailActivity.class);
        Launcher.waitFor(() -> Launcher.texts(detail).contains("202401010900000001"));
        Launcher.save(detail, new File("target/shop-scan-detail.png"));
        assertTrue(Launcher.texts(detail).contains("已接单"));
    }
}
