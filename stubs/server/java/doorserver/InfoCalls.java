package doorserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;
import static doorserver.DoorServer.page;

/**
 * Calls of the community notices: the list of a community (notice/listNotice), one notice
 * (notice/getNotice) and who has read which notice (notice/saveNoticeReadstatus,
 * notice/listNoticeReadstatusByCommunityuid). Notices are the "notices" rows (id, cOrgid, cTitle,
 * cContent, cCreatedate in ms); read marks are the "noticeReadstatuses" rows (cNoticeid, cOrgid,
 * cCommunityuid = the reader's role id, cAuthtype, cReadtime "yyyy-MM-dd HH:mm:ss"). The weather
 * and the pop-up ads (notice/selectWeatherByCityid, owner/getMyAlert) are answered by HomeCalls
 * from the "weather" and "alerts" rows.
 */
final class InfoCalls {

    private InfoCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        // Pages are counted from 1 here.
        server.on("notice/listNotice", call -> {
            String orgid = call.need("orgid");
            ownOrg(store, call, orgid);
            List<Map<String, Object>> rows = store.where("notices", "cOrgid", orgid);
            rows.sort(Comparator.comparing((Map<String, Object> r) -> ((Number) r.get("cCreatedate")).longValue()).reversed());
            return ok("notices", page(rows, call.num("pageIndex", 1) - 1, call.num("pageSize", 10)));
        });

        // The reply carries the notice's cOrgid beside the notice too: the app reads it there.
        server.on("notice/getNotice", call -> {
            Map<String, Object> notice = store.first("notices", "id", call.need("noticeId"));
            if (notice == null) {
                return fail("该公告不存在");
            }
            ownOrg(store, call, Store.text(notice.get("cOrgid")));
            return ok("notice", notice, "cOrgid", notice.get("cOrgid"));
        });

        server.on("notice/saveNoticeReadstatus", call -> {
            Map<String, Object> read = call.map("noticeReadstatus");
            String noticeId = need(read, "cNoticeid");
            String roleId = need(read, "cCommunityuid");
            ownRole(store, call, roleId);
            Map<String, Object> notice = store.first("notices", "id", noticeId);
            if (notice == null) {
                return fail("该公告不存在");
            }
            boolean known = !store.where("noticeReadstatuses", r -> Store.same(r.get("cNoticeid"), noticeId)
                    && Store.same(r.get("cCommunityuid"), roleId)).isEmpty();
            if (!known) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("cNoticeid", noticeId);
                row.put("cOrgid", Store.text(notice.get("cOrgid")));
                row.put("cCommunityuid", roleId);
                row.put("cAuthtype", Store.text(read.get("cAuthtype")));
                row.put("cReadtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.insert("noticeReadstatuses", row);
            }
            return ok();
        });

        // Times are "yyyy-MM-dd HH:mm:ss", so they compare as text.
        server.on("notice/listNoticeReadstatusByCommunityuid", call -> {
            String roleId = call.need("OwnerId");
            ownRole(store, call, roleId);
            String start = call.need("startTime");
            String end = call.need("endTime");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : store.where("noticeReadstatuses", "cCommunityuid", roleId)) {
                String time = Store.text(row.get("cReadtime"));
                if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    out.add(row);
                }
            }
            return ok("noticeReadstatuses", out);
        });
    }

    private static String need(Map<String, Object> body, String key) {
        String v = Store.text(body.get(key));
        if (v == null || v.isEmpty()) {
            throw new DoorServer.Refusal(2, "参数错误:" + key);
        }
        return v;
    }

    /** A role row (owner, renter or staff) of the caller, by its id. */
    private static Map<String, Object> ownRole(Store store, DoorServer.Call call, String roleId) {
        for (String table : HomeCalls.ROLE_TABLES) {
            Map<String, Object> role = store.first(table, "id", roleId);
            if (role != null && Store.same(role.get("cUserid"), call.user.get("id"))) {
                return role;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:没有该住户信息");
    }

    /** The caller must have a role in the community. */
    private static void ownOrg(Store store, DoorServer.Call call, String orgid) {
        for (String table : HomeCalls.ROLE_TABLES) {
            if (!store.where(table, r -> Store.same(r.get("cUserid"), call.user.get("id"))
                    && Store.same(r.get("cOrgid"), orgid)).isEmpty()) {
                return;
            }
        }
        throw new DoorServer.Refusal(2, "参数错误:不是该小区的住户");
    }
}
