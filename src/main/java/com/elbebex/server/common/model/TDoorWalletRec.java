/*
 * Serializable bean holding a String cWalletid of the same type as TDoorWallet.id, together with
 * cWallettype, the owner's user fields, and two BigDecimal amounts, cValue and cAfter. It also
 * holds two parallel groups of pay-side and receive-side user fields, plus order, state and text
 * fields and a Date cTranstime. Every field is set and read through a plain accessor, with no
 * checks and nothing derived.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TDoorWalletRec implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String cOrgid;

    private String cWalletid;

    private String cWallettype;

    private Integer cUserid;

    private Integer cCommunityuid;

    private String cUsertype;

    /**
     * BigDecimal keeps scale, so 5.0 and 5.00 are not equal under equals even though compareTo
     * returns 0; compare amounts with compareTo.
     */
    private BigDecimal cValue;

    /**
     * cAfter is stored exactly as given and nothing here derives it from cValue, so setting cValue
     * to 5.00 leaves cAfter unchanged (null on a new instance) until setcAfter is called.
     */
    private BigDecimal cAfter;

    private String cType;

    private String cPaymethod;

    /**
     * cThirdorder and cOrdernum are independent Strings, and nothing here checks either for
     * uniqueness or format.
     */
    private String cThirdorder;

    /**
     * cPayuserid, cPaycommunityuid and cPayusertype have the same types as cUserid, cCommunityuid
     * and cUsertype, so values copy between these groups, and the cReceive group below, without
     * conversion.
     */
    private Integer cPayuserid;

    private Integer cPaycommunityuid;

    private String cPayusertype;

    private String cPayname;

    /**
     * The receive-side group matches the pay-side types; the Integer fields in both groups are
     * null until set, so unboxing an unset one throws NullPointerException.
     */
    private Integer cReceiveuserid;

    private Integer cReceivecommunityuid;

    private String cReceiveusertype;

    private String cReceivename;

    private String cOrdernum;

    private String cState;

    private String cCategory;

    private String cRemark;
    
    /**
     * cTranstime carries no JSONField format, unlike the Date fields of the visit models, so its
     * JSON output uses the library's default date form; the setter keeps the caller's Date
     * instance rather than a copy.
     */
    private Date cTranstime;
    
    /**
     * cName is separate from cPayname and cReceivename, and setting it changes neither.
     */
    private String cName;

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

    public String getcWalletid() {
        return cWalletid;
    }

    public void setcWalletid(String cWalletid) {
        this.cWalletid = cWalletid;
    }

    public String getcWallettype() {
        return cWallettype;
    }

    public void setcWallettype(String cWallettype) {
        this.cWallettype = cWallettype;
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

    public BigDecimal getcValue() {
        return cValue;
    }

    public void setcValue(BigDecimal cValue) {
        this.cValue = cValue;
    }

    public BigDecimal getcAfter() {
        return cAfter;
    }

    public void setcAfter(BigDecimal cAfter) {
        this.cAfter = cAfter;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcPaymethod() {
        return cPaymethod;
    }

    public void setcPaymethod(String cPaymethod) {
        this.cPaymethod = cPaymethod;
    }

    public String getcThirdorder() {
        return cThirdorder;
    }

    public void setcThirdorder(String cThirdorder) {
        this.cThirdorder = cThirdorder;
    }

    public Integer getcPayuserid() {
        return cPayuserid;
    }

    public void setcPayuserid(Integer cPayuserid) {
        this.cPayuserid = cPayuserid;
    }

    public Integer getcPaycommunityuid() {
        return cPaycommunityuid;
    }

    public void setcPaycommunityuid(Integer cPaycommunityuid) {
        this.cPaycommunityuid = cPaycommunityuid;
    }

    public String getcPayusertype() {
        return cPayusertype;
    }

    public void setcPayusertype(String cPayusertype) {
        this.cPayusertype = cPayusertype;
    }

    public String getcPayname() {
        return cPayname;
    }

    public void setcPayname(String cPayname) {
        this.cPayname = cPayname;
    }

    public Integer getcReceiveuserid() {
        return cReceiveuserid;
    }

    public void setcReceiveuserid(Integer cReceiveuserid) {
        this.cReceiveuserid = cReceiveuserid;
    }

    public Integer getcReceivecommunityuid() {
        return cReceivecommunityuid;
    }

    public void setcReceivecommunityuid(Integer cReceivecommunityuid) {
        this.cReceivecommunityuid = cReceivecommunityuid;
    }

    public String getcReceiveusertype() {
        return cReceiveusertype;
    }

    public void setcReceiveusertype(String cReceiveusertype) {
        this.cReceiveusertype = cReceiveusertype;
    }

    public String getcReceivename() {
        return cReceivename;
    }

    public void setcReceivename(String cReceivename) {
        this.cReceivename = cReceivename;
    }

    public String getcOrdernum() {
        return cOrdernum;
    }

    public void setcOrdernum(String cOrdernum) {
        this.cOrdernum = cOrdernum;
    }

    public String getcState() {
        return cState;
    }

    public void setcState(String cState) {
        this.cState = cState;
    }

    public String getcCategory() {
        return cCategory;
    }

    public void setcCategory(String cCategory) {
        this.cCategory = cCategory;
    }

    public String getcRemark() {
        return cRemark;
    }

    public void setcRemark(String cRemark) {
        this.cRemark = cRemark;
    }

	public Date getcTranstime() {
		return cTranstime;
	}

	public void setcTranstime(Date cTranstime) {
		this.cTranstime = cTranstime;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}
    
    
}
