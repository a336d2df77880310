/*
 * Tries a wallet top-up by Alipay and then by WeChat and checks that both fail without moving
 * money. A private helper feeds the amount field the way a soft keyboard would, to test its input
 * handling.
 */
package app.pay;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpChongzTypeActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a top-up by Alipay or WeChat makes an order, but the billing stand-ins answer unpaid: the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Test
    public void topUpStaysUnpaid() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity form = Pay.topUpForm(main);
        // Typed key by key, "1.2." must end as "1.2": the field drops the second decimal point.
        keyboard(form.findViewById(R.id.editText), "1.2.");
        assertEquals("1.2", Launcher.text(form, R.id.editText));
        Activity way = Pay.topUp(form, "50");
        assertTrue(way instanceof SpChongzTypeActivity);
        assertTrue(Launcher.texts(way).contains("50"));

        // Alipay is the way chosen at first; its unpaid answer gives the toast 支付未完成.
        way.findViewById(R.id.button).performClick();
        Launcher.confirm();
        Launcher.waitToast("支付未完成");
        way.findViewById(R.id.wxPayLayout).performClick();
        way.findViewById(R.id.button).performClick();
        Launcher.confirm();
        Launcher.waitToast("您还未安装微信客户端，无法使用微信支付");

        // Two orders, one per attempt in the order tried, both unpaid: method 0 first, then method
        // 1 for WeChat.
        assertEquals("0/0 1/0", Pay.orders(server));
        // The balance stays at the 100 it had, since neither attempt was paid.
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }

    /** Types the text into the field key by key as a soft keyboard does: each key composed, then committed. */
    private static void keyboard(EditText field, String text) {
        // Composing each char and then finishing it makes every char a separate commit through the
        // field's input connection.
        InputConnection keys = field.onCreateInputConnection(new EditorInfo());
        for (char key : text.toCharArray()) {
            keys.setComposingText(String.valueOf(key), 1);
            keys.finishComposingText();
        }
    }
}
