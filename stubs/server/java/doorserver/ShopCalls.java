/*
 * Registers the errand-shop handlers on the server; they all read and change the same Store tables
 * in place. Overdue unpaid orders are closed lazily by expire, which the order listings and the
 * single-order lookups run first, and not by any timer.
 */
package doorserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for the errand shop (惠跑腿) and its orders: categories, goods and
 * pick-up points of a community (tables mallCategories, commodities, saleLocations; the shop of
 * a community, its delivery fee and storeroom doors in shops), placing an order (mallOrders, the
 * lines kept in the order's commodities, stock taken off), paying it (the wallet pays at once;
 * Alipay and WeChat get a payment payload and the order stays unpaid until their callback), the
 * owner's orders, and the staff's order handling: list by state, send out, finish, cancel, and the
 * storeroom door QR resource for the staff member delivering.
 *
 * Order states (cOrderstate): 0 placed (15 minutes to pay, then 6 closed), 2 accepted (paid, or
 * to be paid on delivery), 3 delivering, 1 delivered, 4 cancelled by the shop, 5 cancelled by the
 * owner. cPaystate: 0 unpaid, 1 paid.
 */
final class ShopCalls {

    /** The time an order may stay unpaid, as the app counts it down. */
    static final long PAY_WINDOW_MS = 15 * 60 * 1000;

    private static int orderSeq;

    private ShopCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("getOrgMallCategroy", call -> ok("list", live(store, "mallCategories", call.need("orgid"))));

        server.on("getOrgCommodityForHuipaotui", call -> ok("list",
                store.where("commodities", r -> Store.same(r.get("cOrgid"), call.need("orgid"))
                        && !"1".equals(Store.text(r.get("cIsdel"))) && "1".equals(Store.text(r.get("cOnsale"))))));

        server.on("owner/getOrgSaleLocation", call -> {
            String orgid = call.need("orgid");
            Map<String, Object> community = store.first("communities", "cOrgid", orgid);
            Map<String, Object> shop = store.first("shops", "cOrgid", orgid);
            if (community == null || shop == null) {
                return fail("该小区未开通惠跑腿");
            }
            return ok("list", live(store, "saleLocations", orgid), "cDeliveryfee", shop.get("cDeliveryfee"),
                    "cDeliverydesc", community.get("cDeliverydesc"), "cIsfreedelivery", community.get("cIsfreedelivery"));
        });

        server.on("orderForHuipaotui", call -> order(store, call));

        server.on("owner/pay", call -> {
            Map<String, Object> order = ownOrder(store, call);
            if ("6".equals(Store.text(order.get("cOrderstate")))) {
                return fail("超过15分钟未支付,订单已过期");
            }
            if (!"0".equals(Store.text(order.get("cOrderstate"))) && !"2".equals(Store.text(order.get("cOrderstate")))) {
                return fail("订单已取消或已完成");
            }
            if (!"0".equals(Store.text(order.get("cPaystate")))) {
                return fail("订单已支付");
            }
            String method = call.need("payMethod");
            BigDecimal amount = money(order.get("cActual"));
            order.put("cPaymethod", method);
            if ("2".equals(method)) {
                Map<String, Object> wallet = store.first("wallets", "cUserid", call.user.get("id"));
                BigDecimal balance = wallet == null ? BigDecimal.ZERO : money(wallet.get("cValue"));
                if (balance.compareTo(amount) < 0) {
                    return fail("钱包余额不足");
                }
                wallet.put("cValue", balance.subtract(amount).doubleValue());
                paid(store, Store.text(order.get("cOrdernum")));
                walletRec(store, wallet, "1", amount, order);
                return ok();
            }
            if ("0".equals(method)) {
                // The order string here has a fixed app_id and no sign field. A real Alipay
                // app-payment order string carries a signature over its parameters.
                return ok("message", "app_id=standin&biz_content={\"out_trade_no\":\"" + order.get("cOrdernum")
                        + "\",\"total_amount\":\"" + amount.toPlainString() + "\",\"subject\":\"惠跑腿订单\"}");
            }
            if ("1".equals(method)) {
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("partnerid", "standin");
                wx.put("prepayid", "wx" + order.get("cOrdernum"));
                wx.put("noncestr", Long.toHexString(System.nanoTime()));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("package", "Sign=WXPay");
                // partnerid and sign are fixed text in this stub. In WeChat Pay, sign is computed
                // over the other fields of the payment request.
                wx.put("sign", "standin");
                return ok("message", DoorServer.GSON.toJson(wx));
            }
            throw new DoorServer.Refusal(2, "参数错误:payMethod");
        });

