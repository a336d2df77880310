/*
 * Serializable bean of String location identifiers, Integer counters and one Date. Each field is
 * read and written only through a matching getter and setter, with no checks and no derived
 * values. Nothing ties the fields to one another, so callers fill whichever they need, and unset
 * fields stay null.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorVisitVitality implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cOrgid;

    private String cBuildingid;

    private String cUnitid;

    private String cDoorid;

    private String cVisithousename;

    private Integer cCommunityuid;

    private String cUsertype;

    private Integer cOpenapp;

    private String cVisitusername;

    /**
     * cOpenapp, cQrscan, cRemote and cIccard are boxed Integers, so they are null until set;
     * unboxing one in arithmetic, as in getcQrscan() + 1 while it is null, throws
     * NullPointerException.
     */
    private Integer cQrscan;

    private Integer cRemote;

    private Integer cIccard;

    /**
     * cDate has no JSONField format, unlike the Date fields of TDoorVisitappoint, so its JSON
     * output uses the library's default date form; the setter keeps the caller's Date instance, so
     * later changes to that object show through getcDate().
     */
    private Date cDate;

    /**
     * id is a String here, while TDoorVisitor uses an Integer id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcBuildingid() {
        return cBuildingid;
    }

    public void setcBuildingid(String cBuildingid) {
        this.cBuildingid = cBuildingid;
    }

    public String getcUnitid() {
        return cUnitid;
    }

    public void setcUnitid(String cUnitid) {
        this.cUnitid = cUnitid;
    }

    public String getcDoorid() {
        return cDoorid;
    }

    public void setcDoorid(String cDoorid) {
        this.cDoorid = cDoorid;
    }

    public String getcVisithousename() {
        return cVisithousename;
    }

    public void setcVisithousename(String cVisithousename) {
        this.cVisithousename = cVisithousename;
    }

    public Integer getcCommunityuid() {
        return cCommunityuid;
    }

    public void setcCommunityuid(Integer cCommunityuid) {
        this.cCommunityuid = cCommunityuid;
    }

    public String getcUsertype() {
        return cUsertype;
    }

    public void setcUsertype(String cUsertype) {
        this.cUsertype = cUsertype;
    }

    public String getcVisitusername() {
        return cVisitusername;
    }

    public void setcVisitusername(String cVisitusername) {
        this.cVisitusername = cVisitusername;
    }

    public Integer getcOpenapp() {
        return cOpenapp;
    }

    public void setcOpenapp(Integer cOpenapp) {
        this.cOpenapp = cOpenapp;
    }

    public Integer getcQrscan() {
        return cQrscan;
    }

    public void setcQrscan(Integer cQrscan) {
        this.cQrscan = cQrscan;
    }

    public Integer getcRemote() {
        return cRemote;
    }

    public void setcRemote(Integer cRemote) {
        this.cRemote = cRemote;
    }

    public Integer getcIccard() {
        return cIccard;
    }

    public void setcIccard(Integer cIccard) {
        this.cIccard = cIccard;
    }

    public Date getcDate() {
        return cDate;
    }

    public void setcDate(Date cDate) {
        this.cDate = cDate;
    }
}
