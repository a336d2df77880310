/*
 * Ties a user, by Integer id and String type, within a community and organisation to one
 * elevator-floor id; every member just stores or returns a value.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorUserElevator implements Serializable {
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
     * 用户类型
     */
    private String cUsertype;

    /**
     * 小区ID
     */
    private Integer cCommunityuid;

    /**
     * cOrgid is a String while the community id beside it is an Integer, so the two ids cannot be
     * compared or used in place of each other without conversion.
     */
    private String cOrgid;

    /**
     * 电梯楼层ID
     */
    private String cElevfloorid;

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

    /**
     * Returns the stored floor id, which stays null until it is set because nothing in this class
     * gives it a default.
     */
    public String getcElevfloorid() {
        return cElevfloorid;
    }

    public void setcElevfloorid(String cElevfloorid) {
        this.cElevfloorid = cElevfloorid;
    }
}
