/*
 * Describes one person's link to an organisation. It holds integer keys for the record and the
 * user, the org id, status and relation codes, personal and contact details, three avatar strings,
 * start and end times, and a block of ga-prefixed registration fields. Beside these it can carry a
 * list of TDoorHouse objects and a TUrpResource, which are set and read through their own
 * accessors like any other field. Several Date fields carry fastjson annotations so they travel as
 * text in one fixed pattern. No accessor validates, copies or converts; each stores or returns the
 * exact reference.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorRenterCommunity implements Serializable{

	/**
	 * 用户与小区关系表
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and cUserid are Integer, so reading either into an int unboxes it and throws
	 * NullPointerException while it is still unset.
	 */
	private Integer id;				//内码
	private Integer cUserid;		// 用户
	/**
	 * cCredit accepts any Integer or null; nothing here limits it to the listed codes.
	 */
	private Integer cCredit;		// 信用等级0差，1中，2好
	private String cOrgid;			// 所属小区机构
	private String cState;			// 状态0 正常 1禁用 3注销
	/**
	 * Because of this fastjson annotation, the date is written and parsed as a string in a
	 * year-month-day hour:minute:second pattern. Milliseconds are therefore dropped on a JSON
	 * round trip, and the time zone used is whatever fastjson is configured with.
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date cAddtime;			// 添加时间
	private String cRemark;			// 备注
	private String cDeletertype;	// 删除人类别 0用户 1管理员
	private String cDeleteid;		// 删除人
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date cDeltime;    		// 删除时间
	private String cDeleteby;		// 删除小区机构
	private String cTel;			// 业主手机号码
	private String cEmail;			// 业主邮箱
	private String cRealname; 		// 业主真实姓名
	private String cSex; 			// 业主性别 男 女
	/**
	 * cBirthday is a String, not a Date, so no date pattern is applied or checked when it is
	 * serialized or set.
	 */
	private String cBirthday;		// 业主出生日期
	private String cIdentity; 		// 身份证
	private String cAddress; 		// 地址''
	private String cDepartment; 	// 所属单位''
	private String cUnit;			// 所属团队
	private String busy;			// 忙碌状态 1异常
	/**
	 * The family ids are kept as one string. Splitting on the separator, and handling an empty
	 * value or a trailing separator, is left to callers.
	 */
	private String cFamilyid; 		// 家属关联序号 分号分割
	private String cIsbroad; 		// 是否中心户业主 0否 1是
	private String cIsjz;			// 是否法人 0不是  1是
	private String cUsername;		// 业主名字
	private String cBighead;		// 大头像
	private String cMidhead;		// 中头像
	private String cSmallhead; 		// 小头像
	private String cOwnerid; 		// auth_user表主键
	private String cAttention; 		// 关系 1业主 2家属 3租客 4副房主 5亲属 6朋友 7其他
	/**
	 * cBoxusercode is an Integer with no range check, and unboxing it while unset throws
	 * NullPointerException.
	 */
	private Integer cBoxusercode; 	// 抓拍抓拍库排名 
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date cEndtime; 			// 房屋到期时间
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date cStarttime; 		// 租赁房屋时间
	/**
	 * Each ga-prefixed field is a plain string with no format or length check in the setter.
	 */
	private String gaGj; 	// 国籍 
	private String gaMz; 	// 民族 
	private String gaCyzjdm; 	// 从业证件代码 
	private String gaRealpciurl; // 证件照片
	private String gaGzdw; 	// 工作单位
	private String gaLxrxm; 	// 联系人姓名
	private String gaLxrdh; 	// 联系人电话
	private String gaXjzdzz; 	// 暂住地址
	private String gaHjdz; 	// 户籍地址
	private String gaFzgx; 	// 法人关系
	/**
	 * gaGxsj has no JSONField annotation, so, unlike the other dates, fastjson writes it with its
	 * default date handling rather than the fixed pattern. By default that is a millisecond number
	 * unless the serializer is configured otherwise.
	 */
	private Date gaGxsj; 	// 更新时间
	private String gaDjrXm; 	// 登记人姓名
	private String gaDjdwmc; 	// 登记人登记单位名称
	
	//暂无字段
	private List<TDoorHouse> houses;			// 租客所有的房屋集合
	private TUrpResource community;		// 所属小区

	public TUrpResource getCommunity() {
		return community;
	}
	public void setCommunity(TUrpResource community) {
		this.community = community;
	}
	/**
	 * Returns the list object itself, so a caller that adds or removes houses changes this
	 * record's list directly.
	 */
	public List<TDoorHouse> getHouses() {
		return houses;
	}
	public void setHouses(List<TDoorHouse> houses) {
		this.houses = houses;
	}
	/**
	 * busy has accessors without the c prefix, so its bean and JSON property name is busy, unlike
	 * the other fields.
	 */
	public String getBusy() {
		return busy;
	}
	public void setBusy(String busy) {
		this.busy = busy;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getcUserid() {
		return cUserid;
	}
	public void setcUserid(Integer cUserid) {
		this.cUserid = cUserid;
	}
	public String getcOrgid() {
		return cOrgid;
	}
	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}
	public String getcTel() {
		return cTel;
	}
	public void setcTel(String cTel) {
		this.cTel = cTel;
	}
	public String getcIdentity() {
		return cIdentity;
	}
	public void setcIdentity(String cIdentity) {
		this.cIdentity = cIdentity;
	}
	public String getcRealname() {
		return cRealname;
	}
	public void setcRealname(String cRealname) {
		this.cRealname = cRealname;
	}
	public String getcSex() {
		return cSex;
	}
	public void setcSex(String cSex) {
		this.cSex = cSex;
	}
	public String getcBirthday() {
		return cBirthday;
	}
	public void setcBirthday(String cBirthday) {
		this.cBirthday = cBirthday;
	}
	public String getcState() {
		return cState;
	}
	public void setcState(String cState) {
		this.cState = cState;
	}
	/**
	 * The returned Date is the stored instance; mutating it alters this record's deletion time as
	 * well.
	 */
	public Date getcDeltime() {
		return cDeltime;
	}
	public void setcDeltime(Date cDeltime) {
		this.cDeltime = cDeltime;
	}
	public Date getcAddtime() {
		return cAddtime;
	}
	public void setcAddtime(Date cAddtime) {
		this.cAddtime = cAddtime;
	}
	public String getcDeleteid() {
		return cDeleteid;
	}
	public void setcDeleteid(String cDeleteid) {
		this.cDeleteid = cDeleteid;
	}
	public String getcDeletertype() {
		return cDeletertype;
	}
	public void setcDeletertype(String cDeletertype) {
		this.cDeletertype = cDeletertype;
	}
	public String getcFamilyid() {
		return cFamilyid;
	}
	public void setcFamilyid(String cFamilyid) {
		this.cFamilyid = cFamilyid;
	}
	public String getcIsjz() {
		return cIsjz;
	}
	public void setcIsjz(String cIsjz) {
		this.cIsjz = cIsjz;
	}
	public String getcUnit() {
		return cUnit;
	}
	public void setcUnit(String cUnit) {
		this.cUnit = cUnit;
	}
	public Integer getcCredit() {
		return cCredit;
	}
	public void setcCredit(Integer cCredit) {
		this.cCredit = cCredit;
	}
	public String getcDepartment() {
		return cDepartment;
	}
	public void setcDepartment(String cDepartment) {
		this.cDepartment = cDepartment;
	}
	public String getcOwnerid() {
		return cOwnerid;
	}
	public void setcOwnerid(String cOwnerid) {
		this.cOwnerid = cOwnerid;
	}
	public Date getcStarttime() {
		return cStarttime;
	}
	public void setcStarttime(Date cStarttime) {
		this.cStarttime = cStarttime;
	}
	public Date getcEndtime() {
		return cEndtime;
	}
	public void setcEndtime(Date cEndtime) {
		this.cEndtime = cEndtime;
	}
	public String getcBighead() {
		return cBighead;
	}
	public void setcBighead(String cBighead) {
		this.cBighead = cBighead;
	}
	public String getcMidhead() {
		return cMidhead;
	}
	public void setcMidhead(String cMidhead) {
		this.cMidhead = cMidhead;
	}
	public String getcSmallhead() {
		return cSmallhead;
	}
	public void setcSmallhead(String cSmallhead) {
		this.cSmallhead = cSmallhead;
	}
	public String getcDeleteby() {
		return cDeleteby;
	}
	public void setcDeleteby(String cDeleteby) {
		this.cDeleteby = cDeleteby;
	}
	public Integer getcBoxusercode() {
		return cBoxusercode;
	}
	public void setcBoxusercode(Integer cBoxusercode) {
		this.cBoxusercode = cBoxusercode;
	}
	public String getGaGj() {
		return gaGj;
	}
	public void setGaGj(String gaGj) {
		this.gaGj = gaGj;
	}
	public String getGaMz() {
		return gaMz;
	}
	public void setGaMz(String gaMz) {
		this.gaMz = gaMz;
	}
	public String getGaCyzjdm() {
		return gaCyzjdm;
	}
	public void setGaCyzjdm(String gaCyzjdm) {
		this.gaCyzjdm = gaCyzjdm;
	}
	public String getGaRealpciurl() {
		return gaRealpciurl;
	}
	public void setGaRealpciurl(String gaRealpciurl) {
		this.gaRealpciurl = gaRealpciurl;
	}
	public String getGaGzdw() {
		return gaGzdw;
	}
	public void setGaGzdw(String gaGzdw) {
		this.gaGzdw = gaGzdw;
	}
	public String getGaLxrxm() {
		return gaLxrxm;
	}
	public void setGaLxrxm(String gaLxrxm) {
		this.gaLxrxm = gaLxrxm;
	}
	public String getGaLxrdh() {
		return gaLxrdh;
	}
	public void setGaLxrdh(String gaLxrdh) {
		this.gaLxrdh = gaLxrdh;
	}
	public String getGaXjzdzz() {
		return gaXjzdzz;
	}
	public void setGaXjzdzz(String gaXjzdzz) {
		this.gaXjzdzz = gaXjzdzz;
	}
	public String getGaHjdz() {
		return gaHjdz;
	}
	public void setGaHjdz(String gaHjdz) {
		this.gaHjdz = gaHjdz;
	}
	public String getGaFzgx() {
		return gaFzgx;
	}
	public void setGaFzgx(String gaFzgx) {
		this.gaFzgx = gaFzgx;
	}
	public Date getGaGxsj() {
		return gaGxsj;
	}
	public void setGaGxsj(Date gaGxsj) {
		this.gaGxsj = gaGxsj;
	}
	public String getGaDjrXm() {
		return gaDjrXm;
	}
	public void setGaDjrXm(String gaDjrXm) {
		this.gaDjrXm = gaDjrXm;
	}
	public String getGaDjdwmc() {
		return gaDjdwmc;
	}
	public void setGaDjdwmc(String gaDjdwmc) {
		this.gaDjdwmc = gaDjdwmc;
	}
	public String getcUsername() {
		return cUsername;
	}
	public void setcUsername(String cUsername) {
		this.cUsername = cUsername;
	}
	public String getcAddress() {
		return cAddress;
	}
	public void setcAddress(String cAddress) {
		this.cAddress = cAddress;
	}
	public String getcEmail() {
		return cEmail;
	}
	public void setcEmail(String cEmail) {
		this.cEmail = cEmail;
	}
	public String getcRemark() {
		return cRemark;
	}
	public void setcRemark(String cRemark) {
		this.cRemark = cRemark;
	}
	public String getcAttention() {
		return cAttention;
	}
	public void setcAttention(String cAttention) {
		this.cAttention = cAttention;
	}
	public String getcIsbroad() {
		return cIsbroad;
	}
	public void setcIsbroad(String cIsbroad) {
		this.cIsbroad = cIsbroad;
	}
	
}
