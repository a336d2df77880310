package doorserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for family, renters, cars, cards, elevators, care plans and alarms.
 *
 * Family members are owner roles sharing a cFamilyid; a renter (renters) belongs to the owner
 * role in cOwnerid. Parking spaces (carlocations) belong to a role (cCommunityuid); each car row
 * (cars, cLocationid = its space) is a month card whose cPlate holds up to 3 plates joined by
 * commas. IC cards (cards) and elevator rights (userElevators → elevatorFloors) belong to a role.
 * A care plan (familyplans) belongs to the guardian's role (cRemindid); its illnesses are the
 * diseases rows in diseaseIds. Care alarms (familyalarms) belong to a plan (cFamilyplanid), cState
 * 0 alarm, 1 help asked, 2 released, 3 staff handling, 4 cancelled; cReleasetype 0 owner,
 * 1 renter, 2 staff.
 */
final class HouseholdCalls {

    private HouseholdCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("owner/listMyFamilyMember", call -> {
            String familyid = call.need("familyid");
            List<Map<String, Object>> mine = store.where("owners", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && Store.same(r.get("cFamilyid"), familyid));
            if (mine.isEmpty()) {
                return fail("没有该家庭信息");
            }
            List<Map<String, Object>> owners = new ArrayList<>();
            for (Map<String, Object> owner : store.where("owners", r -> Store.same(r.get("cFamilyid"), familyid)
                    && Store.same(r.get("cOrgid"), mine.get(0).get("cOrgid")))) {
                Map<String, Object> m = new LinkedHashMap<>(owner);
                m.remove("houseIds");
                m.put("community", store.first("communities", "cOrgid", owner.get("cOrgid")));
                List<Map<String, Object>> units = new ArrayList<>();
                for (Object houseId : listOf(owner.get("houseIds"))) {
                    Map<String, Object> house = store.first("houses", "id", houseId);
                    Map<String, Object> unit = house == null ? null : unitOf(store, house);
                    if (unit != null && !units.contains(unit)) {
                        units.add(unit);
                    }
                }
                m.put("units", units);
                owners.add(m);
            }
            return ok("owners", owners);
        });

        server.on("owner/listMyRenter", call -> {
            Map<String, Object> owner = ownRole(store, call, "owners", call.need("ownerId"));
            return ok("renters", store.where("renters", "cOwnerid", owner.get("id")));
        });

        server.on("owner/deleteRenter", call -> {
            Map<String, Object> owner = ownRole(store, call, "owners", call.need("ownerid"));
            Map<String, Object> renter = store.first("renters", "id", call.need("renterid"));
            if (renter == null || !Store.same(renter.get("cOwnerid"), owner.get("id"))) {
                return fail("没有该租客");
            }
            store.table("renters").remove(renter);
            return ok();
        });

        server.on("owner/myCars", call -> {
            Map<String, Object> role = ownRole(store, call, null, call.need("ownerId"));
            List<Map<String, Object>> spaces = new ArrayList<>();
            for (Map<String, Object> location : locations(store, role)) {
                List<Map<String, Object>> cars = cars(store, location);
                Map<String, Object> cachePlates = new LinkedHashMap<>();
                for (Map<String, Object> car : cars) {
                    cachePlates.put(Store.text(car.get("id")), car.get("cPlate"));
                }
                Map<String, Object> space = new LinkedHashMap<>();
                space.put("carlocation", location);
                space.put("cars", cars);
                space.put("cachePlates", cachePlates);
                spaces.add(space);
            }
            Map<String, Object> pages = new LinkedHashMap<>();
            pages.put("carlocations", spaces);
            return ok("companypages", pages);
        });

