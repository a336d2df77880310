/*
 * Carries one alarm or inbox message through its life: who raised it and their guardian, the
 * electronic fence and address involved, its state code, and the times it was triggered,
 * confirmed, released and handled. It also records who released or handled it, and how often and
 * when it was pushed. It is a serializable bean whose accessors copy values in and out with no
 * checks, so moving cState forward and filling the matching time and person fields together is up
 * to the caller. Ids of people are boxed Integers, while the record, fence and project ids are
 * Strings.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorAlarmMsg  implements Serializable {
    /**
     * Kept at 1 so serialized copies stay readable across field changes; fields absent from a
     * stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private String id;//id

    private String cType;//类型 0:收件箱 1：报警

    private Integer cRemindid;//提醒人id

    /**
     * The remind id and the remind user id are separate Integer fields; nothing here keeps them
     * consistent with each other or with cRemindname and cRemindtel.
     */
    private Integer cReminduserid;//提醒用户id

    private String cRemindname;//提醒人名字

    private Integer cCareid;//监护人id

    private String cCarename;//监护人名字

    private String cElectrid;//电子围栏id

    private String cElectrname;//电子围栏name

    private String cAddress;//地址

    /**
     * State codes are text from "0" to "4". A check like cState == "1" compares references, so use
     * "1".equals(cState), which also returns false rather than throwing when the state is null.
     */
    private String cState;//报警状态 0：触发 1：处理中 2：已确认 3：强行解除 4：干扰

    private String cDesc;//描述

    private String cOrgid;//项目id

    private String cPhoto;//图片url

    /**
     * The four times are numbered rather than named, so the trailing comments are the only key to
     * which stage each one records; each may be null, because nothing sets a default.
     */
    private Date cTime1;//触发时间

    private Date cTime2;//确认时间

    private Date cTime3;//解除时间

    private Integer cReleaseid;//解除人id

    /**
     * The release type code says which kind of person cReleaseid and cReleasename refer to, so the
     * three are meant to be read together.
     */
    private String cReleasetype;//解除类型 0:巡逻员 1：管理员 2：用户
    
    private String cReleasename;//解除人姓名

    /**
     * Phone numbers are kept as Strings, which preserves leading zeros and a leading plus sign
     * that a numeric type would lose.
     */
    private String cRemindtel; //提醒人手机号

    private String cCaretel; //监护人手机号

    private String cOwnername; //业主名字

    private String cOwnertel;//业主手机

    private String cRecord;//处理记录

    private String cSituation;//处理情况

    private String cRest;//处理描述

    private Date cTime4;//处理时间

    /**
     * This field is boxed and stays null until set, so incrementing it as cPushcount + 1 throws
     * NullPointerException on unboxing. A caller counting pushes has to treat null as 0; for
     * example, null becomes 1 after the first push.
     */
    private Integer cPushcount;//推送报警信息次数

    private Date cPushtime;//推送时间
    
    /**
     * The handler id and name sit apart from cReleaseid and cReleasename, so a message can record
     * one person handling it and another releasing it.
     */
    private Integer cDealid;//处理人id
    private String cDealname;//处理人名称



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public Integer getcRemindid() {
        return cRemindid;
    }

    public void setcRemindid(Integer cRemindid) {
        this.cRemindid = cRemindid;
    }

    public Integer getcReminduserid() {
        return cReminduserid;
    }

    public void setcReminduserid(Integer cReminduserid) {
        this.cReminduserid = cReminduserid;
    }

    public String getcRemindname() {
        return cRemindname;
    }

    public void setcRemindname(String cRemindname) {
        this.cRemindname = cRemindname;
    }

    public Integer getcCareid() {
        return cCareid;
    }

    public void setcCareid(Integer cCareid) {
        this.cCareid = cCareid;
    }

    public String getcCarename() {
        return cCarename;
    }

    public void setcCarename(String cCarename) {
        this.cCarename = cCarename;
    }

    public String getcElectrid() {
        return cElectrid;
    }

    public void setcElectrid(String cElectrid) {
        this.cElectrid = cElectrid;
    }

    public String getcElectrname() {
        return cElectrname;
    }

    public void setcElectrname(String cElectrname) {
        this.cElectrname = cElectrname;
    }

    public String getcAddress() {
        return cAddress;
    }

    public void setcAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public String getcState() {
        return cState;
    }

    public void setcState(String cState) {
        this.cState = cState;
    }

    public String getcDesc() {
        return cDesc;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcPhoto() {
        return cPhoto;
    }

    public void setcPhoto(String cPhoto) {
        this.cPhoto = cPhoto;
    }

    public Date getcTime1() {
        return cTime1;
    }

    public void setcTime1(Date cTime1) {
        this.cTime1 = cTime1;
    }

    public Date getcTime2() {
        return cTime2;
    }

    public void setcTime2(Date cTime2) {
        this.cTime2 = cTime2;
    }

    public Date getcTime3() {
        return cTime3;
    }

    public void setcTime3(Date cTime3) {
        this.cTime3 = cTime3;
    }

    public Integer getcReleaseid() {
        return cReleaseid;
    }

    public void setcReleaseid(Integer cReleaseid) {
        this.cReleaseid = cReleaseid;
    }

    public String getcReleasetype() {
        return cReleasetype;
    }

    public void setcReleasetype(String cReleasetype) {
        this.cReleasetype = cReleasetype;
    }

    public String getcReleasename() {
        return cReleasename;
    }

    public void setcReleasename(String cReleasename) {
        this.cReleasename = cReleasename;
    }

    public String getcRemindtel() {
        return cRemindtel;
    }

    public void setcRemindtel(String cRemindtel) {
        this.cRemindtel = cRemindtel;
    }

    public String getcCaretel() {
        return cCaretel;
    }

    public void setcCaretel(String cCaretel) {
        this.cCaretel = cCaretel;
    }

    public String getcOwnername() {
        return cOwnername;
    }

    public void setcOwnername(String cOwnername) {
        this.cOwnername = cOwnername;
    }

    public String getcOwnertel() {
        return cOwnertel;
    }

    public void setcOwnertel(String cOwnertel) {
        this.cOwnertel = cOwnertel;
    }

    public String getcRecord() {
        return cRecord;
    }

    public void setcRecord(String cRecord) {
        this.cRecord = cRecord;
    }

    public String getcSituation() {
        return cSituation;
    }

    public void setcSituation(String cSituation) {
        this.cSituation = cSituation;
    }

    public String getcRest() {
        return cRest;
    }

    public void setcRest(String cRest) {
        this.cRest = cRest;
    }

    public Date getcTime4() {
        return cTime4;
    }

    public void setcTime4(Date cTime4) {
        this.cTime4 = cTime4;
    }

    public Integer getcPushcount() {
        return cPushcount;
    }

    public void setcPushcount(Integer cPushcount) {
        this.cPushcount = cPushcount;
    }

    public Date getcPushtime() {
        return cPushtime;
    }

    public void setcPushtime(Date cPushtime) {
        this.cPushtime = cPushtime;
    }

	public Integer getcDealid() {
		return cDealid;
	}

	public void setcDealid(Integer cDealid) {
		this.cDealid = cDealid;
	}

	public String getcDealname() {
		return cDealname;
	}

	public void setcDealname(String cDealname) {
		this.cDealname = cDealname;
	}
    
    
}
