/*
 * Holds one login token as a plain serializable bean: the token string, the application id and
 * Integer user id it belongs to, three Dates for creation, expiry and last activity, and strings
 * describing the client. Every getter returns its stored field and every setter overwrites it, so
 * any expiry or activity check has to compare these dates outside this class.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorUcToken implements Serializable {
    /**
     * A fixed id stops the JVM from deriving one from the class shape, so adding a field does not
     * by itself make older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * TOKEN
     */
    private String cToken;

    /**
     * 应用ID
     */
    private String cAppid;

    /**
     * 用户ID
     */
    private Integer cUserid;

    /**
     * 生成时间
     */
    private Date cCreatetime;

    /**
     * 失效时间
     */
    private Date cEndtime;

    /**
     * 最后活动时间
     */
    private Date cLastactive;

    /**
     * 客户端ID
     */
    private String cClientid;

    /**
     * 来源
     */
    private String cSource;

    /**
     * 设备类型
     */
    private String cDevicetype;

    /**
     * 系统版本
     */
    private String cOsversion;

    /**
     * 应用版本
     */
    private String cAppversion;

    /**
     * Accessors keep the field's lowercase prefix, so the JavaBeans Introspector reads getcToken
     * as a property named cToken, the same as the field.
     */
    public String getcToken() {
        return cToken;
    }

    public void setcToken(String cToken) {
        this.cToken = cToken;
    }

    public String getcAppid() {
        return cAppid;
    }

    public void setcAppid(String cAppid) {
        this.cAppid = cAppid;
    }

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public Date getcCreatetime() {
        return cCreatetime;
    }

    public void setcCreatetime(Date cCreatetime) {
        this.cCreatetime = cCreatetime;
    }

    public Date getcEndtime() {
        return cEndtime;
    }

    /**
     * The setter stores the caller's Date object itself, so if that Date is changed later, this
     * record's expiry changes with it.
     */
    public void setcEndtime(Date cEndtime) {
        this.cEndtime = cEndtime;
    }

    public Date getcLastactive() {
        return cLastactive;
    }

    public void setcLastactive(Date cLastactive) {
        this.cLastactive = cLastactive;
    }

    public String getcClientid() {
        return cClientid;
    }

    public void setcClientid(String cClientid) {
        this.cClientid = cClientid;
    }

    public String getcSource() {
        return cSource;
    }

    public void setcSource(String cSource) {
        this.cSource = cSource;
    }

    public String getcDevicetype() {
        return cDevicetype;
    }

    public void setcDevicetype(String cDevicetype) {
        this.cDevicetype = cDevicetype;
    }

    public String getcOsversion() {
        return cOsversion;
    }

    public void setcOsversion(String cOsversion) {
        this.cOsversion = cOsversion;
    }

    public String getcAppversion() {
        return cAppversion;
    }

    public void setcAppversion(String cAppversion) {
        this.cAppversion = cAppversion;
    }
}
