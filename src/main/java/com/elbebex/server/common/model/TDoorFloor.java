/*
 * Holds one floor record: its organization, the building and unit it belongs to, a display name
 * and order, and create/update/delete audit fields. Every field is a private property with a plain
 * getter and setter and no validation, so values pass through unchanged, nulls included. Accessor
 * names keep the lowercase c prefix, so bean introspection sees properties such as cBuildingid
 * that match the field names.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @Note Floor
 */
public class TDoorFloor implements Serializable {
    /**
     * Kept constant so that serialized floors stay readable after compatible field changes.
     * Altering it breaks deserialization of earlier streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier
     */
    private String id;

    /**
     * All authorized organizations
     */
    private String cOrgid;

    /**
     * Building identifier
     */
    private String cBuildingid;

    /**
     * Unit identifier
     */
    private String cUnitid;

    /**
     * Floor name
     */
    private String cName;

    /**
     * Display sequence
     */
    private Integer cSequence;

    /**
     * Note
     */
    private String cRemark;

    /**
     * Operator
     */
    private String cCreateby;

    /**
     * Creation time
     */
    private Date cAddtime;

    /**
     * Modifier
     */
    private String cUpdateby;

    /**
     * Modified time
     */
    private Date cUptime;

    /**
     * Whether support deletion Y-Yes N-No
     */
    private String cIsdel;

    /**
     * Deleter
     */
    private String cDeleteby;

    /**
     * Deleted time
     */
    private Date cDeltime;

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

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public Integer getcSequence() {
        return cSequence;
    }

    /**
     * Because cSequence is an Integer, sorting by it is numeric, with 2 before 10. A sorter must
     * deal with a null sequence itself, since unboxing null throws NullPointerException.
     */
    public void setcSequence(Integer cSequence) {
        this.cSequence = cSequence;
    }

    public String getcRemark() {
        return cRemark;
    }

    public void setcRemark(String cRemark) {
        this.cRemark = cRemark;
    }

    public String getcCreateby() {
        return cCreateby;
    }

    public void setcCreateby(String cCreateby) {
        this.cCreateby = cCreateby;
    }

    public Date getcAddtime() {
        return cAddtime;
    }

    public void setcAddtime(Date cAddtime) {
        this.cAddtime = cAddtime;
    }

    public String getcUpdateby() {
        return cUpdateby;
    }

    public void setcUpdateby(String cUpdateby) {
        this.cUpdateby = cUpdateby;
    }

    public Date getcUptime() {
        return cUptime;
    }

    public void setcUptime(Date cUptime) {
        this.cUptime = cUptime;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    /**
     * Setting the flag does not fill cDeleteby or cDeltime; those need their own setter calls.
     */
    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcDeleteby() {
        return cDeleteby;
    }

    public void setcDeleteby(String cDeleteby) {
        this.cDeleteby = cDeleteby;
    }

    public Date getcDeltime() {
        return cDeltime;
    }

    /**
     * Stores the caller's Date reference, so later changes to that Date object show up here as
     * well.
     */
    public void setcDeltime(Date cDeltime) {
        this.cDeltime = cDeltime;
    }
}
