package app.door;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.opendooractivity.OpenDoorActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import doorserver.DoorServer;
import launch.Launcher;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the door tests: log in, read the QR a view shows and decode it as a door reader would. */
final class Door {

    private Door() {
    }

    /** Logs in and waits until the main screen has the user's community. */
    static MainActivity login(DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = Launcher.login(server, phone, "123456", staff);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        Launcher.idle(3000);
        return main;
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

    /** Back on the main screen: Android paused it under the screens opened from it and now resumes it. */
    static void backHome(MainActivity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Launcher.idle(300);
    }

    /** Clicks the visible view showing the text, or its nearest clickable parent. */
    static void click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the QR code the bitmap shows, or null when it holds none. */
    static String scan(Bitmap bm) {
        if (bm == null || bm.isRecycled()) {
            return null;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    static String scan(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? scan(((BitmapDrawable) d).getBitmap()) : null;
    }

    /** The door code the text holds, decoded with the community's key; null when it is none. */
    static WdCode decode(DoorServer server, String text) {
        if (text == null) {
            return null;
        }
        WdCode code = new WdCode();
        code.SetEnCodeKey((String) server.store().first("communities", "cOrgid", "1001").get("secretkey"));
        return code.Decode(text) == 1 ? code : null;
    }

    /** Waits until the view shows a door QR code and decodes it. */
    static WdCode waitCode(DoorServer server, ImageView view) throws InterruptedException {
        Launcher.waitFor(() -> decode(server, scan(view)) != null);
        return decode(server, scan(view));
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
