/*
 * Wide request holder for owner-related calls: it gathers ids, names, passwords, a lock id, paging
 * values and whole entity objects for a user, owner, car, estate and renter, so one class can
 * carry the inputs of many different operations. Each call fills only the fields it needs and
 * leaves the rest null, since every field is a reference type. Getters and setters store and
 * return values as given, with no checks or defaults.
 */
package com.elbebex.transfer.common.door.req;

import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorEstateCommunity;
import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorRenterCommunity;
import com.elbebex.server.common.model.TDoorUcUserinfo;

public class OwnerReq {
    private String familyid;//住户自增id
    private String orgid;//机构自增id
    private String unitCode;//单元编码
    private String visitappointId;//预约自增id
    private String agreeopen;//是否同意对方开门
    /**
     * Entity objects are held by reference; a change made to one after setting it shows through
     * the matching getter.
     */
    private TDoorUcUserinfo userinfo;
    private TDoorOwnerCommunity owner;
    private TDoorCar car;
    /**
     * userId is a boxed Integer while ownerId is a String, so the two ids take different forms and
     * are not interchangeable without conversion.
     */
    private Integer userId;
    private String ownerId;
    private String userName;
    /**
     * Both passwords are kept as plain strings exactly as received; nothing here compares them or
     * checks their form.
     */
    private String oldPassword;
    private String newPassword;
    private String carid;
    /**
     * userType here is an Integer, whereas the other request classes in this package that carry a
     * usertype keep it as a String.
     */
    private Integer userType;
    private String lockid;
    private TDoorEstateCommunity estate;
    private TDoorRenterCommunity renter;

    /**
     * Paging inputs; both are boxed, so an absent value reads null and unboxing it to int would
     * throw a NullPointerException.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getVisitappointId() {
        return visitappointId;
    }

    public void setVisitappointId(String visitappointId) {
        this.visitappointId = visitappointId;
    }

    public String getAgreeopen() {
        return agreeopen;
    }

    public void setAgreeopen(String agreeopen) {
        this.agreeopen = agreeopen;
    }

    public TDoorUcUserinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(TDoorUcUserinfo userinfo) {
        this.userinfo = userinfo;
    }

    public TDoorOwnerCommunity getOwner() {
        return owner;
    }

    public void setOwner(TDoorOwnerCommunity owner) {
        this.owner = owner;
    }

    public TDoorCar getCar() {
        return car;
    }

    public void setCar(TDoorCar car) {
        this.car = car;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public TDoorEstateCommunity getEstate() {
        return estate;
    }

    public void setEstate(TDoorEstateCommunity estate) {
        this.estate = estate;
    }

    public TDoorRenterCommunity getRenter() {
        return renter;
    }

    public void setRenter(TDoorRenterCommunity renter) {
        this.renter = renter;
    }
}
