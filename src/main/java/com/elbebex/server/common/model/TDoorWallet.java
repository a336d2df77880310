/*
 * Serializable bean with String identifiers and state, Integer user fields, a BigDecimal cValue, a
 * Date cLasttime, a String cPaypass and a boolean havePass, each reached through plain accessors.
 * No method computes or checks one field from another, so callers keep cValue, cState and havePass
 * in step themselves.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TDoorWallet implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String cOrgid;

    private String cOrgname;

    private Integer cUserid;

    private Integer cCommunityuid;

    private String cUsertype;

    private String cType;

    /**
     * cValue is a BigDecimal, so amounts keep exact decimal digits, and because BigDecimal is
     * immutable, no caller can change the stored amount through the reference it passed in or got
     * back.
     */
    private BigDecimal cValue;
    
    /**
     * cLasttime has no JSONField format, so its JSON output uses the library's default date form.
     */
    private Date cLasttime;

    private String cState;
    
    private String cPaypass;
    
    /**
     * havePass is true on every new instance and changes only through setHavePass; setting
     * cPaypass to null does not make it false.
     */
    private boolean havePass = true;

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

    public void setcOrgname(String cOrgname) {
        this.cOrgname = cOrgname;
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

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public BigDecimal getcValue() {
        return cValue;
    }

    public void setcValue(BigDecimal cValue) {
        this.cValue = cValue;
    }

    public Date getcLasttime() {
        return cLasttime;
    }

    public void setcLasttime(Date cLasttime) {
        this.cLasttime = cLasttime;
    }

    public String getcState() {
        return cState;
    }

    public void setcState(String cState) {
        this.cState = cState;
    }

	public String getcPaypass() {
		return cPaypass;
	}

	public void setcPaypass(String cPaypass) {
		this.cPaypass = cPaypass;
	}

	public boolean isHavePass() {
		return havePass;
	}

	public void setHavePass(boolean havePass) {
		this.havePass = havePass;
	}
    
    
}
