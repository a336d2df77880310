package doorserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * Calls of the start and main screens: the user's communities (owner, renter and staff roles),
 * units and houses, the door QR code resource, welcome picture, weather, pop-up ads, benefits,
 * points balance, the property's phone and do-not-disturb.
 *
 * A role row (tables owners, renters, estates; userType 0, 1, 2) links a user (cUserid) to a
 * community (cOrgid) and, for owners and renters, to houses (houseIds). Role ids are unique
 * across the three tables.
 */
public class HomeCalls {

    static final String[] ROLE_TABLES = {"owners", "renters", "estates"};

    public static void register(DoorServer server) {
        Store store = server.store();

        server.onPublic("owner/getAppPic", call -> {
            Map<String, Object> row = store.first("apppics", "cOrgid", call.need("orgid"));
            if (row == null) {
                return fail("没有该小区的图片");
            }
            Map<String, Object> answer = ok();
            answer.putAll(row);
            return answer;
        });

        server.on("owner/listOwnerCommunitysByUserID", call -> {
            Object userId = ownUser(call);
            return ok("owners", roles(store, "owners", userId), "renters", roles(store, "renters", userId));
        });

        server.on("communtity/listCommunitysByUserID", call -> {
            Object userId = ownUser(call);
            return ok("estates", roles(store, "estates", userId));
        });

        server.on("owner/getQrcodeResource", call -> {
            int userType = call.num("userType", 0);
            if (userType < 0 || userType >= ROLE_TABLES.length) {
                throw new DoorServer.Refusal(2, "参数错误:userType");
            }
            Map<String, Object> role = store.first(ROLE_TABLES[userType], "id", call.need("ownerId"));
            if (role == null || !Store.same(role.get("cUserid"), call.user.get("id"))) {
                return fail("没有该住户信息");
            }
            Map<String, Object> community = store.first("communities", "cOrgid", role.get("cOrgid"));
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> qr = new LinkedHashMap<>();
            qr.put("provinceCode", community.get("provinceCode"));
            qr.put("cityCode", community.get("cityCode"));
            qr.put("regionCode", community.get("regionCode"));
            qr.put("orgCode", community.get("orgCode"));
            qr.put("boxuserCode", role.get("cBoxusercode"));
            qr.put("communitytype", community.get("communitytype"));
            qr.put("userType", userType);
            qr.put("startTime", now);
            qr.put("endTime", now + activeSeconds(store));
            qr.put("visitaCode", 0);
            qr.put("useTime", 0);
            qr.put("codeType", 51);
            // An account that is frozen, in arrears, expired, ... gets no door.
            qr.put("doorCodes", "1".equals(Store.text(role.get("cState"))) ? doorCodes(store, role) : new ArrayList<>());
            qr.put("secretkey", community.get("secretkey"));
            return ok("qrcodeResource", qr);
        });

        server.on("owner/listMyUnit", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerId"));
            Map<String, Map<String, Object>> units = new LinkedHashMap<>();
            for (Map<String, Object> house : houses(store, role)) {
                String key = house.get("cBuildingcode") + "/" + house.get("cUnitcode");
                Map<String, Object> unit = units.get(key);
                if (unit == null) {
                    if (unitOf(store, house) == null) {
                        continue;
                    }
                    unit = new LinkedHashMap<>(unitOf(store, house));
                    unit.put("houses", new ArrayList<Map<String, Object>>());
                    units.put(key, unit);
                }
                Map<String, Object> h = new LinkedHashMap<>(house);
                h.put("building", buildingOf(store, house));
                listOf(unit.get("houses")).add(h);
            }
            return ok("units", new ArrayList<>(units.values()));
        });

        server.on("notice/selectWeatherByCityid", call -> {
            Map<String, Object> row = store.first("weather", "cCityid", call.need("cityId"));
            return row == null ? fail("没有该城市的天气") : ok("weather", row);
        });

        server.on("owner/getMyAlert", call -> {
            ownRole(store, call, call.need("ownerid"));
            return ok("list", store.where("alerts", "cOrgid", call.need("orgid")));
        });

        server.on("myWelfare", call -> store.where("welfare", "cUserid", call.user.get("id")));

