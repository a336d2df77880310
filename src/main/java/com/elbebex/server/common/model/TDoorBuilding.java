/*
 * Describes one building in an organisation by code, name and remarks, with a delete flag and
 * audit fields, and holds the list of its units. It is a serializable bean whose accessors store
 * and return values unchanged; the two audit dates carry a fastjson text format.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorBuilding  implements Serializable {
	private static final long serialVersionUID = 1L;

	private String  id;
	
	/**
	 * Kept as a String, so a code with leading zeros such as "007" keeps them, and codes compare
	 * and sort as text.
	 */
	private String cCode;//楼栋编码
	
	private String cName;//楼栋名称
	
	private String cRemarks;//备注说明
	
	private Integer cCreateby;//创建人
	
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cCreatedate;//创建日期
	
	private Integer cUpdateby;//更新人
	
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cUpdatedate;//更新日期
	
	private String cIsdel;//是否删除
	
	private String cOrgid;//机构

	/**
	 * As in TDoorBox, creator and updater are stored both as Integer and as String ids, with no
	 * link between them.
	 */
	private String cCreateid;//创建人ID
	
	private String cUpdateid; //修改人ID
	
	/**
	 * The setter keeps the caller's list itself rather than a copy, so changes to that list show
	 * through getUnits; the field stays null until set.
	 */
	private List<TDoorUnit> units;

	public String getId() {
		  return id;
	}

	public void setId(String id) {
		  this.id = id;
	}
	
	
	public String getcCode() {
		  return cCode;
	}

	public void setcCode(String cCode) {
		  this.cCode = cCode;
	}
	
	
	public String getcName() {
		  return cName;
	}

	public void setcName(String cName) {
		  this.cName = cName;
	}
	
	
	public String getcRemarks() {
		  return cRemarks;
	}

	public void setcRemarks(String cRemarks) {
		  this.cRemarks = cRemarks;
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
	
	
	public String getcOrgid() {
		  return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		  this.cOrgid = cOrgid;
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

	public List<TDoorUnit> getUnits() {
		return units;
	}

	public void setUnits(List<TDoorUnit> units) {
		this.units = units;
	}
	
	
}
