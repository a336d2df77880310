package app.shop;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Steps of the shop tests: the shop's screen and the stand-in's orders. */
final class Shop {

    private Shop() {
    }

    /** Logs in and opens the main screen's 惠跑腿 button: the shop for an owner, order handling for staff. */
    static Activity open(DoorServer server, String phone, boolean staff) throws Exception {
        MainActivity main = Launcher.login(server, phone, staff);
        main.findViewById(R.id.buttonyckm).performClick();
        return Launcher.next(main);
    }

    /** The owner's pay screen of the unpaid order (put in the stand-in first): 惠跑腿, 我的订单, the order row's 支付. */
    static PayActivity payScreen(DoorServer server) throws Exception {
        Activity shop = open(server, "13800000001", false);
        Launcher.click(shop, "我的订单");
        Launcher.row(shop, "价格：15.00元").findViewById(R.id.pjButton).performClick();
        return Launcher.next(shop, PayActivity.class);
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

    /** The stored order by its number. */
    static Map<String, Object> order(DoorServer server, String ordernum) {
        return server.store().first("mallOrders", "cOrdernum", ordernum);
    }
}