        server.on("owner/listMyCarlocation", call -> {
            Map<String, Object> role = ownRole(store, call, null, call.need("ownerId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> location : locations(store, role)) {
                Map<String, Object> m = new LinkedHashMap<>(location);
                List<Map<String, Object>> cars = cars(store, location);
                m.put("cars", cars);
                m.put("car", cars.isEmpty() ? null : cars.get(0));
                rows.add(m);
            }
            return ok("carlocations", rows);
        });

        server.on("owner/changeMyCar", call -> {
            Map<String, Object> car = store.first("cars", "id", call.need("id"));
            if (car == null || "1".equals(Store.text(car.get("cIsdel")))) {
                return fail("没有该车辆");
            }
            ownRole(store, call, null, car.get("cCommunityuid"));
            String plate = call.need("cPlate");
            String[] plates = plate.split(",", -1);
            if (plates.length > 3) {
                return fail("每张月卡最多绑定3个车牌");
            }
            for (String p : plates) {
                if (p.trim().isEmpty()) {
                    return fail("车牌不能为空");
                }
            }
            car.put("cPlate", plate);
            return ok();
        });

        server.on("owner/listMyCard", call -> {
            Map<String, Object> role = ownRole(store, call, null, call.need("ownerId"));
            return ok("cards", store.where("cards", r -> Store.same(r.get("cCommunityuid"), role.get("id"))
                    && Store.same(r.get("cOrgid"), call.need("orgid")) && !"1".equals(Store.text(r.get("cIsdel")))));
        });

        server.on("owner/getMyElevator", call -> {
            Map<String, Object> role = ownRole(store, call, null, call.need("ownerid"));
            List<Map<String, Object>> floors = new ArrayList<>();
            for (Map<String, Object> right : store.where("userElevators", "cCommunityuid", role.get("id"))) {
                Map<String, Object> floor = store.first("elevatorFloors", "id", right.get("cFloorid"));
                if (floor != null && !"1".equals(Store.text(floor.get("cIsdel")))) {
                    floors.add(floor);
                }
            }
            return ok("list", floors);
        });

        server.on("owner/getFamilyPlan", call -> {
            Map<String, Object> plan = ownPlan(store, call, call.need("planid"));
            Map<String, Object> answer = ok();
            answer.putAll(plan);
            answer.remove("diseaseIds");
            List<Map<String, Object>> diseases = new ArrayList<>();
            for (Map<String, Object> disease : store.table("diseases")) {
                Map<String, Object> d = new LinkedHashMap<>(disease);
                d.put("sick", listOf(plan.get("diseaseIds")).stream().anyMatch(id -> Store.same(id, disease.get("id"))) ? "1" : "0");
                diseases.add(d);
            }
            answer.put("diseases", diseases);
            return answer;
        });

        server.on("owner/updateFamilyPlan", call -> {
            Map<String, Object> plan = ownPlan(store, call, call.need("id"));
            if (call.get("cStart") == null || call.get("cEnd") == null) {
                return fail("请先设置看护时间段");
            }
            for (String key : new String[] {"cDay1", "cDay2", "cDay3", "cDay4", "cDay5", "cDay6", "cDay7",
                    "cNickname", "cStart", "cEnd", "cRemindtime", "attention"}) {
                if (call.body.containsKey(key)) {
                    plan.put(key, call.get(key));
                }
            }
            if (call.get("diseases") instanceof List) {
                List<Object> ids = new ArrayList<>();
                for (Object d : (List<?>) call.get("diseases")) {
                    Map<?, ?> disease = (Map<?, ?>) d;
                    if ("1".equals(Store.text(disease.get("sick"))) && store.first("diseases", "id", disease.get("id")) != null) {
                        ids.add(disease.get("id"));
                    }
                }
                plan.put("diseaseIds", ids);
            }
            return ok();
        });

        server.on("owner/getFamilyPlanAlarms", call -> {
            Map<String, Object> plan = ownPlan(store, call, call.need("familyplanid"));
            return ok("page", rows(store.where("familyalarms", "cFamilyplanid", plan.get("id")), call));
        });

        server.on("owner/getFamilyPlanAlarm", call -> alarmAnswer(ownAlarm(store, call)));

        server.on("owner/familyPlanAppeal", call -> {
            Map<String, Object> alarm = ownAlarm(store, call);
            String state = Store.text(alarm.get("cState"));
            if (!"0".equals(state) && !"4".equals(state)) {
                return fail("该报警已求助或已处理");
            }
            alarm.put("cState", "1");
            alarm.put("cTime2", System.currentTimeMillis());
            return ok();
        });

        server.on("owner/cancelFamilyPlanAlarm", call -> {
            Map<String, Object> alarm = ownAlarm(store, call);
            if ("2".equals(Store.text(alarm.get("cState")))) {
                return fail("该报警已解除");
            }
            release(alarm, call, "1".equals(call.str("usertype")) ? "1" : "0");
            return ok();
        });

        server.on("communtity/getOrgFamilyPlanAlarms", call -> orgAlarms(store, call, false));

        server.on("communtity/getOrgFamilyPlanAlarmsToDeal", call -> orgAlarms(store, call, true));

        server.on("communtity/getFamilyPlanAlarm", call -> alarmAnswer(orgAlarm(store, call)));

        server.on("communtity/dealFamilyPlanAlarm", call -> {
            Map<String, Object> alarm = orgAlarm(store, call);
            String state = Store.text(alarm.get("cState"));
            if (!"0".equals(state) && !"1".equals(state) && !"4".equals(state)) {
                return fail("该报警已在处理或已解除");
            }
            alarm.put("cState", "3");
            alarm.put("cDealid", call.user.get("id"));
            alarm.put("cDealname", call.str("username"));
            alarm.put("cTime4", System.currentTimeMillis());
            return ok();
        });

        server.on("communtity/cancelFamilyPlanAlarm", call -> {
            Map<String, Object> alarm = orgAlarm(store, call);
            if (!"3".equals(Store.text(alarm.get("cState")))) {
                return fail("请先开始处理警报");
            }
            release(alarm, call, "2");
            alarm.put("cRecord", call.str("record"));
            alarm.put("cSituation", call.str("situation"));
            alarm.put("cRest", call.str("rest"));
            return ok();
        });
    }

