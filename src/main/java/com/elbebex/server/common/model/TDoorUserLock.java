/*
 * Records one user's link to one door lock within a community, plus three String fields that the
 * field comments describe as QR-code, remote and IC-card opening. The class only stores values, so
 * the meaning of each flag's text, and any check of it before a door opens, belongs to the code
 * that reads these fields.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * 用户与门禁的关系(TDoorUserLock)实体类
 */
public class TDoorUserLock implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private String id;

    /**
     * 门禁ID
     */
    private String cLockid;

    /**
     * 用户ID
     */
    private Integer cUserid;

    /**
     * 小区ID
     */
    private Integer cCommunityuid;

    /**
     * 用户类型
     */
    private String cUsertype;

    /**
     * cOrgid has no description; it is an unchecked String kept beside the Integer community id.
     */
    private String cOrgid;

    /**
     * 二维码开门
     */
    private String cQrscan;

    /**
     * 远程开门
     */
    private String cRemote;

    /**
     * ic卡开门
     */
    private String cIccard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcLockid() {
        return cLockid;
    }

    public void setcLockid(String cLockid) {
        this.cLockid = cLockid;
    }

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public Integer getcCommunityuid() {
        return cCommunityuid;
    }

    public void setcCommunityuid(Integer cCommunityuid) {
        this.cCommunityuid = cCommunityuid;
    }

    public String getcUsertype() {
        return cUsertype;
    }

    public void setcUsertype(String cUsertype) {
        this.cUsertype = cUsertype;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    /**
     * The three opening-method fields are Strings, not booleans, so null, empty and any other text
     * are all possible and callers must handle each case.
     */
    public String getcQrscan() {
        return cQrscan;
    }

    public void setcQrscan(String cQrscan) {
        this.cQrscan = cQrscan;
    }

    public String getcRemote() {
        return cRemote;
    }

    public void setcRemote(String cRemote) {
        this.cRemote = cRemote;
    }

    public String getcIccard() {
        return cIccard;
    }

    public void setcIccard(String cIccard) {
        this.cIccard = cIccard;
    }
}
