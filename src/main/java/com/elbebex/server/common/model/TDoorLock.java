/*
 * Holds one lock record: a numeric code, box and door numbers, string unit, building and door ids,
 * a type, a name and an appoint field. Each field has a plain getter and setter with no checks,
 * and the class holds no dates or audit fields.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * @Note Lock
 */
public class TDoorLock implements Serializable {
    /**
     * Kept constant so that previously serialized locks stay readable after compatible field
     * edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier
     */
    private String id;

    /**
     * Status Y-Using N-Stop
     */
    private String cIsdel;

    /**
     * All authorized organizations
     */
    private String cOrgid;

    /**
     * Number
     */
    private Integer cCode;

    /**
     * Box
     */
    private Integer cBoxcode;

    /**
     * Unit
     */
    private String cUnitcode;

    /**
     * Door
     */
    private Integer cDoorcode;

    /**
     * Door code
     */
    private String cDoorid;

    /**
     * Type 1-门锁 2-设备电源
     */
    private String cType;

    private String cAppoint;
    /**
     * building in the door
     */
    private String cBuildingcode;

    /**
     * name
     */
    private String cName;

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

    /**
     * An Integer that is null until set; unboxing null to int throws NullPointerException.
     */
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

    /**
     * The door number is an Integer here while cDoorid is a String. They are separate fields, and
     * setting one leaves the other unchanged.
     */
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

    /**
     * Accepts any String, not only 1 or 2, so compare it with equals rather than ==.
     */
    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
    }

    public String getcAppoint() {
        return cAppoint;
    }

    public void setcAppoint(String cAppoint) {
        this.cAppoint = cAppoint;
    }
}
