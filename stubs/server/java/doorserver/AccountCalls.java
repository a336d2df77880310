package doorserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * Account calls of the stand-in server: log in (newLogin), site settings (getSiteconfig), the
 * newest app version (version) and the push client id (clientid). Users are the "users" rows;
 * the password is kept as the lowercase hex MD5 the app sends.
 */
public class AccountCalls {

    public static void register(DoorServer server) {
        Store store = server.store();

        server.onPublic("newLogin", call -> newLogin(store, call));

        server.onPublic("getSiteconfig", call -> {
            String siteCode = call.str("siteCode");
            if (siteCode == null || siteCode.isEmpty()) {
                siteCode = "ONLINE_TIME";
            }
            Map<String, Object> row = store.first("siteconfig", "cCode", siteCode);
            if (row == null) {
                return fail("没有该配置:" + siteCode);
            }
            Map<String, Object> answer = ok();
            answer.putAll(withFileSite(server, row));
            return answer;
        });

        server.onPublic("version", call -> {
            String appid = call.appid();
            List<Map<String, Object>> rows = store.where("versions",
                    r -> Store.same(r.get("cAppid"), appid) && "1".equals(Store.text(r.get("cInuse"))));
            if (rows.isEmpty()) {
                return fail("没有版本信息");
            }
            Map<String, Object> answer = ok();
            answer.putAll(withFileSite(server, rows.get(rows.size() - 1)));
            return answer;
        });

        server.on("clientid", call -> {
            String clientid = call.need("clientid");
            Object userId = call.user.get("id");
            Map<String, Object> row = store.first("clientids", "cUserid", userId);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("cUserid", userId);
                store.insert("clientids", row);
            }
            row.put("cClientid", clientid);
            row.put("cImei", call.headers.get("imei"));
            row.put("cSiteCode", call.str("siteCode"));
            return ok();
        });
    }

    /**
     * loginType "0" (or empty): username + MD5 password; "1" WeChat and "2" QQ: the openid bound
     * to a user. A new login ends the user's other sessions (their tokens answer state_code 4).
     */
    @SuppressWarnings("unchecked")
    private static Object newLogin(Store store, DoorServer.Call call) {
        String loginType = call.str("loginType");
        if (loginType == null || loginType.isEmpty()) {
            loginType = "0";
        }
        Map<String, Object> user;
        if ("0".equals(loginType)) {
            String username = call.str("username");
            String password = call.str("password");
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                throw new DoorServer.Refusal(2, "0002", "参数错误");
            }
            user = store.first("users", "cUsername", username);
            if (user == null || !password.equalsIgnoreCase(Store.text(user.get("cPassword")))) {
                throw new DoorServer.Refusal(1, "0003", "用户名或密码错误");
            }
        } else if ("1".equals(loginType) || "2".equals(loginType)) {
            String openid = call.str("openid");
            if (openid == null || openid.isEmpty()) {
                throw new DoorServer.Refusal(2, "0002", "参数错误");
            }
            String key = "1".equals(loginType) ? "cWxopenid" : "cQqopenid";
            List<Map<String, Object>> bound = store.where("users", r -> r.get("userExt") instanceof Map
                    && openid.equals(((Map<String, Object>) r.get("userExt")).get(key)));
            if (bound.isEmpty()) {
                throw new DoorServer.Refusal(1, "0007", "第三方账号尚未绑定手机号");
            }
            user = bound.get(0);
        } else {
            throw new DoorServer.Refusal(2, "0002", "参数错误");
        }
        if ("0".equals(Store.text(user.get("cState")))) {
            throw new DoorServer.Refusal(1, "0005", "账号未激活");
        }

        store.dropTokens(user.get("id"));
        String token = store.newToken(user);
        user.put("cLastlogin", System.currentTimeMillis());

        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[] {"id", "cUsername", "cTelacc", "cEmailacc", "cState", "cCreatetime", "cLastlogin"}) {
            out.put(k, user.get(k));
        }
        out.put("token", token);
        Object ext = user.get("userExt");
        out.put("userExt", ext instanceof Map ? new LinkedHashMap<>((Map<String, Object>) ext) : new LinkedHashMap<>());

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "1");
        answer.put("message", "登录成功");
        answer.put("user", out);
        return answer;
    }

    /** A copy of the row with "{files}" in its text values replaced by the file site address. */
    static Map<String, Object> withFileSite(DoorServer server, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof String ? ((String) v).replace("{files}", server.fileUrl("")) : v);
        }
        return copy;
    }
}