    /** A role of the caller by its id, in the given role table or in owners and renters. */
    private static Map<String, Object> ownRole(Store store, DoorServer.Call call, String table, Object roleId) {
        for (String t : table == null ? new String[] {"owners", "renters"} : new String[] {table}) {
            Map<String, Object> role = store.first(t, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    private static List<Map<String, Object>> locations(Store store, Map<String, Object> role) {
        return store.where("carlocations", r -> Store.same(r.get("cCommunityuid"), role.get("id"))
                && !"1".equals(Store.text(r.get("cIsdel"))));
    }

    private static List<Map<String, Object>> cars(Store store, Map<String, Object> location) {
        return store.where("cars", r -> Store.same(r.get("cLocationid"), location.get("id"))
                && !"1".equals(Store.text(r.get("cIsdel"))));
    }

    /** A care plan whose guardian is one of the caller's roles. */
    private static Map<String, Object> ownPlan(Store store, DoorServer.Call call, Object planId) {
        Map<String, Object> plan = store.first("familyplans", "id", planId);
        if (plan == null || "1".equals(Store.text(plan.get("cIsdel")))) {
            throw new DoorServer.Refusal(2, "参数错误:没有该看护套餐");
        }
        ownRole(store, call, null, plan.get("cRemindid"));
        return plan;
    }

    /** An alarm of one of the caller's care plans. */
    private static Map<String, Object> ownAlarm(Store store, DoorServer.Call call) {
        Map<String, Object> alarm = alarm(store, call);
        ownPlan(store, call, alarm.get("cFamilyplanid"));
        return alarm;
    }

    /** An alarm of a community where the caller is staff with care rights. */
    private static Map<String, Object> orgAlarm(Store store, DoorServer.Call call) {
        Map<String, Object> alarm = alarm(store, call);
        staff(store, call, alarm.get("cOrgid"));
        return alarm;
    }

    private static Map<String, Object> alarm(Store store, DoorServer.Call call) {
        Map<String, Object> alarm = store.first("familyalarms", "id", call.need("alarmid"));
        if (alarm == null) {
            throw new DoorServer.Refusal(2, "参数错误:没有该报警");
        }
        return alarm;
    }

    private static Map<String, Object> staff(Store store, DoorServer.Call call, Object orgid) {
        List<Map<String, Object>> rows = store.where("estates", r -> Store.same(r.get("cUserid"), call.user.get("id"))
                && Store.same(r.get("cOrgid"), orgid));
        if (rows.isEmpty() || !"1".equals(Store.text(rows.get(0).get("cIsfamily")))
                && !"2".equals(Store.text(rows.get(0).get("cIsfamily")))) {
            throw new DoorServer.Refusal(2, "参数错误:没有亲情看护权限");
        }
        return rows.get(0);
    }

    /**
     * The community's alarms: status "0" those still open, "1" those released. The to-deal list
     * (staff with cIsfamily "2") holds only the open alarms the owner asked help for or that are
     * being handled.
     */
    private static Map<String, Object> orgAlarms(Store store, DoorServer.Call call, boolean toDeal) {
        String orgid = call.need("orgid");
        staff(store, call, orgid);
        boolean released = "1".equals(call.str("status"));
        List<Map<String, Object>> rows = store.where("familyalarms", r -> {
            String state = Store.text(r.get("cState"));
            return Store.same(r.get("cOrgid"), orgid) && "2".equals(state) == released
                    && (!toDeal || released || "1".equals(state) || "3".equals(state));
        });
        return ok("page", rows(rows, call));
    }

    /** Newest first, paged by rows: pageIndex is the number of rows the screen already holds. */
    private static Map<String, Object> rows(List<Map<String, Object>> rows, DoorServer.Call call) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> String.valueOf(b.get("cTime1")).compareTo(String.valueOf(a.get("cTime1"))));
        int from = Math.max(0, call.num("pageIndex", 0));
        int size = call.num("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("dataList", from >= sorted.size() ? new ArrayList<>() : sorted.subList(from, Math.min(sorted.size(), from + size)));
        page.put("totalCount", sorted.size());
        return page;
    }

    private static Map<String, Object> alarmAnswer(Map<String, Object> alarm) {
        Map<String, Object> answer = ok();
        answer.putAll(alarm);
        return answer;
    }

    private static void release(Map<String, Object> alarm, DoorServer.Call call, String type) {
        alarm.put("cState", "2");
        alarm.put("cReleasetype", type);
        alarm.put("cReleaseid", call.user.get("id"));
        alarm.put("cReleasename", call.str("username"));
        alarm.put("cTime3", System.currentTimeMillis());
    }

    private static Map<String, Object> unitOf(Store store, Map<String, Object> house) {
        List<Map<String, Object>> rows = store.where("units", r -> Store.same(r.get("cOrgid"), house.get("cOrgid"))
                && Store.same(r.get("cBuildingcode"), house.get("cBuildingcode"))
                && Store.same(r.get("cCode"), house.get("cUnitcode")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<?> listOf(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<>();
    }
}
