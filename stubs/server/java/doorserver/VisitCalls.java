package doorserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for visitors and appointments: the doors a visitor may be given,
 * making an appointment, the visitor's pass (rule 53 resource), my appointments and the visitors'
 * requests, one appointment, the visitor left, cancel, answer a request, the SMS invitation (kept
 * in table "sms", one row a phone, as the SMS gateway would send it), and the care tab: the
 * people I care for and their door records.
 *
 * An appointment (table visitappoints) belongs to a role (cCommunityuid). cFlag "0" is made by
 * the owner; "1"/"2" is a visitor's request at the door, unanswered while cAgreeopen is "0" (then
 * "1" agreed, "2" refused). cIsleave "1": the visitor left; cIsdel "1": cancelled. A care plan
 * (familyplans) links the guardian's role (cRemindid) to the cared person's role (cCareid); door
 * records (visitrecs) belong to a role (cCommunityuid).
 */
final class VisitCalls {

    private VisitCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("visit/appointDoors", call -> {
            List<Map<String, Object>> doors = new ArrayList<>();
            for (Map<String, Object> door : doors(store, ownRole(store, call, call.need("communityuid")), null, false)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("cDoorcode", door.get("cDoorcode"));
                d.put("cName", door.get("cName"));
                d.put("cAppoint", "0".equals(Store.text(door.get("cAppoint"))) ? "0" : "1");
                doors.add(d);
            }
            return ok("doors", doors);
        });

