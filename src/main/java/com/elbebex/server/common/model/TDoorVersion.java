/*
 * Describes one published version entry: name, type and version text, publish and update times, a
 * delete flag, the operator and upload IP, an application id, an in-use flag and a host string.
 * Every field is set and read only through plain accessors, and the version text is a String, so
 * any ordering of versions has to be worked out by the caller.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * ID
     */
    private String id;
    
    /**
     * 名字
     */
    private String cName;

    /**
     * 类型
     */
    private String cType;

    /**
     * 版本
     */
    private String cVersion;

    /**
     * 发布时间
     */
    private Date cPubtime;

    /**
     * 更新时间
     */
    private Date cUptime;

    /**
     * 是否删除
     */
    private String cIsdel;

    /**
     * 操作员
     */
    private String cOper;

    /**
     * 上传IP
     */
    private String cUpip;

    /**
     * 应用ID
     */
    private String cAppid;

    /**
     * 是否启用
     */
    private String cInuse;

    /**
     * cHost has no description and is a String with no format check.
     */
    private String cHost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    /**
     * Compared as plain Strings, "1.10" sorts before "1.9", so the stored text gives no numeric
     * order by itself.
     */
    public String getcVersion() {
        return cVersion;
    }

    public void setcVersion(String cVersion) {
        this.cVersion = cVersion;
    }

    public Date getcPubtime() {
        return cPubtime;
    }

    public void setcPubtime(Date cPubtime) {
        this.cPubtime = cPubtime;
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

    public String getcOper() {
        return cOper;
    }

    public void setcOper(String cOper) {
        this.cOper = cOper;
    }

    public String getcUpip() {
        return cUpip;
    }

    public void setcUpip(String cUpip) {
        this.cUpip = cUpip;
    }

    public String getcAppid() {
        return cAppid;
    }

    public void setcAppid(String cAppid) {
        this.cAppid = cAppid;
    }

    /**
     * cInuse and cIsdel are independent String flags; nothing here stops a record from being
     * marked both deleted and in use.
     */
    public String getcInuse() {
        return cInuse;
    }

    public void setcInuse(String cInuse) {
        this.cInuse = cInuse;
    }

    public String getcHost() {
        return cHost;
    }

    public void setcHost(String cHost) {
        this.cHost = cHost;
    }
}
