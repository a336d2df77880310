package doorserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static doorserver.DoorServer.fail;
import static doorserver.DoorServer.ok;

/**
 * The stand-in server's calls for door access: the doors of a community that open remotely (its
 * unit doors, cType "1") and opening one. A door opens for a role whose account state is "1" and
 * whose door codes (as in the QR resource) hold the door's code; each opening is kept as a door
 * record (table visitrecs, cWhat "1" remote opening) with the snapshot the door's camera takes,
 * a picture in the file store named in cPhoto. The records are listed by owner/listVisitrecHis.
 */
final class DoorCalls {

    private DoorCalls() {
    }

    static void register(DoorServer server) {
        Store store = server.store();

        server.on("owner/doors", call -> {
            Map<String, Object> role = HomeCalls.ownRole(store, call, call.need("communityid"));
            return ok("doors", store.where("doors", d -> Store.same(d.get("cOrgid"), role.get("cOrgid"))
                    && !"1".equals(Store.text(d.get("cIsdel"))) && "1".equals(Store.text(d.get("cType")))));
        });

        server.on("owner/openDoor", call -> {
            Map<String, Object> role = HomeCalls.ownRole(store, call, call.need("communityuid"));
            Map<String, Object> door = store.first("doors", "id", call.need("lockid"));
            if (door == null || !Store.same(door.get("cOrgid"), role.get("cOrgid")) || "1".equals(Store.text(door.get("cIsdel")))) {
                return fail("没有该门锁");
            }
            if (!"1".equals(Store.text(role.get("cState")))) {
                return fail("账号状态异常无法开门，请您联系物业管家！");
            }
            List<Object> codes = HomeCalls.doorCodes(store, role);
            if (codes.stream().noneMatch(c -> Store.same(c, door.get("cDoorcode")))) {
                return fail("您没有" + door.get("cName") + "的开门权限");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("cOrgid", role.get("cOrgid"));
            rec.put("cCommunityuid", Store.text(role.get("id")));
            rec.put("cDoorid", door.get("id"));
            rec.put("cVisittime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            rec.put("cWhat", "1");
            rec.put("cVisithousename", door.get("cName"));
            rec.put("cVisitusername", role.get("cRealname"));
            rec.put("cIsdel", "0");
            store.insert("visitrecs", rec);
            rec.put("cPhoto", snapshot(server, "snap_" + rec.get("id") + ".jpg"));
            return ok();
        });
    }

    /** The door camera's picture at the opening, written to the file store; its name below FILESITE. */
    private static String snapshot(DoorServer server, String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x556677));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillRect(60, 30, 40, 70);
        g.dispose();
        ImageIO.write(image, "jpg", server.files().resolve(name).toFile());
        return name;
    }
}