        server.on("visit/insertVisitAppoint", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("cCommunityuid"));
            long start = millis(call.get("cVisitstart"));
            long end = millis(call.get("cVisitend"));
            if (start <= 0 || end <= start || end < System.currentTimeMillis()) {
                return fail("预约时间错误");
            }
            if (call.str("cName") == null || call.str("cName").trim().isEmpty()) {
                return fail("请填写访客姓名");
            }
            Map<String, Object> row = new LinkedHashMap<>(call.body);
            row.remove("id");
            row.put("cOrgid", role.get("cOrgid"));
            row.put("cBoxusercode", role.get("cBoxusercode"));
            row.put("cFlag", "0");
            row.put("cIsleave", "0");
            row.put("cIsdel", "0");
            row.put("cCreatedate", format(System.currentTimeMillis()));
            List<Object> codes = new ArrayList<>();
            for (Map<String, Object> door : doors(store, role, call.str("cUnitcode"), true)) {
                codes.add(door.get("cDoorcode"));
            }
            row.put("doorCodes", codes);
            store.insert("visitappoints", row);
            Map<String, Object> answer = ok();
            answer.putAll(row);
            return answer;
        });

        server.on("visit/getQrcodeResource", call -> {
            Map<String, Object> va = ownAppoint(store, call, call.need("id"));
            if (!"0".equals(Store.text(va.get("cIsdel"))) || "1".equals(Store.text(va.get("cIsleave")))
                    || "2".equals(Store.text(va.get("cAgreeopen")))) {
                return fail("该预约已失效");
            }
            if (millis(va.get("cVisitend")) < System.currentTimeMillis()) {
                return fail("该预约已过期");
            }
            Map<String, Object> community = store.first("communities", "cOrgid", va.get("cOrgid"));
            Map<String, Object> qr = new LinkedHashMap<>();
            qr.put("provinceCode", community.get("provinceCode"));
            qr.put("cityCode", community.get("cityCode"));
            qr.put("regionCode", community.get("regionCode"));
            qr.put("orgCode", community.get("orgCode"));
            qr.put("boxuserCode", va.get("cBoxusercode"));
            qr.put("communitytype", community.get("communitytype"));
            qr.put("userType", roleType(store, va.get("cCommunityuid")));
            qr.put("startTime", millis(va.get("cVisitstart")) / 1000);
            qr.put("endTime", millis(va.get("cVisitend")) / 1000);
            qr.put("visitaCode", Long.parseLong(Store.text(va.get("id"))));
            qr.put("useTime", 0);
            qr.put("codeType", 53);
            qr.put("doorCodes", va.get("doorCodes"));
            qr.put("secretkey", community.get("secretkey"));
            return ok("qrcodeResource", qr);
        });

        server.on("visit/appointList", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("communityuid"));
            String flag = call.str("flag") == null ? "" : call.str("flag");
            long now = System.currentTimeMillis();
            List<Map<String, Object>> rows = store.where("visitappoints", r -> Store.same(r.get("cCommunityuid"), role.get("id"))
                    && !"1".equals(Store.text(r.get("cIsdel")))
                    && ("3".equals(flag) ? !"0".equals(Store.text(r.get("cFlag"))) && "0".equals(Store.text(r.get("cAgreeopen")))
                    : !"-1".equals(flag) || "1".equals(Store.text(r.get("cIsleave"))) || millis(r.get("cVisitend")) < now));
            Collections.reverse(rows);
            int from = Math.min(rows.size(), Math.max(0, call.num("Start", 0)));
            int to = Math.min(rows.size(), from + Math.max(0, call.num("Count", 20)));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("dataList", rows.subList(from, to));
            list.put("totalCount", rows.size());
            return ok("list", list);
        });

        server.on("visit/visitAppint", call -> {
            Map<String, Object> answer = ok();
            answer.putAll(ownAppoint(store, call, call.need("vid")));
            return answer;
        });

        server.on("visit/confirmLeave", call -> {
            Map<String, Object> va = ownAppoint(store, call, call.need("Id"));
            if ("1".equals(Store.text(va.get("cIsdel")))) {
                return fail("该预约已取消");
            }
            va.put("cIsleave", "1");
            return ok();
        });

        server.on("visit/cancel", call -> {
            Map<String, Object> va = ownAppoint(store, call, call.need("Id"));
            if ("1".equals(Store.text(va.get("cIsleave")))) {
                return fail("访客已离开,不能取消");
            }
            va.put("cIsdel", "1");
            return ok();
        });

        server.on("owner/confirmVisitrec", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerId"));
            Map<String, Object> va = ownAppoint(store, call, call.need("visitappointId"));
            String agree = call.need("agreeopen");
            if (!Store.same(va.get("cCommunityuid"), role.get("id")) || !("1".equals(agree) || "2".equals(agree))) {
                throw new DoorServer.Refusal(2, "参数错误");
            }
            if (!"0".equals(Store.text(va.get("cAgreeopen")))) {
                return fail("该请求已处理");
            }
            va.put("cAgreeopen", agree);
            return ok();
        });

        server.on("visit/sendVisitSMS", call -> {
            Map<String, Object> va = ownAppoint(store, call, call.need("visitid"));
            String qrcode = call.need("qrcode");
            Object phones = call.get("phones");
            if (!(phones instanceof List) || ((List<?>) phones).isEmpty()) {
                return fail("请添加手机号");
            }
            for (Object phone : (List<?>) phones) {
                if (!String.valueOf(phone).matches("1\\d{10}")) {
                    return fail("手机号码" + phone + "格式错误");
                }
            }
            Map<String, Object> community = store.first("communities", "cOrgid", va.get("cOrgid"));
            for (Object phone : (List<?>) phones) {
                Map<String, Object> sms = new LinkedHashMap<>();
                sms.put("cTel", phone);
                sms.put("cVisitid", va.get("id"));
                sms.put("cQrcode", qrcode);
                sms.put("cText", va.get("cVisitusername") + "邀请您于" + va.get("cVisitstart") + "至" + va.get("cVisitend")
                        + "到访" + community.get("cName") + ",凭二维码开门:" + qrcode);
                store.insert("sms", sms);
            }
            return ok();
        });

        server.on("owner/listMyFamilyPlan", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerid"));
            List<Map<String, Object>> rows = store.where("familyplans", r -> Store.same(r.get("cRemindid"), role.get("id"))
                    && !"1".equals(Store.text(r.get("cIsdel"))));
            return ok("list", DoorServer.page(rows, call.num("pageIndex", 0), call.num("pageSize", 20)));
        });

        server.on("owner/listVisitrecHis", call -> {
            String ownerId = call.need("ownerId");
            boolean mine = ownsRole(store, call, ownerId);
            // The door records of a person I care for are mine to see too.
            boolean cared = !store.where("familyplans", r -> Store.same(r.get("cCareid"), ownerId)
                    && !"1".equals(Store.text(r.get("cIsdel")))
                    && ownsRole(store, call, r.get("cRemindid"))).isEmpty();
            if (!mine && !cared) {
                throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : store.where("visitrecs", "cCommunityuid", ownerId)) {
                Map<String, Object> r = new LinkedHashMap<>(rec);
                r.put("visitappoint", store.first("visitappoints", "id", rec.get("cAppointid")));
                rows.add(0, r);
            }
            return ok("visitrecs", DoorServer.page(rows, call.num("pageIndex", 1) - 1, call.num("pageSize", 20)));
        });
    }

    /** The caller's role (owner or renter) by its id. */
    private static Map<String, Object> ownRole(Store store, DoorServer.Call call, Object roleId) {
        for (String table : new String[] {"owners", "renters"}) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    /** Whether the role (of any kind, staff too) is the caller's. */
    private static boolean ownsRole(Store store, DoorServer.Call call, Object roleId) {
        try {
            HomeCalls.ownRole(store, call, Store.text(roleId));
            return true;
        } catch (DoorServer.Refusal r) {
            return false;
        }
    }

    private static int roleType(Store store, Object roleId) {
        return store.first("owners", "id", roleId) != null ? 0 : 1;
    }

    /** An appointment of one of the caller's roles. */
    private static Map<String, Object> ownAppoint(Store store, DoorServer.Call call, Object id) {
        Map<String, Object> va = store.first("visitappoints", "id", id);
        if (va == null || !ownsRole(store, call, va.get("cCommunityuid"))) {
            throw new DoorServer.Refusal(2, "参数错误:没有该预约");
        }
        return va;
    }

    /**
     * Doors of the role's community that a visitor may be given: the gates and the doors of the
     * role's units (only of the unit with the given unit row id when one is given); with
     * appointable, only those not marked cAppoint "0".
     */
    private static List<Map<String, Object>> doors(Store store, Map<String, Object> role, String unitId, boolean appointable) {
        List<Map<String, Object>> units = new ArrayList<>();
        Object ids = role.get("houseIds");
        for (Object houseId : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            Map<String, Object> house = store.first("houses", "id", houseId);
            if (house != null) {
                units.addAll(store.where("units", u -> Store.same(u.get("cOrgid"), house.get("cOrgid"))
                        && Store.same(u.get("cBuildingcode"), house.get("cBuildingcode"))
                        && Store.same(u.get("cCode"), house.get("cUnitcode"))
                        && (unitId == null || unitId.isEmpty() || Store.same(u.get("id"), unitId))));
            }
        }
        return store.where("doors", door -> Store.same(door.get("cOrgid"), role.get("cOrgid"))
                && !"1".equals(Store.text(door.get("cIsdel")))
                && !(appointable && "0".equals(Store.text(door.get("cAppoint"))))
                && (door.get("cUnitcode") == null || "".equals(door.get("cUnitcode"))
                || units.stream().anyMatch(u -> Store.same(u.get("cBuildingcode"), door.get("cBuildingcode"))
                && Store.same(u.get("cCode"), door.get("cUnitcode")))));
    }

    /** A time the app sends as "yyyy-MM-dd HH:mm:ss" text or as milliseconds; 0 when unreadable. */
    static long millis(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(value)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
