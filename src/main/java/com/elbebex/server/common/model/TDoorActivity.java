/*
 * Describes one temporary QR-code activity of an organisation: its name, type, start and end
 * times, remark, and audit fields for creation, update and soft deletion, all stored as set with
 * no checks.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Title:TDoorActivity</p>
 * <p>Description: 临时二维码活动</p>
 */
public class TDoorActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a String, unlike the Integer ids used by some other models in this package.
     */
    private String id;

    /** 所属机构 */
    private String cOrgid;

    /** 活动名称 */
    private String cName;

    /** 类型（外sao 内sao) */
    private String cType;

    /** 活动开始时间 */
    private Date cStarttime;

    /** 活动结束时间 */
    private Date cEndtime;

    /** 备注 */
    private String cRemark;

    /** 创建人 */
    private String cCreateby;

    /** 创建时间 */
    private Date cAddtime;

    /** 更新人 */
    private String cUpdateby;

    /** 更新时间 */
    private Date cUptime;

    /** 删除标志 0 未删除 1 删除 */
    private String cIsdel;

    /** 删除人 */
    private String cDeleteby;

    /** 删除时间 */
    private Date cDeltime;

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

    public String getcType(){
        return cType;
    }

    public void setcType(String cType){
        this.cType = cType;
    }

    /**
     * Start and end are stored independently; no setter checks that cStarttime comes before
     * cEndtime.
     */
    public Date getcStarttime(){
        return cStarttime;
    }

    public void setcStarttime(Date cStarttime){
        this.cStarttime = cStarttime;
    }

    /**
     * Returns the same Date object the entity holds, so mutating it alters the stored end time.
     */
    public Date getcEndtime(){
        return cEndtime;
    }

    public void setcEndtime(Date cEndtime){
        this.cEndtime = cEndtime;
    }

    public String getcRemark(){
        return cRemark;
    }

    public void setcRemark(String cRemark){
        this.cRemark = cRemark;
    }

    public String getcCreateby(){
        return cCreateby;
    }

    public void setcCreateby(String cCreateby){
        this.cCreateby = cCreateby;
    }

    /**
     * cCreateby with cAddtime and cUpdateby with cUptime are separate fields; setting one of a
     * pair leaves the other unchanged.
     */
    public Date getcAddtime(){
        return cAddtime;
    }

    public void setcAddtime(Date cAddtime){
        this.cAddtime = cAddtime;
    }

    public String getcUpdateby(){
        return cUpdateby;
    }

    public void setcUpdateby(String cUpdateby){
        this.cUpdateby = cUpdateby;
    }

    public Date getcUptime(){
        return cUptime;
    }

    public void setcUptime(Date cUptime){
        this.cUptime = cUptime;
    }

    /**
     * The delete flag is a String, so comparisons must use the text "0" and "1", not numbers; null
     * is also possible.
     */
    public String getcIsdel(){
        return cIsdel;
    }

    public void setcIsdel(String cIsdel){
        this.cIsdel = cIsdel;
    }

    /**
     * cDeleteby and cDeltime are set independently of cIsdel; changing the flag leaves them as
     * they were.
     */
    public String getcDeleteby(){
        return cDeleteby;
    }

    public void setcDeleteby(String cDeleteby){
        this.cDeleteby = cDeleteby;
    }

    public Date getcDeltime(){
        return cDeltime;
    }

    public void setcDeltime(Date cDeltime){
        this.cDeltime = cDeltime;
    }
}
