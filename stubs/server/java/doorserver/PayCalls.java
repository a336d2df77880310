package doorserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for property fees, payment, wallet and points.
 *
 * Tables (seed-pay.json): propertyFees (TDoorPropertyFee rows, one per house and period; cIspay
 * "0"/"1"), wallets (seed.json: cUserid, cValue, cPaypass = the pay password's MD5 or ""),
 * walletCodes (a user's wallet code that others scan), walletRecs (TDoorWalletRec rows: cType 0
 * income, 1 spending, 2 transfer in, 3 transfer out, 4 refund, 5 top-up, 6 withdrawal), orders
 * (payment orders: "fee", "wallet" top-up or "transfer"; cPaystate "0"/"1"), verifyCodes (SMS codes
 * sent to a logged-in user, by phone: verifyOL, ckeckVefiry; the account screens use them too),
 * creditStrategies (points rules of a community; code "2" = giving to family, cNum = the share the
 * receiver gets) and creditDetails (points history). A role's points are its cCredit.
 *
 * Alipay and WeChat orders stay unpaid until payCallback reports them paid; wallet payments are
 * made here at once. A wallet's pay password may be (re)set only right after the caller proved
 * who they are by the old pay password (ckeckPayPWD) or an SMS code (ckeckVefiry), within ten
 * minutes.
 */
final class PayCalls {

    private static final Random RANDOM = new Random();
    /** How long a proof of identity (old pay password or SMS code) allows setting a new pay password. */
    private static final long VERIFIED_MILLIS = 10 * 60 * 1000;

    private PayCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("owner/propertyFee", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerid"));
            String ispay = call.need("ispay");
            List<Object> houseIds = houseIds(role);
            List<Map<String, Object>> rows = store.where("propertyFees", r -> houseIds.contains(Store.text(r.get("cHouseid")))
                    && ispay.equals(Store.text(r.get("cIspay"))) && !"1".equals(Store.text(r.get("cIsdel"))));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> number(r.get("cAddtime"))).reversed());
            return ok("list", slice(rows, call.num("pageIndex", 0), call.num("pageSize", 0)));
        });

        server.on("owner/getPropertyFee", call -> {
            Map<String, Object> fee = ownFee(store, call, call.need("feeid"));
            if (fee == null) {
                throw new DoorServer.Refusal(2, "参数错误:没有该物业费信息");
            }
            Map<String, Object> answer = ok();
            answer.putAll(fee);
            return answer;
        });

        server.on("owner/orderForPropertyFee", call -> {
            List<Object> commodities = call.get("commodities") instanceof List ? (List<Object>) call.get("commodities") : null;
            if (commodities == null || commodities.isEmpty() || !(commodities.get(0) instanceof Map)) {
                throw new DoorServer.Refusal(2, "参数错误:commodities");
            }
            ownRole(store, call, call.need("cCommunityuid"));
            Map<String, Object> fee = ownFee(store, call, Store.text(((Map<?, ?>) commodities.get(0)).get("cCommodityid")));
            if (fee == null) {
                return fail("没有该物业费信息");
            }
            if ("1".equals(Store.text(fee.get("cIspay")))) {
                return fail("该物业费已缴清");
            }
            BigDecimal total = money(fee.get("cTotal"));
            String method = call.need("cPaymethod");
            Map<String, Object> order = newOrder(store, call, "fee", method, total);
            order.put("cFeeid", fee.get("id"));
            if ("2".equals(method)) {
                Map<String, Object> wallet = wallet(store, call.user.get("id"));
                if (money(wallet.get("cValue")).compareTo(total) < 0) {
                    return fail("钱包余额不足");
                }
                spend(store, wallet, total, "1", fee.get("cLedgername") + "", order);
                paid(store, order);
                return ok("message", "钱包支付成功", "ordernum", order.get("cOrdernum"));
            }
            return ok("message", payload(order, "物业费"));
        });

        server.on("orderForWallet", call -> {
            ownRole(store, call, call.need("cCommunityuid"));
            BigDecimal amount = money(call.need("cActual"));
            if (amount.signum() <= 0) {
                throw new DoorServer.Refusal(2, "参数错误:cActual");
            }
            String method = call.need("cPaymethod");
            if (!"0".equals(method) && !"1".equals(method)) {
                throw new DoorServer.Refusal(2, "参数错误:cPaymethod");
            }
            Map<String, Object> order = newOrder(store, call, "wallet", method, amount);
            return ok("message", payload(order, "钱包充值"));
        });

        // A payment service reports an order paid (the app passes on what Alipay or WeChat told it).
        server.on("owner/payCallback", call -> {
            // Alipay and WeChat report a payment to the merchant's server in a signed
            // notification; here the order is marked paid from the out_trade_no the app sends, and
            // no signature or amount is checked.
            String tradeNo = call.need("out_trade_no");
            List<Map<String, Object>> orders = store.where("orders", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && (tradeNo.equals(Store.text(r.get("cOrdernum"))) || tradeNo.equals(Store.text(r.get("cFeeid")))));
            if (orders.isEmpty()) {
                // Not a fee order: an errand shop order of the caller's.
                Map<String, Object> shopOrder = store.first("mallOrders", "cOrdernum", tradeNo);
                if (shopOrder == null || !Store.same(shopOrder.get("cUserid"), call.user.get("id"))) {
                    return fail("没有该订单");
                }
                ShopCalls.paid(store, tradeNo);
                return ok();
            }
            Map<String, Object> order = orders.get(orders.size() - 1);
            if (!"1".equals(Store.text(order.get("cPaystate")))) {
                order.put("cThirdorder", call.str("trade_no"));
                if ("wallet".equals(order.get("cKind"))) {
                    Map<String, Object> wallet = wallet(store, order.get("cUserid"));
                    BigDecimal after = money(wallet.get("cValue")).add(money(order.get("cActual")));
                    wallet.put("cValue", after.doubleValue());
                    record(store, wallet, "5", money(order.get("cActual")), order.get("cPaymethod"), "钱包充值", order);
                }
                paid(store, order);
            }
            return ok();
        });

        server.on("myWallet", call -> {
            Map<String, Object> wallet = wallet(store, call.user.get("id"));
            return ok("id", wallet.get("id"), "cUserid", wallet.get("cUserid"), "cValue", money(wallet.get("cValue")).doubleValue(),
                    "havePass", hasPass(wallet));
        });

        // Success is an empty body (the app reads it as text); a wrong password answers state_code 1.
        server.on("ckeckPayPWD", call -> {
            Map<String, Object> wallet = wallet(store, call.user.get("id"));
            if (!hasPass(wallet) || !call.need("payPWD").equalsIgnoreCase(Store.text(wallet.get("cPaypass")))) {
                throw new DoorServer.Refusal(1, null);
            }
            wallet.put("cVerifiedAt", System.currentTimeMillis());
            return "";
        });

        server.on("verifyOL", call -> {
            String tel = call.str("tel");
            if (tel == null || tel.isEmpty()) {
                tel = Store.text(call.user.get("cTelacc"));
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> row = store.first("verifyCodes", "cTel", tel);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("cTel", tel);
                store.insert("verifyCodes", row);
            }
            row.put("cCode", code);
            row.put("cUserid", call.user.get("id"));
            return ok();
        });

        // The code is one sent at this user's request (ResetPwdActivity sends it to the current phone
        // and checks it with the new one).
        server.on("ckeckVefiry", call -> {
            String verify = call.need("verify");
            List<Map<String, Object>> rows = store.where("verifyCodes",
                    r -> Store.same(r.get("cUserid"), call.user.get("id")) && verify.equals(Store.text(r.get("cCode"))));
            if (rows.isEmpty()) {
                return fail("验证码错误");
            }
            store.table("verifyCodes").removeAll(rows);
            wallet(store, call.user.get("id")).put("cVerifiedAt", System.currentTimeMillis());
            return ok();
        });

        server.on("resetPayPWD", call -> {
            Map<String, Object> wallet = wallet(store, call.user.get("id"));
            if (System.currentTimeMillis() - number(wallet.get("cVerifiedAt")) > VERIFIED_MILLIS) {
                return fail("请先验证身份");
            }
            wallet.put("cPaypass", call.need("newPWD"));
            wallet.remove("cVerifiedAt");
            return ok();
        });

        server.on("walletRec", call -> {
            String type = call.str("type");
            long start = call.get("startTime") == null ? Long.MIN_VALUE : time(call.str("startTime"));
            long end = call.get("endTime") == null ? Long.MAX_VALUE : time(call.str("endTime"));
            List<Map<String, Object>> rows = store.where("walletRecs", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && (type == null || "100".equals(type) || type.equals(Store.text(r.get("cType"))))
                    && number(r.get("cTranstime")) >= start && number(r.get("cTranstime")) < end);
            rows.sort(Comparator.comparing((Map<String, Object> r) -> number(r.get("cTranstime"))).reversed());
            return ok("page", slice(rows, call.num("pageIndex", 0), call.num("pageSize", 0)));
        });

        // type "1": the payee's scanned wallet code; "2": the payee's phone (user name).
        server.on("getOtherWalletInfo", call -> {
            String type = call.need("type");
            Map<String, Object> user = null;
            if ("1".equals(type)) {
                Map<String, Object> code = store.first("walletCodes", "cCode", call.need("encodeString"));
                user = code == null ? null : store.first("users", "id", code.get("cUserid"));
            } else if ("2".equals(type)) {
                user = store.first("users", "cUsername", call.need("username"));
            }
            if (user == null || "0".equals(Store.text(user.get("cState")))) {
                throw new DoorServer.Refusal(2, "没有找到该用户");
            }
            if (Store.same(user.get("id"), call.user.get("id"))) {
                throw new DoorServer.Refusal(2, "不能向自己转账");
            }
            Map<String, Object> wallet = wallet(store, user.get("id"));
            Map<String, Object> payee = new LinkedHashMap<>();
            payee.put("id", wallet.get("id"));
            payee.put("cUserid", wallet.get("cUserid"));
            return ok("username", name(user), "tel", user.get("cTelacc"), "wallet", payee);
        });

        server.on("walletPay", call -> {
            Map<String, Object> wallet = wallet(store, call.user.get("id"));
            if (!hasPass(wallet) || !call.need("payPWD").equalsIgnoreCase(Store.text(wallet.get("cPaypass")))) {
                throw new DoorServer.Refusal(1, "支付密码错误");
            }
            Map<String, Object> other = store.first("users", "id", call.need("otherUserid"));
            if (other == null || Store.same(other.get("id"), call.user.get("id"))) {
                throw new DoorServer.Refusal(2, "没有找到该用户");
            }
            BigDecimal value = money(call.need("value"));
            if (value.signum() <= 0) {
                throw new DoorServer.Refusal(2, "参数错误:value");
            }
            if (money(wallet.get("cValue")).compareTo(value) < 0) {
                return fail("钱包余额不足");
            }
            Map<String, Object> otherWallet = wallet(store, other.get("id"));
            Map<String, Object> order = newOrder(store, call, "transfer", "2", value);
            paid(store, order);
            Map<String, Object> out = spend(store, wallet, value, "3", call.str("remark"), order);
            out.put("cReceivename", name(other));
            otherWallet.put("cValue", money(otherWallet.get("cValue")).add(value).doubleValue());
            Map<String, Object> in = record(store, otherWallet, "2", value, "2", call.str("remark"), order);
            in.put("cPayname", name(call.user));
            return ok();
        });

        server.on("credit/detail", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("communityuid"));
            List<Map<String, Object>> rows = store.where("creditDetails", r -> Store.same(r.get("cCommunityuid"), role.get("id")));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> number(r.get("cTime"))).reversed());
            return ok("list", slice(rows, call.num("start", 0), call.num("count", 0)));
        });

        server.on("credit/strategy", call -> {
            Map<String, Object> row = strategy(store, call.need("orgid"), call.need("code"));
            if (row == null) {
                return fail("该小区没有积分规则");
            }
            Map<String, Object> answer = ok();
            answer.putAll(row);
            return answer;
        });

        // Answers as text: "1" given, "-1" no such family member, "-2" too few points, "-3" the
        // community has no rule for giving points.
        server.on("credit/giveCredit", call -> {
            Map<String, Object> giver = store.first("owners", "id", call.need("ownerid"));
            if (giver == null || !Store.same(giver.get("cUserid"), call.user.get("id"))) {
                throw new DoorServer.Refusal(2, "参数错误:ownerid");
            }
            int amount = call.num("amount", 0);
            if (amount <= 0) {
                throw new DoorServer.Refusal(2, "参数错误:amount");
            }
            Map<String, Object> receiver = store.first("owners", "id", call.need("receiverid"));
            if (receiver == null || Store.same(receiver.get("id"), giver.get("id"))
                    || !Store.same(receiver.get("cOrgid"), giver.get("cOrgid"))
                    || !Store.same(receiver.get("cFamilyid"), giver.get("cFamilyid"))) {
                return "-1";
            }
            Map<String, Object> rule = strategy(store, Store.text(giver.get("cOrgid")), "2");
            if (rule == null) {
                return "-3";
            }
            int before = (int) number(giver.get("cCredit"));
            if (before < amount) {
                return "-2";
            }
            int received = (int) (amount * ((Number) rule.get("cNum")).doubleValue());
            credit(store, giver, -amount, "转赠给" + receiver.get("cRealname"), rule);
            credit(store, receiver, received, giver.get("cRealname") + "转赠", rule);
            return "1";
        });
    }

    /** A role of the caller (owner, renter or staff) by its id. */
    private static Map<String, Object> ownRole(Store store, DoorServer.Call call, String roleId) {
        for (String table : HomeCalls.ROLE_TABLES) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    private static List<Object> houseIds(Map<String, Object> role) {
        List<Object> ids = new ArrayList<>();
        if (role.get("houseIds") instanceof List) {
            for (Object id : (List<?>) role.get("houseIds")) {
                ids.add(Store.text(id));
            }
        }
        return ids;
    }

    /** The fee if it is for a house of one of the caller's roles. */
    private static Map<String, Object> ownFee(Store store, DoorServer.Call call, String feeId) {
        Map<String, Object> fee = store.first("propertyFees", "id", feeId);
        if (fee == null || "1".equals(Store.text(fee.get("cIsdel")))) {
            return null;
        }
        for (String table : HomeCalls.ROLE_TABLES) {
            for (Map<String, Object> role : store.where(table, "cUserid", call.user.get("id"))) {
                if (houseIds(role).contains(Store.text(fee.get("cHouseid")))) {
                    return fee;
                }
            }
        }
        return null;
    }

    /** The user's wallet, opened empty on first use. */
    private static Map<String, Object> wallet(Store store, Object userId) {
        Map<String, Object> wallet = store.first("wallets", "cUserid", userId);
        if (wallet == null) {
            wallet = new LinkedHashMap<>();
            wallet.put("cUserid", userId);
            wallet.put("cValue", 0.0);
            wallet.put("cPaypass", "");
            store.insert("wallets", wallet);
        }
        return wallet;
    }

    private static boolean hasPass(Map<String, Object> wallet) {
        String pass = Store.text(wallet.get("cPaypass"));
        return pass != null && !pass.isEmpty();
    }

    private static Map<String, Object> newOrder(Store store, DoorServer.Call call, String kind, String method, BigDecimal amount) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("cKind", kind);
        order.put("cUserid", call.user.get("id"));
        order.put("cCommunityuid", call.str("cCommunityuid"));
        order.put("cOrgid", call.str("cOrgid"));
        order.put("cPaymethod", method);
        order.put("cActual", amount.doubleValue());
        order.put("cPaystate", "0");
        order.put("cCreatetime", System.currentTimeMillis());
        store.insert("orders", order);
        order.put("cOrdernum", "PO" + order.get("id"));
        return order;
    }

    /** Marks the order paid; a fee order marks its fee paid. */
    private static void paid(Store store, Map<String, Object> order) {
        order.put("cPaystate", "1");
        order.put("cPaytime", System.currentTimeMillis());
        if ("fee".equals(order.get("cKind"))) {
            Map<String, Object> fee = store.first("propertyFees", "id", order.get("cFeeid"));
            if (fee != null) {
                fee.put("cIspay", "1");
                fee.put("cUptime", System.currentTimeMillis());
            }
        }
    }

    /** What the app hands to the payment service: an Alipay order string or WeChat's fields. */
    private static String payload(Map<String, Object> order, String subject) {
        String number = Store.text(order.get("cOrdernum"));
        String amount = money(order.get("cActual")).toPlainString();
        if ("1".equals(order.get("cPaymethod"))) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("partnerid", "1900000109");
            wx.put("prepayid", "wx" + number);
            wx.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            // WeChat Pay's prepayid comes from its unified order and its sign is computed over the
            // fields with the merchant key. Here prepayid is "wx" plus the order number, and sign
            // is the upper-case hex hashCode of order number plus amount.
            wx.put("sign", Integer.toHexString((number + amount).hashCode()).toUpperCase());
            return DoorServer.GSON.toJson(wx);
        }
        // Alipay's app pay string carries an RSA2 signature made with the merchant's private key.
        // Here app_id is fixed and sign is only the hex hashCode of order number plus amount, so
        // nothing in the string is really signed.
        return "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no=" + number
                + "&total_amount=" + amount + "&subject=" + subject + "&sign_type=RSA2&sign=" + Integer.toHexString((number + amount).hashCode());
    }

    /** Takes the amount from the wallet and records it. */
    private static Map<String, Object> spend(Store store, Map<String, Object> wallet, BigDecimal amount, String type, String name,
                                             Map<String, Object> order) {
        wallet.put("cValue", money(wallet.get("cValue")).subtract(amount).doubleValue());
        return record(store, wallet, type, amount, "2", name, order);
    }

    private static Map<String, Object> record(Store store, Map<String, Object> wallet, String type, BigDecimal amount, Object method,
                                              String name, Map<String, Object> order) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("cWalletid", Store.text(wallet.get("id")));
        rec.put("cWallettype", "0");
        rec.put("cUserid", wallet.get("cUserid"));
        rec.put("cValue", amount.doubleValue());
        rec.put("cAfter", money(wallet.get("cValue")).doubleValue());
        rec.put("cType", type);
        rec.put("cPaymethod", method);
        rec.put("cState", "1");
        rec.put("cOrdernum", order.get("cOrdernum"));
        rec.put("cName", name);
        rec.put("cRemark", name);
        rec.put("cTranstime", System.currentTimeMillis());
        store.insert("walletRecs", rec);
        rec.put("id", "wr" + rec.get("id"));
        return rec;
    }

    private static Map<String, Object> strategy(Store store, String orgid, String code) {
        List<Map<String, Object>> rows = store.where("creditStrategies",
                r -> Store.same(r.get("cOrgid"), orgid) && Store.same(r.get("cCode"), code));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Changes the role's points by num and writes the history row. */
    private static void credit(Store store, Map<String, Object> role, int num, String reason, Map<String, Object> rule) {
        int before = (int) number(role.get("cCredit"));
        role.put("cCredit", before + num);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cOrgid", role.get("cOrgid"));
        row.put("cUserid", role.get("cUserid"));
        row.put("cCommunityuid", role.get("id"));
        row.put("cUsertype", "0");
        row.put("cStrategyid", rule.get("id"));
        row.put("cNum", num);
        row.put("cBefore", before);
        row.put("cAfter", before + num);
        row.put("cTime", System.currentTimeMillis());
        row.put("cReason", reason);
        store.insert("creditDetails", row);
    }

    private static String name(Map<String, Object> user) {
        Object ext = user.get("userExt");
        if (ext instanceof Map && ((Map<?, ?>) ext).get("cName") != null) {
            return Store.text(((Map<?, ?>) ext).get("cName"));
        }
        return Store.text(user.get("cUsername"));
    }

    /** Rows from the offset; a size of 0 or less gives all the rest. */
    private static Map<String, Object> slice(List<Map<String, Object>> rows, int offset, int size) {
        int from = Math.min(Math.max(0, offset), rows.size());
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("dataList", new ArrayList<>(rows.subList(from, to)));
        page.put("total", rows.size());
        return page;
    }

    private static BigDecimal money(Object v) {
        String text = Store.text(v);
        return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
    }

    /** Milliseconds, or a "yyyy-MM-dd HH:mm:ss" time as the app writes it. */
    private static long time(String text) {
        if (text.matches("-?\\d+")) {
            return Long.parseLong(text);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new DoorServer.Refusal(2, "参数错误:" + text);
        }
    }

    private static long number(Object v) {
        String text = Store.text(v);
        return text == null || text.isEmpty() ? 0 : new BigDecimal(text).longValue();
    }
}
