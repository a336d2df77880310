/*
 * Links one user, by Integer user id and String user type, to an Integer community id and a String
 * disease-status id, as a plain serializable bean with no logic.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorUserDisease implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 主键
     */
    private String id;
    
    /**
     * 用户ID
     */
    private Integer cUserid;

    /**
     * cUsertype has no description and is an unchecked String, so two records for the same user
     * and community can differ only in this value.
     */
    private String cUsertype;

    /**
     * 小区ID
     */
    private Integer cCommunityuid;

    /**
     * 疫情状况id
     */
    private String cDiseaseid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public String getcUsertype() {
        return cUsertype;
    }

    public void setcUsertype(String cUsertype) {
        this.cUsertype = cUsertype;
    }

    public Integer getcCommunityuid() {
        return cCommunityuid;
    }

    public void setcCommunityuid(Integer cCommunityuid) {
        this.cCommunityuid = cCommunityuid;
    }

    public String getcDiseaseid() {
        return cDiseaseid;
    }

    public void setcDiseaseid(String cDiseaseid) {
        this.cDiseaseid = cDiseaseid;
    }
}
