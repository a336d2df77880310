/*
 * Records one participant's entry in an activity: the activity id, whether they invited or were
 * invited, their user id, type, name and address, an open count and a time, all stored as set.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Title:TDoorActivityRec</p>
 * <p>Description: tdoor_activity_rec</p>
 */
public class TDoorActivityRec implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    /** 所属机构 */
    private String cOrgid;

    private String cName;

    /**
     * Held as a String, the same type as the id in TDoorActivity.
     */
    private String cActivityid;

    /** 活动参与者类型（邀请者，受邀请者） */
    private String ctype;

    /** 活动参与者 */
    private String cActorid;

    /** 用户id */
    private Integer cCommunityuid;

    /** 用户类型 */
    private String cUsertype;

    /** 用户名称 */
    private String cUsername;

    /** 用户地址:楼层栋户 */
    private String cAddress;

    /** 用户开门次数 */
    private Integer cNum;

    /** 开门时间 */
    private Date cAttendtime;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getcOrgid(){
        return cOrgid;
    }

    public void setcOrgid(String cOrgid){
        this.cOrgid = cOrgid;
    }

    public String getcName(){
        return cName;
    }

    public void setcName(String cName){
        this.cName = cName;
    }

    public String getcActivityid(){
        return cActivityid;
    }

    public void setcActivityid(String cActivityid){
        this.cActivityid = cActivityid;
    }

    /**
     * The field is spelled ctype without a capital, so its accessors are getCtype and setCtype,
     * unlike the getcX pattern of the other fields; binding by property name sees a different
     * spelling here.
     */
    public String getCtype(){
        return ctype;
    }

    public void setCtype(String ctype){
        this.ctype = ctype;
    }

    public String getcActorid(){
        return cActorid;
    }

    public void setcActorid(String cActorid){
        this.cActorid = cActorid;
    }

    public Integer getcCommunityuid(){
        return cCommunityuid;
    }

    public void setcCommunityuid(Integer cCommunityuid){
        this.cCommunityuid = cCommunityuid;
    }

    public String getcUsertype(){
        return cUsertype;
    }

    public void setcUsertype(String cUsertype){
        this.cUsertype = cUsertype;
    }

    public String getcUsername(){
        return cUsername;
    }

    public void setcUsername(String cUsername){
        this.cUsername = cUsername;
    }

    public String getcAddress(){
        return cAddress;
    }

    public void setcAddress(String cAddress){
        this.cAddress = cAddress;
    }

    /**
     * Integer wrapper: a record whose count was never set reads null, not 0, so arithmetic on it
     * needs a null check.
     */
    public Integer getcNum(){
        return cNum;
    }

    public void setcNum(Integer cNum){
        this.cNum = cNum;
    }

    /**
     * Returns the stored Date itself; changes made through the returned reference show up in this
     * record.
     */
    public Date getcAttendtime(){
        return cAttendtime;
    }

    public void setcAttendtime(Date cAttendtime){
        this.cAttendtime = cAttendtime;
    }
}
