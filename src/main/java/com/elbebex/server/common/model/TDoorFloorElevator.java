/*
 * Holds one elevator-floor row that keeps ids next to their display names for building, unit and
 * elevator, along with the floor id, a name, a numeric code and an order. It has only fields and
 * plain accessors with no checks, and unlike the other records it has no audit dates.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * @Note Current Floor of elevator
 */
public class TDoorFloorElevator implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Identifier
     */
    private String id;
    private String cOrgid;
    /**
     * Each id sits beside a copy of its name: cBuildingid with cBuildingname, cUnitid with
     * cUnitname, cElevid with cElevname. Nothing here keeps an id and its name in step, so setting
     * one leaves the other unchanged.
     */
    private String cBuildingid;
    private String cBuildingname;
    private String cUnitid;
    private String cUnitname;
    private String cFloorid;
    private String cElevid;
    private String cElevname;
    private String cName;
    /**
     * An Integer, so it may be null, and unboxing a null code to int throws NullPointerException.
     */
    private Integer cCode;
    private Integer cSequence;
    private String cIsdel;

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

    public String getcBuildingname() {
        return cBuildingname;
    }

    public void setcBuildingname(String cBuildingname) {
        this.cBuildingname = cBuildingname;
    }

    public String getcUnitid() {
        return cUnitid;
    }

    public void setcUnitid(String cUnitid) {
        this.cUnitid = cUnitid;
    }

    public String getcUnitname() {
        return cUnitname;
    }

    public void setcUnitname(String cUnitname) {
        this.cUnitname = cUnitname;
    }

    public String getcFloorid() {
        return cFloorid;
    }

    public void setcFloorid(String cFloorid) {
        this.cFloorid = cFloorid;
    }

    public String getcElevid() {
        return cElevid;
    }

    public void setcElevid(String cElevid) {
        this.cElevid = cElevid;
    }

    public String getcElevname() {
        return cElevname;
    }

    public void setcElevname(String cElevname) {
        this.cElevname = cElevname;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public Integer getcCode() {
        return cCode;
    }

    public void setcCode(Integer cCode) {
        this.cCode = cCode;
    }

    public Integer getcSequence() {
        return cSequence;
    }

    public void setcSequence(Integer cSequence) {
        this.cSequence = cSequence;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    /**
     * Stores any String with no check of its value.
     */
    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }
}