        server.on("owner/getMyOrders", call -> {
            Map<String, Object> role = ownerRole(store, call, call.need("ownerid"));
            expire(store);
            List<Map<String, Object>> rows = store.where("mallOrders", "cCommunityuid", role.get("id"));
            return ok("page", slice(rows, call));
        });

        server.on("owner/getOrder", call -> {
            Map<String, Object> answer = ok();
            answer.putAll(ownOrder(store, call));
            return answer;
        });

        server.on("owner/cancelOrder", call -> {
            Map<String, Object> order = ownOrder(store, call);
            String state = Store.text(order.get("cOrderstate"));
            if (!"0".equals(state) && !"2".equals(state)) {
                return fail("订单配送中或已结束,不能取消");
            }
            cancel(store, order, "5");
            return ok();
        });

        server.on("owner/finishOrder", call -> {
            Map<String, Object> order = ownOrder(store, call);
            return finish(order);
        });

        server.on("communtity/getOrgOrders", call -> {
            String orgid = call.need("orgid");
            staffRole(store, call, orgid);
            expire(store);
            String status = call.str("status");
            String estateid = call.str("estateid");
            String categoryid = call.str("categoryid");
            List<Map<String, Object>> rows = store.where("mallOrders", r -> Store.same(r.get("cOrgid"), orgid)
                    && (empty(status) || Store.same(r.get("cOrderstate"), status))
                    && (empty(estateid) || Store.same(r.get("cDeliveryid"), estateid))
                    && (empty(categoryid) || Store.same(r.get("cCategoryid"), categoryid)));
            return ok("page", slice(rows, call));
        });

        server.on("communtity/getOrder", call -> {
            Map<String, Object> answer = ok();
            answer.putAll(staffOrder(store, call));
            return answer;
        });

        server.on("communtity/sendOut", call -> {
            Map<String, Object> order = staffOrder(store, call);
            Map<String, Object> staff = staffRole(store, call, Store.text(order.get("cOrgid")));
            if (!Store.same(staff.get("id"), call.need("estateid"))) {
                throw new DoorServer.Refusal(2, "参数错误:estateid");
            }
            String state = Store.text(order.get("cOrderstate"));
            if (!"0".equals(state) && !"2".equals(state)) {
                return fail("订单已被处理");
            }
            order.put("cOrderstate", "3");
            order.put("cDeliveryid", staff.get("id"));
            order.put("cDeliveryname", staff.get("cRealname"));
            order.put("cDeliveryphone", staff.get("cTel"));
            order.put("cDeliverytime", System.currentTimeMillis());
            return ok();
        });

        server.on("communtity/finishOrder", call -> {
            Map<String, Object> order = staffOrder(store, call);
            Map<String, Object> staff = staffRole(store, call, Store.text(order.get("cOrgid")));
            if (order.get("cDeliveryid") != null && !Store.same(order.get("cDeliveryid"), staff.get("id"))) {
                return fail("该订单已被其他配送员配送");
            }
            return finish(order);
        });

        server.on("communtity/cancelOrder", call -> {
            Map<String, Object> order = staffOrder(store, call);
            String state = Store.text(order.get("cOrderstate"));
            if (!"0".equals(state) && !"2".equals(state) && !"3".equals(state)) {
                return fail("订单已结束,不能取消");
            }
            cancel(store, order, "4");
            return ok();
        });

