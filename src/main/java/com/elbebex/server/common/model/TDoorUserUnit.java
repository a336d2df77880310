/*
 * Links a user to a building unit, with further String ids for community, organisation, door and
 * building and a String user type, as getters and setters over plain fields.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorUserUnit implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 主键
     */
    private String id;
    
    /**
     * 楼栋ID
     */
    private String cUnitid;

    /**
     * 用户ID
     */
    private Integer cUserid;

    /**
     * cCommunityuid is a String here, whereas the neighbouring relation classes store the
     * community id as an Integer, so values must be converted when matched across them.
     */
    private String cCommunityuid;

    private String cOrgid;

    /**
     * cDoorid and cBuildingid are separate String fields with no description; nothing here keeps
     * them in step with cUnitid.
     */
    private String cDoorid;

    private String cBuildingid;

    private String cUsertype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcUnitid() {
        return cUnitid;
    }

    public void setcUnitid(String cUnitid) {
        this.cUnitid = cUnitid;
    }

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public String getcCommunityuid() {
        return cCommunityuid;
    }

    public void setcCommunityuid(String cCommunityuid) {
        this.cCommunityuid = cCommunityuid;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcDoorid() {
        return cDoorid;
    }

    public void setcDoorid(String cDoorid) {
        this.cDoorid = cDoorid;
    }

    public String getcBuildingid() {
        return cBuildingid;
    }

    public void setcBuildingid(String cBuildingid) {
        this.cBuildingid = cBuildingid;
    }

    public String getcUsertype() {
        return cUsertype;
    }

    public void setcUsertype(String cUsertype) {
        this.cUsertype = cUsertype;
    }
}
