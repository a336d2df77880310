/*
 * Maps a door-lock row stored through the Persistant base and DBDataHelper, with plain accessors
 * plus static queries. findData and findDatas build WHERE clauses by turning each argument into a
 * quoted SQL literal with sqlLiteral. addData saves an object only when it carries an id.
 */
package app.datasystem;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblDoorLock extends Persistant {

    /**
     * Text key that findData matches on and that addData requires to be non-empty.
     */
    private String id;

    private String cIsdel;

    private String cOrgid;

    private Integer cCode;

    private Integer cBoxcode;

    private String cUnitcode;

    private Integer cDoorcode;

    private String cDoorid;

    private String cType;

    private String cBuildingcode;

    private String cName;

    private String ownerid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public Integer getcCode() {
        return cCode;
    }

    public void setcCode(Integer cCode) {
        this.cCode = cCode;
    }

    public Integer getcBoxcode() {
        return cBoxcode;
    }

    public void setcBoxcode(Integer cBoxcode) {
        this.cBoxcode = cBoxcode;
    }

    public String getcUnitcode() {
        return cUnitcode;
    }

    public void setcUnitcode(String cUnitcode) {
        this.cUnitcode = cUnitcode;
    }

    public Integer getcDoorcode() {
        return cDoorcode;
    }

    public void setcDoorcode(Integer cDoorcode) {
        this.cDoorcode = cDoorcode;
    }

    public String getcDoorid() {
        return cDoorid;
    }

    public void setcDoorid(String cDoorid) {
        this.cDoorid = cDoorid;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public static TblDoorLock findData(String id) {
        // Returns the first matching row, or null when none match. A null id becomes the text
        // "null" via String.valueOf and is quoted, so it is searched as that text.
        List<TblDoorLock> cacheTables = DBDataHelper.findAllByWhere(TblDoorLock.class, String.format("id=%s", sqlLiteral(id)));
        return cacheTables != null && cacheTables.size() > 0 ? cacheTables.get(0) : null;
    }

    private static String sqlLiteral(String value) {
        // DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any inner
        // quote, so ab'c becomes 'ab''c' and cannot end the literal early.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static List<TblDoorLock> findDatas(String orgid, String ownerid) {
        List<TblDoorLock> cacheTables;
        // An empty or null orgid drops the cOrgid filter and returns all locks of the owner. Both
        // branches sort by cOrgid, cUnitcode and cDoorcode ascending. The list is returned as
        // DBDataHelper gives it, possibly null.
        if (TextUtils.isEmpty(orgid)) {
            cacheTables = DBDataHelper.findAllByWhere(TblDoorLock.class,
                    String.format("ownerid=%s order by cOrgid,cUnitcode,cDoorcode asc", sqlLiteral(ownerid)));
        } else {
            cacheTables = DBDataHelper.findAllByWhere(TblDoorLock.class,
                    String.format("cOrgid=%s and ownerid=%s order by cOrgid,cUnitcode,cDoorcode asc", sqlLiteral(orgid),
                            sqlLiteral(ownerid)));
        }
        return cacheTables;
    }

    // 添加
    public static TblDoorLock addData(TblDoorLock tblDoorLock) {
        TblDoorLock tbl = null;
        // A null argument or an empty id returns null without touching the database.
        if (null != tblDoorLock && !TextUtils.isEmpty(tblDoorLock.getId())) {
            // save() updates the stored row with this id, or inserts one, so the argument is
            // the saved object.
            tblDoorLock.save();
            tbl = tblDoorLock;
        }
        return tbl;
    }
}
