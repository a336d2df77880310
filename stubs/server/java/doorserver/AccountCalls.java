package doorserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * Account calls of the stand-in server: log in (newLogin), site settings (getSiteconfig), the
 * newest app version (version) and the push client id (clientid); SMS codes (verify,
 * verifyForActive), resetting and changing passwords (resetPWD,
 * updatePWDForActive, owner/updatePassword), WeChat/QQ binding (thirdBind, bindOL, unbindOL) and
 * the profile (owner/updateOwnerInfo); a logged-in user's codes (verifyOL, ckeckVefiry) are in
 * PayCalls. Users are the "users" rows; the password is kept as the lowercase hex MD5 the app
 * sends. No SMS goes out: each code issued before login is kept in "smscodes" (cTel, cCode) and
 * checked where the app sends it back.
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

        // Answered with code "1" as the callers read it (the register screen shows the message).
        server.onPublic("verify", call -> {
            issueCode(store, call.need("username"));
            return coded("1", "验证码已发送");
        });

        server.onPublic("resetPWD", call -> {
            Map<String, Object> user = store.first("users", "cUsername", call.need("username"));
            if (user == null) {
                return fail("账号不存在");
            }
            if (!takeCode(store, call.need("username"), call.need("verify"))) {
                return fail("验证码错误");
            }
            // A proven phone also activates an account not yet active (SMS activation).
            user.put("cPassword", call.need("newPWD"));
            user.put("cState", "1");
            store.dropTokens(user.get("id"));
            return ok();
        });

        server.onPublic("verifyForActive", call -> {
            Map<String, Object> user = store.first("users", "cUsername", call.need("username"));
            String refused = activeRefusal(user);
            if (refused != null) {
                return coded(refused, "0003".equals(refused) ? "账号不存在" : "账号已激活");
            }
            issueCode(store, call.need("username"));
            return coded("1", "验证码已发送");
        });

        // oldPassword is the MD5 of the invite code.
        server.onPublic("updatePWDForActive", call -> {
            Map<String, Object> user = store.first("users", "cUsername", call.need("userName"));
            String refused = activeRefusal(user);
            if (refused != null) {
                return coded(refused, "0003".equals(refused) ? "账号不存在" : "账号已激活");
            }
            String invite = Store.text(user.get("cInvitecode"));
            if (invite == null || !md5(invite).equalsIgnoreCase(call.need("oldPassword"))) {
                return coded("0004", "邀请码错误");
            }
            user.put("cPassword", call.need("newPassword"));
            user.put("cState", "1");
            return coded("1", "激活成功");
        });

        // Binds a WeChat (type 1) or QQ (type 2) openid to the account of the phone given, proven by its code.
        server.onPublic("thirdBind", call -> {
            String key = openidKey(call.str("type"));
            if (key == null || call.str("openid") == null || call.str("openid").isEmpty()) {
                return coded("2", "参数错误");
            }
            Map<String, Object> user = store.first("users", "cUsername", call.need("tel"));
            if (user == null) {
                return coded("3", "账号不存在");
            }
            if (!takeCode(store, call.need("tel"), call.need("code"))) {
                return coded("4", "验证码错误");
            }
            bindOpenid(store, user, key, call.str("openid"));
            return coded("1", "绑定成功");
        });

        server.on("owner/updatePassword", call -> {
            if (!Store.same(call.need("userName"), call.user.get("cUsername"))) {
                throw new DoorServer.Refusal(2, "参数错误:userName");
            }
            if (!call.need("oldPassword").equalsIgnoreCase(Store.text(call.user.get("cPassword")))) {
                return fail("原密码错误");
            }
            call.user.put("cPassword", call.need("newPassword"));
            return ok();
        });

        // Read by the app as text: an empty body is success.
        server.on("bindOL", call -> {
            String wx = call.str("wx");
            String key = wx != null && !wx.isEmpty() ? "cWxopenid" : "cQqopenid";
            String openid = wx != null && !wx.isEmpty() ? wx : call.need("qq");
            bindOpenid(store, call.user, key, openid);
            return "";
        });

        server.on("unbindOL", call -> {
            String key = openidKey(call.need("type"));
            if (key == null) {
                throw new DoorServer.Refusal(2, "参数错误:type");
            }
            ext(call.user).put(key, "");
            return "";
        });

        // The caller's own profile: the fields the profile screen edits.
        server.on("owner/updateOwnerInfo", call -> {
            Map<String, Object> info = call.map("userinfo");
            if (!Store.same(info.get("id"), call.user.get("id"))) {
                throw new DoorServer.Refusal(2, "参数错误:userinfo.id");
            }
            Object sent = info.get("userExt");
            if (!(sent instanceof Map)) {
                throw new DoorServer.Refusal(2, "参数错误:userExt");
            }
            Map<String, Object> ext = ext(call.user);
            for (String k : new String[] {"cNickname", "cContactphone", "cSex", "cBighead", "cMidhead", "cSmallhead"}) {
                Object v = ((Map<?, ?>) sent).get(k);
                if (v != null) {
                    ext.put(k, v);
                }
            }
            return ok();
        });
    }

    /** Keeps a new six-digit code for the phone, in place of an earlier one. */
    private static void issueCode(Store store, String tel) {
        store.table("smscodes").removeIf(r -> Store.same(r.get("cTel"), tel));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cTel", tel);
        row.put("cCode", String.format("%06d", RANDOM.nextInt(1000000)));
        row.put("cTime", System.currentTimeMillis());
        store.insert("smscodes", row);
    }

    /** Whether the code is the one issued for the phone; a matching code is used up. */
    private static boolean takeCode(Store store, String tel, String code) {
        List<Map<String, Object>> rows = store.where("smscodes",
                r -> Store.same(r.get("cTel"), tel) && Store.same(r.get("cCode"), code));
        store.table("smscodes").removeAll(rows);
        return !rows.isEmpty();
    }

    /** verifyForActive's and updatePWDForActive's refusal code for the user, or null. */
    private static String activeRefusal(Map<String, Object> user) {
        if (user == null) {
            return "0003";
        }
        return "0".equals(Store.text(user.get("cState"))) ? null : "0006";
    }

    private static String openidKey(String type) {
        return "1".equals(type) ? "cWxopenid" : "2".equals(type) ? "cQqopenid" : null;
    }

    /** Binds the openid to the user, taking it from any other user it was bound to. */
    private static void bindOpenid(Store store, Map<String, Object> user, String key, String openid) {
        for (Map<String, Object> other : store.table("users")) {
            if (other.get("userExt") instanceof Map && openid.equals(ext(other).get(key))) {
                ext(other).put(key, "");
            }
        }
        ext(user).put(key, openid);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ext(Map<String, Object> user) {
        Object ext = user.get("userExt");
        if (!(ext instanceof Map)) {
            ext = new LinkedHashMap<String, Object>();
            user.put("userExt", ext);
        }
        return (Map<String, Object>) ext;
    }

    /** {"code":code,"message":message}: the replies whose code the app reads itself. */
    private static Map<String, Object> coded(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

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
            // An account not yet activated has no password of its own to check.
            if (user != null && "0".equals(Store.text(user.get("cState")))) {
                throw new DoorServer.Refusal(1, "0005", "账号未激活");
            }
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
