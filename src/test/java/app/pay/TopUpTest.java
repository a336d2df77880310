package app.pay;

import android.app.Activity;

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
        MainActivity main = Pay.login(server, "13800000001");
        Activity wallet = Pay.openWallet(main);
        wallet.findViewById(R.id.czLayout).performClick();
        Activity amount = Launcher.next(wallet);
        Pay.type(amount, R.id.editText, "50");
        amount.findViewById(R.id.button).performClick();
        Activity way = Launcher.next(amount);
        assertTrue(way instanceof SpChongzTypeActivity);
        assertTrue(Launcher.texts(way).contains("50"));

        way.findViewById(R.id.button).performClick();
        Pay.confirm();
        Pay.waitToast("支付未完成");
        way.findViewById(R.id.wxPayLayout).performClick();
        way.findViewById(R.id.button).performClick();
        Pay.confirm();
        Pay.waitToast("您还未安装微信客户端，无法使用微信支付");

        assertEquals("0/0 1/0", Pay.orders(server));
        assertEquals(100.0, Pay.balance(server, 1), 0.001);
    }
}
