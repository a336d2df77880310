/*
 * Describes one door box device in an organisation: its network addresses, device and unit codes,
 * box kind, role and rank codes, lock delay and door code. It also holds usage, online and delete
 * flags, audit fields and a few registration fields. It is a serializable bean whose accessors
 * store and return values as given; the only behaviour beyond that is the fastjson format on the
 * two audit dates.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorBox  implements Serializable {
	private static final long serialVersionUID = 1L;

	private String  id;//id
	
	private String cOrgid;//机构ID
	
	private String cCameraip;//摄像头IP地址
	
	/**
	 * Two camera address fields are stored side by side, with no rule here about which one is used
	 * first or whether either may be empty.
	 */
	private String cCameraip1;//摄像头IP地址
	
	private String cIp;//IP
	
	private String cDevcode;// 盒子Devcode
	
	private String cUnitcode;//单元code（单元分配）
	
	/**
	 * cBoxtype and cType are separate codes, one for the kind of box and one for its role; both
	 * are held as Strings and compared as text.
	 */
	private String cBoxtype;//盒子类型-村委盒子1，门口机0
	
	private String cType;//本机盒子-本机主盒子0，本机从盒子1，对讲-主盒子2，对讲从盒子3
	
	private Integer cDelay;//延时关锁时间
	
	private Integer cCode;//门code
	
	/**
	 * Creator and updater appear twice: as Integers in cCreateby and cUpdateby, and as Strings in
	 * cCreateid and cUpdateid. Nothing here keeps each pair in step.
	 */
	private Integer cCreateby;//创建人
	
	/**
	 * fastjson writes and parses this Date as text in 24-hour form down to seconds, with no zone,
	 * so the time zone fastjson is set to decides how the text maps to an instant.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cCreatedate;//创建日期
	
	private Integer cUpdateby;//更新人
	
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cUpdatedate;//更新日期
	
	private String cIsuse;//是否使用 0:否 1:是
	
	private String cIsdel;//是否删除
	
	private String cRemarks;//备注
	
	private String cIsonline;
	
	/**
	 * Rank codes are Strings, so "10", "20" and "30" sort as text; that matches numeric order only
	 * while every code has two digits.
	 */
	private String cRank;//盒子等级[10:盒子     20:村盒     30:市盒]
	
	private String cCreateid;//创建人ID
	
	private String cUpdateid; //修改人ID
	
	/**
	 * Unlike the two audit dates, this Date carries no JSONField format, so fastjson writes it in
	 * its default Date form.
	 */
	private Date gaQyrq;//启用日期
	private String gaDjrXm;//填表人姓名
	
	private String cSim;
	
	private String gaBzdzbh;

	public String getId() {
		  return id;
	}

	public void setId(String id) {
		  this.id = id;
	}
	
	
	public String getcDevcode() {
		  return cDevcode;
	}

	public void setcDevcode(String cDevcode) {
		  this.cDevcode = cDevcode;
	}
	
	public String getcIsonline() {
		return cIsonline;
	}

	public void setcIsonline(String cIsonline) {
		this.cIsonline = cIsonline;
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
	
	
	public Integer getcUpdateby() {
		  return cUpdateby;
	}

	public void setcUpdateby(Integer cUpdateby) {
		  this.cUpdateby = cUpdateby;
	}
	
	
	public Date getcUpdatedate() {
		  return cUpdatedate;
	}

	public void setcUpdatedate(Date cUpdatedate) {
		  this.cUpdatedate = cUpdatedate;
	}
	
	
	public String getcIsdel() {
		  return cIsdel;
	}

	public void setcIsdel(String cIsdel) {
		  this.cIsdel = cIsdel;
	}
	
	
	public String getcRemarks() {
		  return cRemarks;
	}

	public void setcRemarks(String cRemarks) {
		  this.cRemarks = cRemarks;
	}
	
	
	public String getcIp() {
		  return cIp;
	}

	public void setcIp(String cIp) {
		  this.cIp = cIp;
	}
	
	
	public String getcOrgid() {
		  return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		  this.cOrgid = cOrgid;
	}
	
	
	public Integer getcCode() {
		  return cCode;
	}

	public void setcCode(Integer cCode) {
		  this.cCode = cCode;
	}
	
	
	public String getcUnitcode() {
		  return cUnitcode;
	}

	public void setcUnitcode(String cUnitcode) {
		  this.cUnitcode = cUnitcode;
	}
	
	
	public String getcType() {
		  return cType;
	}

	public void setcType(String cType) {
		  this.cType = cType;
	}
	
	
	public String getcBoxtype() {
		  return cBoxtype;
	}

	public void setcBoxtype(String cBoxtype) {
		  this.cBoxtype = cBoxtype;
	}

	public String getcCreateid() {
		return cCreateid;
	}

	public void setcCreateid(String cCreateid) {
		this.cCreateid = cCreateid;
	}

	public String getcUpdateid() {
		return cUpdateid;
	}

	public void setcUpdateid(String cUpdateid) {
		this.cUpdateid = cUpdateid;
	}

	public String getcRank() {
		return cRank;
	}

	public void setcRank(String cRank) {
		this.cRank = cRank;
	}

	public String getcIsuse() {
		return cIsuse;
	}

	public void setcIsuse(String cIsuse) {
		this.cIsuse = cIsuse;
	}

	public Date getGaQyrq() {
		return gaQyrq;
	}

	public void setGaQyrq(Date gaQyrq) {
		this.gaQyrq = gaQyrq;
	}

	public String getGaDjrXm() {
		return gaDjrXm;
	}

	public void setGaDjrXm(String gaDjrXm) {
		this.gaDjrXm = gaDjrXm;
	}

	public String getcSim() {
		return cSim;
	}

	public void setcSim(String cSim) {
		this.cSim = cSim;
	}

	public String getcCameraip() {
		return cCameraip;
	}

	public void setcCameraip(String cCameraip) {
		this.cCameraip = cCameraip;
	}

	public String getcCameraip1() {
		return cCameraip1;
	}

	public void setcCameraip1(String cCameraip1) {
		this.cCameraip1 = cCameraip1;
	}

	public Integer getcDelay() {
		return cDelay;
	}

	public void setcDelay(Integer cDelay) {
		this.cDelay = cDelay;
	}

	public String getGaBzdzbh() {
		return gaBzdzbh;
	}

	public void setGaBzdzbh(String gaBzdzbh) {
		this.gaBzdzbh = gaBzdzbh;
	}
}
