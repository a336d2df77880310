/*
 * Holds one named location within an organization, with a type code, a remark and
 * create/update/delete audit fields. It is a plain bean: each field has a getter and setter that
 * store and return values without checks, and nulls pass through.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @Note Location
 */
public class TDoorLocation implements Serializable {
    /**
     * Kept constant so that earlier serialized locations still deserialize after compatible field
     * changes.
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
     * Organization name
     */
    private String cOrgname;

    /**
     * Type 1-保安 2-网关 3-电梯 4-通道门 5-巡更设备
     */
    private String cType;

    /**
     * Location name
     */
    private String cName;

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

    public String getcOrgname() {
        return cOrgname;
    }

    /**
     * Kept beside cOrgid as its own field, so setting cOrgid does not refresh the name and the two
     * can drift apart.
     */
    public void setcOrgname(String cOrgname) {
        this.cOrgname = cOrgname;
    }

    public String getcType() {
        return cType;
    }

    /**
     * The type is a String, so matching it needs equals("3") and not a comparison with the Integer
     * 3. Values outside 1 to 5 are stored without complaint.
     */
    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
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
     * Stores the Date reference it is given. Nothing ties this value to cIsdel or cDeleteby.
     */
    public void setcDeltime(Date cDeltime) {
        this.cDeltime = cDeltime;
    }
}