        server.on("credit/balance", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("communityuid"));
            Object credit = role.get("cCredit");
            return ok("balance", credit == null ? 0 : credit);
        });

        server.on("communtity/getEstateInfo", call -> {
            Map<String, Object> row = store.first("estateInfos", "cOrgid", call.need("orgid"));
            if (row == null) {
                return fail("没有该小区的物业信息");
            }
            Map<String, Object> answer = ok();
            answer.putAll(row);
            return answer;
        });

        server.on("user/busy", call -> {
            String busy = call.need("busy");
            Object ext = call.user.get("userExt");
            if (ext instanceof Map) {
                mapOf(ext).put("cBusy", busy);
            }
            for (String table : ROLE_TABLES) {
                for (Map<String, Object> role : store.where(table, "cUserid", call.user.get("id"))) {
                    role.put("busy", busy);
                }
            }
            return ok();
        });
    }

    /** The userId asked for, which must be the caller's own. */
    private static Object ownUser(DoorServer.Call call) {
        String userId = call.need("userId");
        if (!Store.same(userId, call.user.get("id"))) {
            throw new DoorServer.Refusal(2, "参数错误:userId");
        }
        return call.user.get("id");
    }

    /** A role row of the caller, looked up by its id in any role table. */
    static Map<String, Object> ownRole(Store store, DoorServer.Call call, String roleId) {
        for (String table : ROLE_TABLES) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    /** The user's roles of one table as the app reads them: the row with community and houses. */
    private static List<Map<String, Object>> roles(Store store, String table, Object userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> role : store.where(table, "cUserid", userId)) {
            Map<String, Object> m = new LinkedHashMap<>(role);
            m.remove("houseIds");
            Map<String, Object> community = new LinkedHashMap<>(store.first("communities", "cOrgid", role.get("cOrgid")));
            community.remove("secretkey");
            m.put("community", community);
            if (!"estates".equals(table)) {
                List<Map<String, Object>> houses = new ArrayList<>();
                for (Map<String, Object> house : houses(store, role)) {
                    Map<String, Object> h = new LinkedHashMap<>(house);
                    h.put("building", buildingOf(store, house));
                    h.put("unit", unitOf(store, house));
                    houses.add(h);
                }
                m.put("houses", houses);
            }
            out.add(m);
        }
        return out;
    }

    /** The role's houses; staff (no houseIds) have every house of their community. */
    private static List<Map<String, Object>> houses(Store store, Map<String, Object> role) {
        Object ids = role.get("houseIds");
        if (!(ids instanceof List)) {
            return store.where("houses", "cOrgid", role.get("cOrgid"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            Map<String, Object> house = store.first("houses", "id", id);
            if (house != null) {
                out.add(house);
            }
        }
        return out;
    }

    /** Codes of the doors the role may open: the community's gates and the doors of its units. */
    static List<Object> doorCodes(Store store, Map<String, Object> role) {
        List<Map<String, Object>> houses = houses(store, role);
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> door : store.where("doors", "cOrgid", role.get("cOrgid"))) {
            if ("1".equals(Store.text(door.get("cIsdel")))) {
                continue;
            }
            boolean gate = door.get("cUnitcode") == null || "".equals(door.get("cUnitcode"));
            boolean mine = houses.stream().anyMatch(h -> Store.same(h.get("cBuildingcode"), door.get("cBuildingcode"))
                    && Store.same(h.get("cUnitcode"), door.get("cUnitcode")));
            if (gate || mine) {
                codes.add(door.get("cDoorcode"));
            }
        }
        return codes;
    }

    private static Map<String, Object> buildingOf(Store store, Map<String, Object> house) {
        List<Map<String, Object>> rows = store.where("buildings", r -> Store.same(r.get("cOrgid"), house.get("cOrgid"))
                && Store.same(r.get("cCode"), house.get("cBuildingcode")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> unitOf(Store store, Map<String, Object> house) {
        List<Map<String, Object>> rows = store.where("units", r -> Store.same(r.get("cOrgid"), house.get("cOrgid"))
                && Store.same(r.get("cBuildingcode"), house.get("cBuildingcode"))
                && Store.same(r.get("cCode"), house.get("cUnitcode")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** QR_ACTIVE_TIME in seconds, 240 when unset. */
    private static long activeSeconds(Store store) {
        Map<String, Object> row = store.first("siteconfig", "cCode", "QR_ACTIVE_TIME");
        try {
            return row == null ? 240 : Long.parseLong(Store.text(row.get("cValue")));
        } catch (NumberFormatException e) {
            return 240;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Object o) {
        return (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Object o) {
        return (Map<String, Object>) o;
    }
}
