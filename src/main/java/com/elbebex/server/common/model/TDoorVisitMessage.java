/*
 * Holds one visitor record: the visitor's name, ID number, photo and phone, the visit window,
 * building, unit and room codes, the host user and community, and String flags for consent to
 * open, leaving and deletion. Visit start, visit end and creation date carry fastjson format
 * annotations, so they serialize as yyyy-MM-dd HH:mm:ss text. The class has no logic, so every
 * rule about the window, the flags and the counts belongs to the code using it.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorVisitMessage implements Serializable  {
    private static final long serialVersionUID = 1L;
    
    /**
     * 主键
     */
    private String id;
    
    /**
     * 访客id
     */
    private String cVisitid;

    /**
     * 姓名
     */
    private String cName;

    /**
     * 身份证号
     */
    private String cIdcode;

    /**
     * 照片
     */
    private String cPhoto;

    /**
     * 电话
     */
    private String cTel;

    /**
     * 访问开始时间
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cVisitstart;

    /**
     * 访问结束时间
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cVisitend;

    /**
     * 楼号
     */
    private String cBuildingcode;

    /**
     * 单元号
     */
    private String cUnitcode;

    /**
     * 房间号
     */
    private String cDoorcode;

    /**
     * 创建人
     */
    private Integer cCreateby;

    /**
     * 创建时间
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cCreatedate;

    /**
     * 小区id
     */
    private Integer cCommunityuid;

    /**
     * cCommunityvisitid has no description; it is an Integer separate from cCommunityuid, and the
     * two are set independently.
     */
    private Integer cCommunityvisitid;

    /**
     * 用户类型
     */
    private String cUsertype;

    /**
     * 用户ID
     */
    private Integer cUserid;

    /**
     * 是否删除
     */
    private String cIsdel;

    /**
     * 车牌号
     */
    private String cCarid;

    /**
     * 访问次数
     */
    private Integer cVittnum;

    /**
     * 组织id
     */
    private String cOrgid;

    /**
     * 同意开门
     */
    private String cAgreeopen;

    /**
     * 同意开门状态
     */
    private String cAgreeopen1;

    /**
     * 是否离开
     */
    private String cIsleave;

    /**
     * cFlag has no description and is an unchecked String.
     */
    private String cFlag;

    /**
     * 被访房屋名称
     */
    private String cVisithousename;

    /**
     * 被访人姓名
     */
    private String cVisitusername;

    /**
     * 被访人电话
     */
    private String cVisittel;

    /**
     * cBoxdatecode and cSum have no description; as Integer wrappers they read as null, not zero,
     * until set, so unboxing them into an int throws NullPointerException.
     */
    private Integer cBoxdatecode;

    private Integer cSum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcVisitid() {
        return cVisitid;
    }

    public void setcVisitid(String cVisitid) {
        this.cVisitid = cVisitid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    /**
     * cIdcode and cTel are plain Strings with no length or format check in this class.
     */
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
     * The visit window is two independent Dates stored by reference; nothing here requires the
     * start to come before the end, and changing a passed Date later moves the window.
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

    /**
     * Building, unit and room codes are three independent Strings; no method joins them or checks
     * them against each other or against cVisithousename.
     */
    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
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

    public Integer getcCommunityvisitid() {
        return cCommunityvisitid;
    }

    public void setcCommunityvisitid(Integer cCommunityvisitid) {
        this.cCommunityvisitid = cCommunityvisitid;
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

    /**
     * cVittnum is an Integer count that this class never increments; each change must go through
     * the setter, and reading it before any set returns null.
     */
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

    /**
     * cAgreeopen and cAgreeopen1 are separate String fields, consent and its status per the field
     * comments; neither setter updates the other, so they can disagree.
     */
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

    /**
     * cIsleave has no fixed values here and is not linked to cIsdel, so a record can be marked
     * left, deleted, both or neither.
     */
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

    /**
     * The host's house name, name and phone are plain text held beside cUserid; nothing here fills
     * them from that id or checks them against it.
     */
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

    public Integer getcBoxdatecode() {
        return cBoxdatecode;
    }

    public void setcBoxdatecode(Integer cBoxdatecode) {
        this.cBoxdatecode = cBoxdatecode;
    }

    public Integer getcSum() {
        return cSum;
    }

    public void setcSum(Integer cSum) {
        this.cSum = cSum;
    }
}
