package doorserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for e-bikes, charging, meters and butler calls.
 *
 * Tables: electrs (an owner role's e-bikes, cOwnerid = role id; cState "1" armed, "2" disarmed),
 * electrRecs (guard records of a bike: cType 1 phone arm, 2 phone disarm, ... 9 alarm),
 * electrAlarms (cState 0 alarm, 1 help asked, 2 handled), chargingPiles (ports: one status a port,
 * 1 free, 2 charging, 3 out of order), chargingRecs, watermeters and electricitymeters (by
 * cHouseid), meterRecs (readings by cMeterid), smokeAlarms, trashCans, callPushes (calls announced to a
 * butler). Butlers are the community's staff (estates rows) with a call account (cHxusername).
 */
final class DeviceCalls {

    private DeviceCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("owner/listMyElectromobile", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerId"));
            return ok("list", store.where("electrs", "cOwnerid", role.get("id")));
        });

        // pageIndex is a page number here (the state list asks for page size/20).
        server.on("owner/listElectrRec", call -> {
            Map<String, Object> electr = ownElectr(store, call, call.need("electrId"));
            List<Map<String, Object>> rows = newestFirst(store.where("electrRecs", "cElectrid", electr.get("id")), "cHappentime");
            return ok("list", DoorServer.page(rows, call.num("pageIndex", 0), call.num("pageSize", 20)));
        });

        server.on("owner/changeElectrState", call -> {
            Map<String, Object> electr = ownElectr(store, call, call.need("electrId"));
            String state = call.need("state");
            if (!"1".equals(state) && !"2".equals(state)) {
                throw new DoorServer.Refusal(2, "参数错误:state");
            }
            electr.put("cState", state);
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("cElectrid", electr.get("id"));
            rec.put("cType", state);
            rec.put("cHappentime", System.currentTimeMillis());
            rec.put("cPhoto", "");
            store.insert("electrRecs", rec);
            return ok();
        });

        server.on("owner/updateElectr", call -> {
            Map<String, Object> electr = ownElectr(store, call, call.need("electrId"));
            electr.put("cName", call.need("name"));
            for (String pic : new String[] {"pic1", "pic2", "pic3"}) {
                String value = call.str(pic);
                electr.put("cPic" + pic.charAt(3), value == null ? "" : value);
            }
            return ok();
        });

        // The alarm lists page by rows: pageIndex is the number of rows the screen holds.
        server.on("owner/getElectrAlarms", call -> {
            Map<String, Object> electr = ownElectr(store, call, call.need("electrid"));
            List<Map<String, Object>> rows = newestFirst(store.where("electrAlarms", "cElectrid", electr.get("id")), "cTime1");
            return ok("page", rowsFrom(rows, call));
        });

        server.on("owner/getElectrAlarm", call -> answer(ownAlarm(store, call)));

        server.on("owner/electrAppeal", call -> {
            Map<String, Object> alarm = ownAlarm(store, call);
            if (!"0".equals(Store.text(alarm.get("cState")))) {
                return fail("该报警已求助或已处理");
            }
            alarm.put("cState", "1");
            alarm.put("cTime2", System.currentTimeMillis());
            return ok();
        });

        server.on("owner/cancelElectrAlarm", call -> release(ownAlarm(store, call), call, "2"));

        // status "0": alarms still open (alarm or help asked); "1": handled ones.
        server.on("communtity/getOrgElectrAlarms", call -> {
            String orgid = call.need("orgid");
            staffOf(store, call, orgid);
            boolean handled = "1".equals(call.str("status"));
            List<Map<String, Object>> rows = newestFirst(store.where("electrAlarms",
                    r -> Store.same(r.get("cOrgid"), orgid) && handled == "2".equals(Store.text(r.get("cState")))), "cTime1");
            return ok("page", rowsFrom(rows, call));
        });

        server.on("communtity/getElectrAlarm", call -> answer(staffAlarm(store, call)));

        server.on("communtity/cancelElectrAlarm", call -> release(staffAlarm(store, call), call, "1"));

        server.on("owner/chargeStatus", call -> {
            Map<String, Object> pile = pileOf(store, call);
            List<?> ports = (List<?>) pile.get("ports");
            return ok("count", ports.size(), "status", ports);
        });

        server.on("owner/startCharge", call -> {
            Map<String, Object> pile = pileOf(store, call);
            Map<String, Object> role = ownRole(store, call, call.need("ownerid"));
            int port = call.num("port", 0);
            int minute = call.num("minute", 0);
            @SuppressWarnings("unchecked")
            List<Object> ports = (List<Object>) pile.get("ports");
            if (port < 1 || port > ports.size() || minute <= 0) {
                throw new DoorServer.Refusal(2, "参数错误:port/minute");
            }
            if (!"1".equals(Store.text(ports.get(port - 1)))) {
                return fail("该充电口不可用");
            }
            ports.set(port - 1, 2L);
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("cOwnerid", role.get("id"));
            rec.put("cPileid", pile.get("id"));
            rec.put("cDevcode", pile.get("cDevcode"));
            rec.put("cPort", port);
            rec.put("cMinute", minute);
            rec.put("cLength", minute + "分钟");
            // The pile's cCharge is yuan an hour; the amount is rounded to the fen.
            rec.put("cAmount", Math.round(((Number) pile.get("cCharge")).doubleValue() * minute / 60 * 100) / 100.0);
            rec.put("cChargetime", System.currentTimeMillis());
            store.insert("chargingRecs", rec);
            return ok();
        });

        server.on("communtity/getWatermeterByHouseid", call -> ok("list", meters(store, call, "watermeters")));

        server.on("communtity/getElectricitymeterByHouseid", call -> ok("list", meters(store, call, "electricitymeters")));

        server.on("owner/listMeterRec", call -> {
            String meterid = call.need("meterid");
            Map<String, Object> meter = store.first("watermeters", "id", meterid);
            if (meter == null) {
                meter = store.first("electricitymeters", "id", meterid);
            }
            if (meter == null) {
                return fail("没有该表");
            }
            mayReadHouse(store, call, meter.get("cHouseid"));
            List<Map<String, Object>> rows = newestFirst(store.where("meterRecs", "cMeterid", meterid), "cDate");
            return ok("list", rowsFrom(rows, call));
        });

        server.on("communtity/getAllBuildings", call -> {
            String orgid = call.need("orgid");
            staffOf(store, call, orgid);
            List<Map<String, Object>> buildings = new ArrayList<>();
            for (Map<String, Object> b : store.where("buildings", "cOrgid", orgid)) {
                Map<String, Object> building = new LinkedHashMap<>(b);
                List<Map<String, Object>> units = new ArrayList<>();
                for (Map<String, Object> u : store.where("units", r -> Store.same(r.get("cOrgid"), orgid)
                        && Store.same(r.get("cBuildingcode"), b.get("cCode")))) {
                    Map<String, Object> unit = new LinkedHashMap<>(u);
                    unit.put("houses", store.where("houses", r -> Store.same(r.get("cOrgid"), orgid)
                            && Store.same(r.get("cBuildingcode"), b.get("cCode")) && Store.same(r.get("cUnitcode"), u.get("cCode"))));
                    units.add(unit);
                }
                building.put("units", units);
                buildings.add(building);
            }
            return ok("buildings", buildings);
        });

        server.on("communtity/getSmokeAlarmList", call -> {
            String orgid = call.need("orgid");
            staffOf(store, call, orgid);
            return ok("page", rowsFrom(newestFirst(store.where("smokeAlarms", "cOrgid", orgid), "cAlarmtime"), call));
        });

        server.on("communtity/selectTrashCanList", call -> {
            String orgid = call.need("orgid");
            staffOf(store, call, orgid);
            return ok("page", rowsFrom(newestFirst(store.where("trashCans", "cOrgid", orgid), "cAlarmtime"), call));
        });

        // The request names no community: the piles of every community the caller serves.
        server.on("communtity/getOrgChargingPile", call -> {
            List<Map<String, Object>> piles = new ArrayList<>();
            for (Map<String, Object> staff : store.where("estates", "cUserid", call.user.get("id"))) {
                for (Map<String, Object> pile : store.where("chargingPiles", "cOrgid", staff.get("cOrgid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(pile);
                    row.put("cInuse", ((List<?>) pile.get("ports")).stream().anyMatch(p -> "2".equals(Store.text(p))) ? "Y" : "N");
                    piles.add(row);
                }
            }
            return ok("list", piles);
        });

        server.on("owner/listChargingRec", call -> {
            Map<String, Object> role = ownRole(store, call, call.need("ownerid"));
            return ok("page", rowsFrom(newestFirst(store.where("chargingRecs", "cOwnerid", role.get("id")), "cChargetime"), call));
        });

        // Pages are numbered from 1 here.
        server.on("queryButler", call -> {
            String orgid = call.need("orgid");
            if (!memberOf(store, call, orgid)) {
                throw new DoorServer.Refusal(2, "参数错误:orgid");
            }
            List<Map<String, Object>> butlers = new ArrayList<>();
            for (Map<String, Object> staff : store.where("estates", "cOrgid", orgid)) {
                Map<String, Object> ext = ext(store.first("users", "id", staff.get("cUserid")));
                Map<String, Object> butler = new LinkedHashMap<>();
                butler.put("name", staff.get("cRealname"));
                butler.put("tel", staff.get("cTel"));
                butler.put("bighead", ext.get("cBighead"));
                butler.put("hxusername", ext.get("cHxusername"));
                butlers.add(butler);
            }
            Map<String, Object> page = DoorServer.page(butlers, Math.max(0, call.num("pageIndex", 1) - 1), call.num("pageSize", 50));
            page.put("total", butlers.size());
            return ok("list", page);
        });

        server.on("owner/pushCallAction", call -> {
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("cHxusername", call.need("hxUsername"));
            push.put("cCallUsertype", call.str("callUsertype"));
            push.put("cOrgid", call.str("orgid"));
            push.put("cFromUserid", call.user.get("id"));
            push.put("cTime", System.currentTimeMillis());
            store.insert("callPushes", push);
            return ok();
        });
    }

    /** An owner or renter role of the caller, by its id. */
    private static Map<String, Object> ownRole(Store store, DoorServer.Call call, String roleId) {
        for (String table : new String[] {"owners", "renters"}) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    private static boolean ownsRole(Store store, DoorServer.Call call, Object roleId) {
        for (String table : new String[] {"owners", "renters"}) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The caller's staff role in the community. */
    private static Map<String, Object> staffOf(Store store, DoorServer.Call call, Object orgid) {
        List<Map<String, Object>> rows = store.where("estates", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                && Store.same(r.get("cOrgid"), orgid));
        if (rows.isEmpty()) {
            throw new DoorServer.Refusal(2, "参数错误:不是该小区的物业人员");
        }
        return rows.get(0);
    }

    private static boolean memberOf(Store store, DoorServer.Call call, Object orgid) {
        for (String table : HomeCalls.ROLE_TABLES) {
            if (!store.where(table, r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && Store.same(r.get("cOrgid"), orgid)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> ownElectr(Store store, DoorServer.Call call, String electrId) {
        Map<String, Object> electr = store.first("electrs", "id", electrId);
        if (electr == null || !ownsRole(store, call, electr.get("cOwnerid"))) {
            throw new DoorServer.Refusal(2, "参数错误:没有该电瓶车");
        }
        return electr;
    }

    private static Map<String, Object> ownAlarm(Store store, DoorServer.Call call) {
        Map<String, Object> alarm = store.first("electrAlarms", "id", call.need("alarmid"));
        if (alarm == null) {
            throw new DoorServer.Refusal(2, "参数错误:没有该报警");
        }
        ownElectr(store, call, Store.text(alarm.get("cElectrid")));
        return alarm;
    }

    private static Map<String, Object> staffAlarm(Store store, DoorServer.Call call) {
        Map<String, Object> alarm = store.first("electrAlarms", "id", call.need("alarmid"));
        if (alarm == null) {
            throw new DoorServer.Refusal(2, "参数错误:没有该报警");
        }
        staffOf(store, call, alarm.get("cOrgid"));
        return alarm;
    }

    /** Closes an open alarm; releaseType 1 staff, 2 the owner. */
    private static Map<String, Object> release(Map<String, Object> alarm, DoorServer.Call call, String releaseType) {
        if ("2".equals(Store.text(alarm.get("cState")))) {
            return fail("该报警已处理");
        }
        alarm.put("cState", "2");
        alarm.put("cReleasetype", releaseType);
        alarm.put("cReleaseid", call.user.get("id"));
        alarm.put("cReleasename", call.str("username"));
        alarm.put("cTime3", System.currentTimeMillis());
        return ok();
    }

    private static Map<String, Object> answer(Map<String, Object> row) {
        Map<String, Object> answer = ok();
        answer.putAll(row);
        return answer;
    }

    private static Map<String, Object> pileOf(Store store, DoorServer.Call call) {
        Map<String, Object> pile = store.first("chargingPiles", "id", call.need("chargingPileId"));
        if (pile == null || !memberOf(store, call, pile.get("cOrgid"))) {
            throw new DoorServer.Refusal(2, "参数错误:没有该充电桩");
        }
        return pile;
    }

    /** The meters of a house the caller may read. */
    private static List<Map<String, Object>> meters(Store store, DoorServer.Call call, String table) {
        String houseid = call.need("houseid");
        mayReadHouse(store, call, houseid);
        return store.where(table, "cHouseid", houseid);
    }

    /** Staff of the house's community, or an owner or renter living there. */
    private static void mayReadHouse(Store store, DoorServer.Call call, Object houseid) {
        Map<String, Object> house = store.first("houses", "id", houseid);
        if (house != null) {
            if (!store.where("estates", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && Store.same(r.get("cOrgid"), house.get("cOrgid"))).isEmpty()) {
                return;
            }
            for (String table : new String[] {"owners", "renters"}) {
                for (Map<String, Object> role : store.where(table, "cUserid", call.user.get("id"))) {
                    if (role.get("houseIds") instanceof List && ((List<?>) role.get("houseIds")).stream().anyMatch(id -> Store.same(id, houseid))) {
                        return;
                    }
                }
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该户室信息");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeField) {
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> r.get(timeField) instanceof Number
                ? ((Number) r.get(timeField)).doubleValue() : 0).reversed());
        return rows;
    }

    /** {dataList} of the rows from the offset pageIndex. */
    private static Map<String, Object> rowsFrom(List<Map<String, Object>> rows, DoorServer.Call call) {
        int from = Math.min(rows.size(), Math.max(0, call.num("pageIndex", 0)));
        int size = call.num("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("dataList", new ArrayList<>(rows.subList(from, size <= 0 ? rows.size() : Math.min(rows.size(), from + size))));
        page.put("total", rows.size());
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ext(Map<String, Object> user) {
        return user != null && user.get("userExt") instanceof Map ? (Map<String, Object>) user.get("userExt") : new LinkedHashMap<>();
    }
}
