/*
 * Serializable bean with String identifiers and text fields, two Integer fields, one formatted
 * Date and a nested TDoorVisitappoint, all set and read through plain accessors. The cAppointid
 * String and the visitappoint object are set separately, so nothing here ensures that
 * visitappoint.getId() equals cAppointid. Java serialization of an instance also writes the nested
 * TDoorVisitappoint, and fastjson emits it as a nested object using that class's own date
 * patterns.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorVisitrec implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String cOrgid;

    private String cUnitcode;

    private String cIsdel;

    private String cAppointid;

    private String cWhois;
    
    private String cVisithousename;
    
    private String cVisitusername;

    
    /**
     * cCommunityuid is a String here but an Integer in TDoorVisitappoint, TDoorWallet and the
     * other models, so copying across needs a conversion: Integer 42 becomes "42" through
     * String.valueOf, while Integer.valueOf on a non-numeric string throws NumberFormatException.
     */
    private String cCommunityuid;

    private Integer cUserid;

    /**
     * cBoxusercode is an Integer, the same type as the field of that name in TDoorVisitappoint, so
     * it copies between the two without conversion.
     */
    private Integer cBoxusercode;

    private String cWhat;
    
    private String cLockid;
    
    private String cVideo;
    
    /**
     * visitappoint is null unless set; Java serialization then writes a null reference, and any
     * caller reading through getVisitappoint() must check for null first.
     */
    private TDoorVisitappoint visitappoint;
    
    /**
     * fastjson writes and parses this field as yyyy-MM-dd HH:mm:ss, so milliseconds are dropped on
     * a round trip.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cVisittime;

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

    public String getcVideo() {
        return cVideo;
    }

    public void setcVideo(String cVideo) {
        this.cVideo = cVideo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcUnitcode() {
        return cUnitcode;
    }

    public void setcUnitcode(String cUnitcode) {
        this.cUnitcode = cUnitcode;
    }

    public Date getcVisittime() {
        return cVisittime;
    }

    public void setcVisittime(Date cVisittime) {
        this.cVisittime = cVisittime;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcAppointid() {
        return cAppointid;
    }

    public void setcAppointid(String cAppointid) {
        this.cAppointid = cAppointid;
    }

    public String getcCommunityuid() {
        return cCommunityuid;
    }

    public void setcCommunityuid(String cCommunityuid) {
        this.cCommunityuid = cCommunityuid;
    }

    public Integer getcUserid() {
        return cUserid;
    }

    public void setcUserid(Integer cUserid) {
        this.cUserid = cUserid;
    }

    public String getcWhois() {
        return cWhois;
    }

    public void setcWhois(String cWhois) {
        this.cWhois = cWhois;
    }

    public String getcWhat() {
        return cWhat;
    }

    public void setcWhat(String cWhat) {
        this.cWhat = cWhat;
    }

    public TDoorVisitappoint getVisitappoint() {
        return visitappoint;
    }

    public void setVisitappoint(TDoorVisitappoint visitappoint) {
        this.visitappoint = visitappoint;
    }

    public Integer getcBoxusercode() {
        return cBoxusercode;
    }

    public void setcBoxusercode(Integer cBoxusercode) {
        this.cBoxusercode = cBoxusercode;
    }

    public String getcLockid() {
        return cLockid;
    }

    public void setcLockid(String cLockid) {
        this.cLockid = cLockid;
    }
}