        // The storeroom door pass of a staff member while an order is out with them (rule 52).
        server.on("communtity/getStoreQrcode", call -> {
            String estateid = call.need("estateid");
            Map<String, Object> staff = store.first("estates", "id", estateid);
            if (staff == null || !Store.same(staff.get("cUserid"), call.user.get("id"))) {
                throw new DoorServer.Refusal(2, "参数错误:estateid");
            }
            boolean delivering = !store.where("mallOrders", r -> Store.same(r.get("cDeliveryid"), estateid)
                    && "3".equals(Store.text(r.get("cOrderstate")))).isEmpty();
            Map<String, Object> shop = store.first("shops", "cOrgid", staff.get("cOrgid"));
            if (!delivering || shop == null) {
                return fail("没有配送中的订单");
            }
            Map<String, Object> community = store.first("communities", "cOrgid", staff.get("cOrgid"));
            long now = System.currentTimeMillis() / 1000;
            return ok("provinceCode", community.get("provinceCode"), "cityCode", community.get("cityCode"),
                    "regionCode", community.get("regionCode"), "orgCode", community.get("orgCode"),
                    "boxuserCode", staff.get("cBoxusercode"), "communitytype", community.get("communitytype"),
                    "userType", 2, "startTime", now, "endTime", now + 200, "visitaCode", 0, "useTime", 0,
                    "codeType", 52, "doorCodes", shop.get("cStoredoorcodes"), "secretkey", community.get("secretkey"));
        });
    }

    /** orderForHuipaotui: a new order priced from the shop's goods, or (cPaymethod 9) pay on delivery. */
    private static Object order(Store store, DoorServer.Call call) {
        if ("9".equals(call.str("cPaymethod")) && !empty(call.str("cOrdernum"))) {
            Map<String, Object> order = ownOrder(store, call, call.str("cOrdernum"));
            if (!"0".equals(Store.text(order.get("cOrderstate")))) {
                return fail("订单已处理或已过期");
            }
            order.put("cPaymethod", "9");
            order.put("cOrderstate", "2");
            return ok("message", order.get("cOrdernum"));
        }
        String orgid = call.need("cOrgid");
        Map<String, Object> role = ownerRole(store, call, call.need("cCommunityuid"));
        if (!Store.same(role.get("cOrgid"), orgid)) {
            throw new DoorServer.Refusal(2, "参数错误:cOrgid");
        }
        Object lines = call.get("commodities");
        if (!(lines instanceof List) || ((List<?>) lines).isEmpty()) {
            return fail("请选择商品");
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        List<Map<String, Object>> orderLines = new ArrayList<>();
        BigDecimal original = BigDecimal.ZERO;
        BigDecimal actual = BigDecimal.ZERO;
        for (Object o : (List<?>) lines) {
            Map<?, ?> line = (Map<?, ?>) o;
            Map<String, Object> good = store.first("commodities", "id", line.get("cCommodityid"));
            int num = (int) Double.parseDouble(String.valueOf(line.get("cNum")));
            if (good == null || !Store.same(good.get("cOrgid"), orgid) || !"1".equals(Store.text(good.get("cOnsale")))) {
                return fail("商品已下架");
            }
            if (num <= 0 || num > Integer.parseInt(Store.text(good.get("cStock")))) {
                Map<String, Object> answer = fail(good.get("cName") + "库存不足");
                answer.put("good", good.get("cName"));
                answer.put("icon", good.get("cPhoto"));
                answer.put("selectecount", num);
                return answer;
            }
            BigDecimal price = good.get("cDiscount") != null ? money(good.get("cDiscount")) : money(good.get("cOriginal"));
            original = original.add(money(good.get("cOriginal")).multiply(BigDecimal.valueOf(num)));
            actual = actual.add(price.multiply(BigDecimal.valueOf(num)));
            Map<String, Object> orderLine = new LinkedHashMap<>();
            orderLine.put("cCommodityid", good.get("id"));
            orderLine.put("cName", good.get("cName"));
            orderLine.put("cNum", num);
            orderLine.put("cDiscount", price.doubleValue());
            orderLine.put("cType", "1");
            orderLines.add(orderLine);
            goods.add(good);
        }
        String deliverytype = "1".equals(call.str("cDeliverytype")) ? "1" : "0";
        BigDecimal fee = BigDecimal.ZERO;
        Map<String, Object> community = store.first("communities", "cOrgid", orgid);
        Map<String, Object> shop = store.first("shops", "cOrgid", orgid);
        if ("0".equals(deliverytype) && shop != null && !"1".equals(Store.text(community.get("cIsfreedelivery")))) {
            fee = money(shop.get("cDeliveryfee"));
        }
        for (int i = 0; i < goods.size(); i++) {
            Map<String, Object> good = goods.get(i);
            good.put("cStock", Integer.parseInt(Store.text(good.get("cStock"))) - ((Integer) orderLines.get(i).get("cNum")));
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("cOrdernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq));
        order.put("cOrgid", orgid);
        order.put("cCommunityuid", role.get("id"));
        order.put("cUserid", call.user.get("id"));
        for (String key : new String[]{"cUsername", "cUsertype", "cAdminphone", "cAddress", "cPeriod", "cRemark",
                "cCategoryid", "cCategoryname", "hVersion"}) {
            order.put(key, call.get(key));
        }
        order.put("cType", "5");
        order.put("cDeliverytype", deliverytype);
        order.put("cDeliveryfee", fee.doubleValue());
        order.put("cOriginal", original.doubleValue());
        order.put("cActual", actual.add(fee).doubleValue());
        order.put("cPaystate", "0");
        order.put("cOrderstate", "0");
        order.put("cCreatetime", System.currentTimeMillis());
        order.put("commodities", orderLines);
        store.insert("mallOrders", order);
        return ok("message", order.get("cOrdernum"));
    }

    /**
     * Marks a placed order paid by the method owner/pay recorded (the wallet here; Alipay or WeChat
     * when their payment callback reports it): the shop accepts it. False when there is no such
     * unpaid order.
     */
    static boolean paid(Store store, String ordernum) {
        Map<String, Object> order = store.first("mallOrders", "cOrdernum", ordernum);
        if (order == null || !"0".equals(Store.text(order.get("cPaystate")))) {
            return false;
        }
        order.put("cPaystate", "1");
        order.put("cPaytime", System.currentTimeMillis());
        if ("0".equals(Store.text(order.get("cOrderstate")))) {
            order.put("cOrderstate", "2");
        }
        return true;
    }

    /** Closes the orders left unpaid past the pay window (state 6) and puts their goods back. */
    private static void expire(Store store) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> order : store.where("mallOrders", r -> "0".equals(Store.text(r.get("cOrderstate")))
                && "0".equals(Store.text(r.get("cPaystate"))))) {
            if (now - Long.parseLong(Store.text(order.get("cCreatetime"))) > PAY_WINDOW_MS) {
                cancel(store, order, "6");
            }
        }
    }

    private static Object finish(Map<String, Object> order) {
        if (!"3".equals(Store.text(order.get("cOrderstate")))) {
            return fail("订单未在配送中");
        }
        order.put("cOrderstate", "1");
        order.put("cFinishtime", System.currentTimeMillis());
        return ok();
    }

    /** Cancels an order: the goods go back into stock and a wallet payment back into the wallet. */
    private static void cancel(Store store, Map<String, Object> order, String state) {
        order.put("cOrderstate", state);
        for (Object o : (List<?>) order.get("commodities")) {
            Map<?, ?> line = (Map<?, ?>) o;
            Map<String, Object> good = store.first("commodities", "id", line.get("cCommodityid"));
            if (good != null) {
                good.put("cStock", Integer.parseInt(Store.text(good.get("cStock"))) + Integer.parseInt(Store.text(line.get("cNum"))));
            }
        }
        if ("1".equals(Store.text(order.get("cPaystate"))) && "2".equals(Store.text(order.get("cPaymethod")))) {
            Map<String, Object> wallet = store.first("wallets", "cUserid", order.get("cUserid"));
            wallet.put("cValue", money(wallet.get("cValue")).add(money(order.get("cActual"))).doubleValue());
            walletRec(store, wallet, "4", money(order.get("cActual")), order);
        }
    }

    /** A wallet bill as PayCalls keeps them (walletRecs; cType 1 spending, 4 refund). */
    private static void walletRec(Store store, Map<String, Object> wallet, String type, BigDecimal amount, Map<String, Object> order) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("cWalletid", Store.text(wallet.get("id")));
        rec.put("cWallettype", "0");
        rec.put("cUserid", wallet.get("cUserid"));
        rec.put("cValue", amount.doubleValue());
        rec.put("cAfter", money(wallet.get("cValue")).doubleValue());
        rec.put("cType", type);
        rec.put("cPaymethod", "2");
        rec.put("cState", "1");
        rec.put("cOrdernum", order.get("cOrdernum"));
        rec.put("cName", "惠跑腿订单");
        rec.put("cRemark", "惠跑腿订单");
        rec.put("cTranstime", System.currentTimeMillis());
        store.insert("walletRecs", rec);
        rec.put("id", "wr" + rec.get("id"));
    }

    private static Map<String, Object> ownOrder(Store store, DoorServer.Call call) {
        return ownOrder(store, call, call.need("ordernum"));
    }

    /** The caller's own order by its number. */
    private static Map<String, Object> ownOrder(Store store, DoorServer.Call call, String ordernum) {
        expire(store);
        Map<String, Object> order = store.first("mallOrders", "cOrdernum", ordernum);
        if (order == null || !Store.same(order.get("cUserid"), call.user.get("id"))) {
            throw new DoorServer.Refusal(2, "参数错误:没有该订单");
        }
        return order;
    }

    /** An order of a community where the caller is staff. */
    private static Map<String, Object> staffOrder(Store store, DoorServer.Call call) {
        expire(store);
        Map<String, Object> order = store.first("mallOrders", "cOrdernum", call.need("ordernum"));
        if (order == null) {
            throw new DoorServer.Refusal(2, "参数错误:没有该订单");
        }
        staffRole(store, call, Store.text(order.get("cOrgid")));
        return order;
    }

    /** The caller's owner or renter role with that id. */
    private static Map<String, Object> ownerRole(Store store, DoorServer.Call call, String roleId) {
        for (String table : new String[]{"owners", "renters"}) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    /** The caller's staff role in the community. */
    private static Map<String, Object> staffRole(Store store, DoorServer.Call call, String orgid) {
        List<Map<String, Object>> roles = store.where("estates", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                && Store.same(r.get("cOrgid"), orgid));
        if (roles.isEmpty()) {
            throw new DoorServer.Refusal(2, "参数错误:不是该小区的物业人员");
        }
        return roles.get(0);
    }

    /** Rows of a community that are not deleted. */
    private static List<Map<String, Object>> live(Store store, String table, String orgid) {
        return store.where(table, r -> Store.same(r.get("cOrgid"), orgid) && !"1".equals(Store.text(r.get("cIsdel"))));
    }

    /** Newest first; the app sends pageIndex as the number of rows it already holds. */
    private static Map<String, Object> slice(List<Map<String, Object>> rows, DoorServer.Call call) {
        rows = new ArrayList<>(rows);
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Long.parseLong(Store.text(r.get("cCreatetime")))).reversed());
        int from = Math.min(rows.size(), Math.max(0, call.num("pageIndex", 0)));
        int size = call.num("pageSize", 20);
        Map<String, Object> page = DoorServer.page(rows.subList(from, Math.min(rows.size(), from + size)), 0, 0);
        page.put("pageIndex", call.num("pageIndex", 0));
        page.put("pageSize", size);
        page.put("totalCount", rows.size());
        return page;
    }

    private static BigDecimal money(Object v) {
        return v == null ? BigDecimal.ZERO : new BigDecimal(Store.text(v)).setScale(2, RoundingMode.HALF_UP);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
