/*
 * Describes one person registered for door access within a community and organisation. It holds
 * identity and contact details, state and type, deletion audit data, profile images, a group of
 * ga-prefixed fields, and linked unit, house and community objects. Nothing is computed; every
 * value is set and read through get/set pairs. The linked lists and objects stay null until a
 * caller sets them. The c-prefixed accessors keep the lowercase c (getcTel), which introspection
 * maps back to cTel, where getCTel would map to CTel. The ga fields use the ordinary capitalised
 * form.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorOwnerCommunity implements Serializable {
    
	/**
	 * Fixed at 1L, so instances serialized earlier still deserialize after recompiling; changing
	 * it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * doorid
	 */
	private Integer id; 
	/**
	 * userid
	 */
	private Integer cUserid; 
	/**
	 * orgid
	 */
	private String cOrgid; 
	/**
	 * 手机
	 */
	private String cTel; 
	/**
	 * 身份证
	 */
	private String cIdentity; 
	/**
	 * 真实姓名
	 */
	private String cRealname; 
	/**
	 * 性别
	 */
	private String cSex; 
	/**
	 * 生日
	 */
	private String cBirthday; 
	/**
	 * 状态
	 */
	private String cState; 
	/**
	 * 类型
	 */
	private String cType; 
	/**
	 * 删除时间
	 */
	private Date cDeltime; 
	/**
	 * 添加时间
	 */
	private Date cAddtime; 
	/**
	 * 删除人员ID
	 */
	private Integer cDeleteid; 
	/**
	 * 删除人员类型
	 */
	private String cDeletertype; 
	/**
	 * 唯一ID【权限关系】
	 */
	private String cFamilyid; 
	/**
	 * 是否家长
	 */
	private String cIsjz; 
	/**
	 * 用户部门
	 */
	private String cUnit; 
	/**
	 * 用户积分
	 */
	private Integer cCredit; 
	/**
	 * 门禁部门
	 */
	private String cDepartment; 
	/**
	 * 大头贴
	 */
	private String cBighead; 
	/**
	 * 中头贴
	 */
	private String cMidhead; 
	/**
	 * 小头贴
	 */
	private String cSmallhead; 
	/**
	 * 删除者
	 */
	private String cDeleteby; 
	/**
	 * 门禁IC卡编码
	 */
	private Integer cBoxusercode; 
	/**
	 * 国籍
	 */
	private String gaGj; 
	/**
	 * 民族
	 */
	private String gaMz; 
	/**
	 * 常用证件代码
	 */
	private String gaCyzjdm; 
	/**
	 * 实有人口URL
	 */
	private String gaRealpciurl; 
	/**
	 * 工作单位
	 */
	private String gaGzdw; 
	/**
	 * 紧急联系人姓名
	 */
	private String gaLxrxm; 
	/**
	 * 紧急联系人电话
	 */
	private String gaLxrdh; 
	/**
	 * 现居住地址
	 */
	private String gaXjzdzz; 
	/**
	 * 户籍地址
	 */
	private String gaHjdz; 
	/**
	 * 房主关系
	 */
	private String gaFzgx; 
	/**
	 * 更新时间
	 */
	private Date gaGxsj; 
	/**
	 * 登记人姓名
	 */
	private String gaDjrXm; 
	/**
	 * 登记单位
	 */
	private String gaDjdwmc; 
	/**
	 * 门禁姓名
	 */
	private String cUsername;
	/**
	 * 地址
	 */
	private String cAddress;
	/**
	 * 邮箱
	 */
	private String cEmail;
	/**
	 * 版本
	 */
	private String cEdition;
	/**
	 * 工号
	 */
	private String cEmpno;
	/**
	 * 正式门禁备注
	 */
	private String cRemark;
	/**
	 * 序列号
	 */
	private String cSequence;
	/**
	 * 关注
	 */
	private String cAttention;
	/**
	 * 是否推送
	 */
	private String cIsbroad;
	/**
	 * Like the other flag fields here, this is free text, and the class checks no allowed values.
	 */
	public String getcIsbroad() {
		return cIsbroad;
	}
	public void setcIsbroad(String cIsbroad) {
		this.cIsbroad = cIsbroad;
	}
	public String getcAttention() {
		return cAttention;
	}
	public void setcAttention(String cAttention) {
		this.cAttention = cAttention;
	}
	public String getcRemark() {
		return cRemark;
	}
	public void setcRemark(String cRemark) {
		this.cRemark = cRemark;
	}
	public String getcSequence() {
		return cSequence;
	}
	public void setcSequence(String cSequence) {
		this.cSequence = cSequence;
	}
	public String getcEdition() {
		return cEdition;
	}
	public void setcEdition(String cEdition) {
		this.cEdition = cEdition;
	}
	public String getcEmpno() {
		return cEmpno;
	}
	public void setcEmpno(String cEmpno) {
		this.cEmpno = cEmpno;
	}
	/**
	 * Holds the list object itself, so getUnits returns that same list and adding to it changes
	 * this record. It is null, not empty, until setUnits is called.
	 */
	private List<TDoorUnit> units;
	/**
	 * No lookup or copy happens here; it stays null until setCommunity is called.
	 */
	private TUrpResource community;
	/**
	 * Shared by reference like units, so getHouses hands out the stored list and it is null until
	 * set.
	 */
	private List<TDoorHouse> houses;
	/**
	 * Text with no checks, so any value, including null, is accepted.
	 */
	private String busy;
	
	public TUrpResource getCommunity() {
		return community;
	}
	public void setCommunity(TUrpResource community) {
		this.community = community;
	}
	public List<TDoorUnit> getUnits() {
		return units;
	}
	public void setUnits(List<TDoorUnit> units) {
		this.units = units;
	}
	public List<TDoorHouse> getHouses() {
		return houses;
	}
	public void setHouses(List<TDoorHouse> houses) {
		this.houses = houses;
	}
	public String getBusy() {
		return busy;
	}
	public void setBusy(String busy) {
		this.busy = busy;
	}
	/**
	 * Unlike the notice and order beans, whose id is a String, this id is an Integer, so code
	 * moving ids between them must convert and handle null.
	 */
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
	/**
	 * Birthday is text, not a Date, so no format is enforced; sorting or age calculations must
	 * parse it and handle null or malformed values.
	 */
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
	public String getcType() {
		return cType;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
	/**
	 * The deletion time, deleter id, deleter type and deleter name are set independently, and
	 * nothing here requires them to be filled together.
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
	public Integer getcDeleteid() {
		return cDeleteid;
	}
	public void setcDeleteid(Integer cDeleteid) {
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
	/**
	 * Returns null until set, so arithmetic on the credit must check for null before unboxing.
	 */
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
	/**
	 * An IC card code kept as an Integer loses leading zeros, so a code written 00123 is stored
	 * and returned as 123.
	 */
	public Integer getcBoxusercode() {
		return cBoxusercode;
	}
	public void setcBoxusercode(Integer cBoxusercode) {
		this.cBoxusercode = cBoxusercode;
	}
	/**
	 * The ga fields start with two lowercase letters, so the ordinary getGaGj form maps back to
	 * the property gaGj; renaming a field means renaming its accessors too.
	 */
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
	/**
	 * This Date has no fastjson format annotation, so JSON uses fastjson's default date handling
	 * rather than the patterned text used by the notice and order beans.
	 */
	public Date getGaGxsj() {
		return gaGxsj;
	}
	public void setGaGxsj(Date gaGxsj) {
		this.gaGxsj = gaGxsj;
	}
	/**
	 * The uppercase X inside the name is kept, so the derived property is gaDjrXm; the field and
	 * both accessors must change together.
	 */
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
		// Stores the text as given, and no format check is made on the address.
		this.cEmail = cEmail;
	} 
	  
}
