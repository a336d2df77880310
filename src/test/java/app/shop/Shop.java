package app.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import apphelper.ctrlrecylerview.ExRecyclerView;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import doorserver.DoorServer;
import launch.Launcher;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the shop's screens shared by the shop tests. */
final class Shop {

    private Shop() {
    }

    /** Logs in and opens the main screen's 惠跑腿 button: the shop for an owner, order handling for staff. */
    static Activity open(DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = Launcher.login(server, phone, "123456", staff);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        Launcher.idle(1000);
        main.findViewById(R.id.buttonyckm).performClick();
        return Launcher.next(main);
    }

    /** The row of the list (an ExRecyclerView by id) that shows the text, scrolled into view once it is there. */
    static View row(Activity activity, int listId, String text) throws InterruptedException {
        return row(((ExRecyclerView) activity.findViewById(listId)).getRecyclerView(), text);
    }

    /** The row of a shown list on the screen that shows the text (lists without an id). */
    static View row(Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        Launcher.waitFor(() -> {
            for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
                if (list.isShown() && (found[0] = find(list, text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static View row(RecyclerView recycler, String text) throws InterruptedException {
        View[] found = new View[1];
        Launcher.waitFor(() -> (found[0] = find(recycler, text)) != null);
        return found[0];
    }

    private static View find(RecyclerView recycler, String text) {
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            Launcher.idle(10);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).stream().anyMatch(t -> t.contains(text))) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the shown text view with exactly that text, or its nearest clickable parent. */
    static void click(View root, String text) {
        View view = shown(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Launcher.idle(300);
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the QR code the image view shows. */
    static String qr(View imageView) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Puts a fresh unpaid order of the owner 张伟 into the stand-in: 3 apples taken from stock, 15.00. */
    static String unpaidOrder(DoorServer server) {
        Map<String, Object> apple = server.store().first("commodities", "id", "g1");
        apple.put("cStock", 7);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("cCommodityid", "g1");
        line.put("cName", "苹果");
        line.put("cNum", 3);
        line.put("cDiscount", 5.0);
        line.put("cType", "1");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("cOrdernum", "202501010800000009");
        order.put("cOrgid", "1001");
        order.put("cCommunityuid", 101);
        order.put("cUserid", 1);
        order.put("cUsername", "张伟(13800000001)");
        order.put("cAddress", "1栋-1单元-101");
        order.put("cDeliverytype", "0");
        order.put("cDeliveryfee", 0.0);
        order.put("cOriginal", 18.0);
        order.put("cActual", 15.0);
        order.put("cPaystate", "0");
        order.put("cOrderstate", "0");
        order.put("cCreatetime", System.currentTimeMillis() - 60000);
        order.put("commodities", new ArrayList<>(List.of(line)));
        server.store().insert("mallOrders", order);
        return "202501010800000009";
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The view of the dialog fragment shown under the tag. */
    static View dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** The next screen of the type started from the activity, once it is; other started intents are passed over. */
    static Activity next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Launcher.waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(from).peekNextStartedActivity()) != null
                    && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
            }
            return intent != null;
        });
        return Launcher.next(from);
    }

    /** Hands the result of the finished screen back to the screen that started it for a result. */
    static void result(Activity caller, Activity called) {
        Intent asked;
        do {
            asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        } while (asked.getComponent() == null || !called.getClass().getName().equals(asked.getComponent().getClassName()));
        shadowOf(caller).receiveResult(asked, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        Launcher.idle(300);
    }

    /** Presses the positive button of the alert dialog shown last and lets the reply arrive. */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle(300);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the text view. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stored order by its number. */
    static Map<String, Object> order(DoorServer server, String ordernum) {
        return server.store().first("mallOrders", "cOrdernum", ordernum);
    }
}
