/*
 * Serializable bean with text, code and number fields, four Date fields, and two int fields named
 * start and count, all set and read through plain accessors with no validation. Each Date field
 * carries a fastjson JSONField annotation with the pattern yyyy-MM-dd HH:mm:ss, so fastjson writes
 * and parses those dates as text to the second rather than as epoch numbers. No logic ties the
 * fields together. TDoorVisitrec holds one instance of this class in its visitappoint field, so it
 * also travels nested inside that record.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorVisitappoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String cOrgid;

    private String cName;

    private String cIdcode;

    private String cPhoto;

    private String cTel;

    /**
     * Precision stops at seconds: a start time of 09:30:15.750 is written as 09:30:15 and reads
     * back without the 750 ms, so comparing the round-tripped value with the original using equals
     * fails.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cVisitstart;

    /**
     * Uses the same pattern as cVisitstart, and nothing here checks that cVisitend falls after
     * cVisitstart, so callers that need that order must check it themselves.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cVisitend;

    private String cBuildingcode;

    private String cUnitcode;

    private String cDoorcode;

    private String cVisithousename;

    private String cVisitusername;

    private String cVisittel;

    private String cCarid;

    private String cRemarks;

    private String cAgreeopen;

    /**
     * cAgreeopen and cAgreeopen1 are independent Strings; setting one never changes the other.
     */
    private String cAgreeopen1;

    private String cFlag;

    private String cIsleave;

    private Integer cCommunityvisitid;

    private Integer cVittnum;

    /**
     * The Integer fields such as cVittnum are null until set, but cVisitcount is a primitive int
     * that reads as 0 when never set, so a zero count and an unset count look the same.
     */
    private int cVisitcount;

    /**
     * cBoxusercode and cBoxdatecode are boxed, so a missing value stays null rather than
     * defaulting to 0.
     */
    private Integer cBoxusercode;

    private Integer cBoxdatecode;

    private String cUsertype;

    private Integer cUserid;

    private Integer cCommunityuid;

    private Integer cCreateby;

    /**
     * Formatted like the visit times, so cCreatedate also loses its milliseconds in a fastjson
     * round trip.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cCreatedate;

    private String cIsdel;

    /**
     * start and count are primitive ints, so they default to 0 and cannot hold null; fastjson
     * leaves null fields out of its output by default, but these are written even when unset, as
     * 0.
     */
    private int start;

    private int count;
    
    /**
     * cSendtime shares the yyyy-MM-dd HH:mm:ss pattern, so it too keeps only whole seconds.
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cSendtime;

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

    public String getcIdcode() {
        return cIdcode;
    }

    public void setcIdcode(String cIdcode) {
        this.cIdcode = cIdcode;
    }

    public String getcPhoto() {
        return cPhoto;
    }

    public void setcPhoto(String cPhoto) {
        this.cPhoto = cPhoto;
    }

    public String getcTel() {
        return cTel;
    }

    public void setcTel(String cTel) {
        this.cTel = cTel;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it through setTime also
     * changes this bean; the same holds for every Date getter and setter in this class.
     */
    public Date getcVisitstart() {
        return cVisitstart;
    }

    public void setcVisitstart(Date cVisitstart) {
        this.cVisitstart = cVisitstart;
    }

    public Date getcVisitend() {
        return cVisitend;
    }

    public void setcVisitend(Date cVisitend) {
        this.cVisitend = cVisitend;
    }

    public String getcUnitcode() {
        return cUnitcode;
    }

    public void setcUnitcode(String cUnitcode) {
        this.cUnitcode = cUnitcode;
    }

    public String getcDoorcode() {
        return cDoorcode;
    }

    public void setcDoorcode(String cDoorcode) {
        this.cDoorcode = cDoorcode;
    }

    public Integer getcCreateby() {
        return cCreateby;
    }

    public void setcCreateby(Integer cCreateby) {
        this.cCreateby = cCreateby;
    }

    public Date getcCreatedate() {
        return cCreatedate;
    }

    public void setcCreatedate(Date cCreatedate) {
        this.cCreatedate = cCreatedate;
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

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcCarid() {
        return cCarid;
    }

    public void setcCarid(String cCarid) {
        this.cCarid = cCarid;
    }

    public Integer getcVittnum() {
        return cVittnum;
    }

    public void setcVittnum(Integer cVittnum) {
        this.cVittnum = cVittnum;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcAgreeopen() {
        return cAgreeopen;
    }

    public void setcAgreeopen(String cAgreeopen) {
        this.cAgreeopen = cAgreeopen;
    }

    public String getcAgreeopen1() {
        return cAgreeopen1;
    }

    public void setcAgreeopen1(String cAgreeopen1) {
        this.cAgreeopen1 = cAgreeopen1;
    }

    public String getcIsleave() {
        return cIsleave;
    }

    public void setcIsleave(String cIsleave) {
        this.cIsleave = cIsleave;
    }

    public String getcFlag() {
        return cFlag;
    }

    public void setcFlag(String cFlag) {
        this.cFlag = cFlag;
    }

    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
    }

    public String getcVisithousename() {
        return cVisithousename;
    }

    public void setcVisithousename(String cVisithousename) {
        this.cVisithousename = cVisithousename;
    }

    public String getcVisitusername() {
        return cVisitusername;
    }

    public void setcVisitusername(String cVisitusername) {
        this.cVisitusername = cVisitusername;
    }

    public String getcVisittel() {
        return cVisittel;
    }

    public void setcVisittel(String cVisittel) {
        this.cVisittel = cVisittel;
    }

    public Integer getcCommunityvisitid() {
        return cCommunityvisitid;
    }

    public void setcCommunityvisitid(Integer cCommunityvisitid) {
        this.cCommunityvisitid = cCommunityvisitid;
    }

    public String getcRemarks() {
        return cRemarks;
    }

    public void setcRemarks(String cRemarks) {
        this.cRemarks = cRemarks;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getcBoxusercode() {
        return cBoxusercode;
    }

    public void setcBoxusercode(Integer cBoxusercode) {
        this.cBoxusercode = cBoxusercode;
    }

    public Integer getcBoxdatecode() {
        return cBoxdatecode;
    }

    public void setcBoxdatecode(Integer cBoxdatecode) {
        this.cBoxdatecode = cBoxdatecode;
    }

    public int getcVisitcount() {
        return cVisitcount;
    }

    public void setcVisitcount(int cVisitcount) {
        this.cVisitcount = cVisitcount;
    }

	public Date getcSendtime() {
		return cSendtime;
	}

	public void setcSendtime(Date cSendtime) {
		this.cSendtime = cSendtime;
	}
	
	
}
