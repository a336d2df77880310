/*
 * Drives the owner's shop screen through a whole order: first the empty cart, then two apples,
 * then bananas until the stock runs out, then self pick-up at a point with a remark. After the
 * commit, it reads user 1's newest mallOrders row for address, delivery type, remark, totals and
 * lines. It also checks that both stocks went down, that the pay screen shows the total and that
 * the cart bar resets. A second order, of a good whose discount was removed, checks that its
 * original price is charged.
 */
package app.shop;

import android.view.View;
import android.widget.EditText;

import app.module.activity.huiptactivity.HptScListActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import doorserver.Store;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: an owner browses the shop's categories and goods, fills the cart (an empty cart orders
 * nothing; a good can't go past its stock), picks self pick-up at a point and orders: the order
 * is stored with its lines and total, the stock goes down and payment opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceOrderTest {

    @Test
    public void ownerOrdersForPickUp() throws Exception {
        DoorServer server = Launcher.startServer();
        // a good sold at its original price: no discount
        server.store().first("commodities", "id", "g3").put("cDiscount", null);
        HptScListActivity shop = (HptScListActivity) Shop.open(server, "13800000001", false);
        View apple = Launcher.row(shop, "苹果");
        assertTrue(Launcher.texts(shop).toString(), Launcher.texts(shop).containsAll(List.of("推荐", "水果", "苹果")));

        // the empty cart: the bar says so and ordering opens nothing
        shop.findViewById(R.id.sendButton).performClick();
        // The cost bar is refreshed after a delay, so the test pauses before reading it. The same
        // pause follows the add taps.
        Launcher.idle(1500);
        assertEquals("未选购商品", Launcher.text(shop, R.id.costTextView));
        // No typeSelect fragment means the empty cart opened no delivery dialog.
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("typeSelect"));

        apple.findViewById(R.id.add).performClick();
        apple.findViewById(R.id.add).performClick();
        View banana = Launcher.row(shop, "香蕉");
        banana.findViewById(R.id.add).performClick();
        banana.findViewById(R.id.add).performClick();
        // The second banana tap is refused with the out-of-stock toast, so only one banana reaches
        // the cart.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        Launcher.idle(1500);
        // The bar shows the discounted total over the original total. Shop.unpaidOrder prices 3
        // apples at 15.00 against 18.00, so two apples give 10/12, and the single banana adds the
        // remaining 3.50/4.0.
        assertEquals("¥ 13.50/16.0", Launcher.text(shop, R.id.costTextView));

        shop.findViewById(R.id.sendButton).performClick();
        // The delivery dialog appears some time after the commit, so the test waits for its tag
        // before looking it up.
        Launcher.waitFor(() -> shop.getSupportFragmentManager().findFragmentByTag("typeSelect") != null);
        View dialog = Launcher.dialog(shop, "typeSelect");
        // After self pick-up is checked, the dialog lists the pick-up point, and radioButton1
        // selects it.
        dialog.findViewById(R.id.selfgetCheck).performClick();
        assertTrue(Launcher.texts(dialog).toString(), Launcher.texts(dialog).contains("南门自提点"));
        dialog.findViewById(R.id.radioButton1).performClick();
        ((EditText) dialog.findViewById(R.id.remarkEditText)).setText("下午来取");
        Launcher.save(shop, new File("target/shop-commit.png"));
        dialog.findViewById(R.id.commitView).performClick();
        Launcher.confirm();

        PayActivity pay = Launcher.next(shop, PayActivity.class);
        // Takes the last mallOrders row of user 1 as the order just placed.
        List<Map<String, Object>> orders = server.store().where("mallOrders", "cUserid", 1);
        Map<String, Object> order = orders.get(orders.size() - 1);
        // Self pick-up stores cDeliverytype "1" and an address other than the owner's unit. The
        // order in Shop.unpaidOrder, by contrast, has type "0" and the unit address.
        assertEquals("阳光花园-物业服务中心", order.get("cAddress"));
        assertEquals("1", order.get("cDeliverytype"));
        assertEquals("下午来取", order.get("cRemark"));
        assertEquals("13.5", Store.text(order.get("cActual")));
        assertEquals("16", Store.text(order.get("cOriginal")));
        assertEquals("0", order.get("cPaystate"));
        assertEquals(2, ((List<?>) order.get("commodities")).size());
        // Two apples take the apple stock from 10 to 8, and the one banana empties the banana
        // stock.
        assertEquals("8", Store.text(server.store().first("commodities", "id", "g1").get("cStock")));
        assertEquals("0", Store.text(server.store().first("commodities", "id", "g2").get("cStock")));
        Launcher.save(pay, new File("target/shop-pay.png"));
        assertTrue(Launcher.texts(pay).toString(), Launcher.texts(pay).contains("13.50"));
        // Committing the order empties the cart, so the bar shows the empty-cart text again.
        assertEquals("未选购商品", Launcher.text(shop, R.id.costTextView));

        // a good without a discount costs its original price in the total and the order
        Launcher.row(shop, "牙膏").findViewById(R.id.add).performClick();
        // g3's cDiscount was removed at the start, so the bar reads 12.0 over 12.0: the original
        // price also serves as the actual price.
        Launcher.waitFor(() -> "¥ 12.0/12.0".equals(Launcher.text(shop, R.id.costTextView)));
        shop.findViewById(R.id.sendButton).performClick();
        dialog = Launcher.dialog(shop, "typeSelect");
        dialog.findViewById(R.id.selfgetCheck).performClick();
        dialog.findViewById(R.id.radioButton1).performClick();
        dialog.findViewById(R.id.commitView).performClick();
        Launcher.confirm();
        PayActivity payPaste = Launcher.next(shop, PayActivity.class);
        // The second pay screen shows 12.00, which shows that the undiscounted price carries
        // through into the order as well.
        assertTrue(Launcher.texts(payPaste).toString(), Launcher.texts(payPaste).contains("12.00"));
    }
}
