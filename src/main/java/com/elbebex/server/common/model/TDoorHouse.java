/*
 * Holds one house record: organization, unit, building and door codes, a sequence and state, an
 * expiry date, an area and two ga fields. It also holds references to a linked TDoorUnit, a
 * TDoorBuilding and three community objects. The code strings and the linked objects are set
 * through separate setters, so nothing here keeps cUnitcode or cBuildingcode matching the attached
 * unit or building. Every accessor stores and returns its value unchanged.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @Note House
 */
public class TDoorHouse implements Serializable {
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
     * unit identifier
     */
    private String cUnitcode;

    /**
     * Door code
     */
    private String cDoorcode;

    /**
     * Whether support deletion Y-Yes N-No
     */
    private String cIsdel;

    /**
     * Building identifier
     */
    private String cBuildingcode;


    /**
     * 国安备案 登记日期
     */
    private Date gaDjsj;
    /**
     * 国安备案 编号
     */
    private String gaBzdzbh;


    /**
     * A String, whereas TDoorFloor uses an Integer for its sequence. String ordering puts "10"
     * before "9", so sorting by value needs a numeric conversion.
     */
    private String cSequence;


    /**
     * Free-form String; no set of allowed values is checked here.
     */
    private String cState;


    /**
     * Stored as given. The class never compares it with the current time, so any expiry test
     * happens outside it.
     */
    private Date cExpiredate;

    /**
     * 房屋面积
     */
    private Double cArea;


    /**
     * Each linked object is null until its setter runs. Getters return the stored reference, so
     * changes made through it are seen by anyone holding this house.
     */
    private TDoorUnit unit;
    private TDoorBuilding building;
    private TDoorEstateCommunity estate;
    private TDoorRenterCommunity renter;
    private TDoorOwnerCommunity owner;

    public TDoorOwnerCommunity getOwner() {
        return owner;
    }

    public void setOwner(TDoorOwnerCommunity owner) {
        this.owner = owner;
    }

    public TDoorRenterCommunity getRenter() {
        return renter;
    }

    public void setRenter(TDoorRenterCommunity renter) {
        this.renter = renter;
    }

    public TDoorEstateCommunity getEstate() {
        return estate;
    }

    public void setEstate(TDoorEstateCommunity estate) {
        this.estate = estate;
    }

    public TDoorUnit getUnit() {
        return unit;
    }

    public void setUnit(TDoorUnit unit) {
        this.unit = unit;
    }

    public TDoorBuilding getBuilding() {
        return building;
    }

    public void setBuilding(TDoorBuilding building) {
        this.building = building;
    }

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

    public String getcUnitcode() {
        return cUnitcode;
    }

    public void setcUnitcode(String cUnitcode) {
        this.cUnitcode = cUnitcode;
    }

    public String getcDoorcode() {
        return cDoorcode;
    }

    public void setcDoorcode(String cDoorcode) {
        this.cDoorcode = cDoorcode;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
    }

    public Date getGaDjsj() {
        return gaDjsj;
    }

    public void setGaDjsj(Date gaDjsj) {
        this.gaDjsj = gaDjsj;
    }

    public String getcSequence() {
        return cSequence;
    }

    public void setcSequence(String cSequence) {
        this.cSequence = cSequence;
    }

    public String getcState() {
        return cState;
    }

    public void setcState(String cState) {
        this.cState = cState;
    }

    public Date getcExpiredate() {
        return cExpiredate;
    }

    public void setcExpiredate(Date cExpiredate) {
        this.cExpiredate = cExpiredate;
    }

    public Double getcArea() {
        return cArea;
    }

    /**
     * Double is binary floating point, so 0.1 + 0.2 does not equal exactly 0.3. A null area
     * unboxed to double throws NullPointerException.
     */
    public void setcArea(Double cArea) {
        this.cArea = cArea;
    }

    public String getGaBzdzbh() {
        return gaBzdzbh;
    }

    public void setGaBzdzbh(String gaBzdzbh) {
        this.gaBzdzbh = gaBzdzbh;
    }
}
