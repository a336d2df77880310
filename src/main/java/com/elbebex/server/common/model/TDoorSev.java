/*
 * Describes one plan record as a mutable serializable value. It holds a code, name, type code,
 * score, use count, content, amount, org and order ids, plus creator, creation date, delete flag
 * and remarks. Accessors store and return values unchanged, with no range or format checks.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorSev implements Serializable{

	/**
	 * 云服务 云服务套餐表
	 */
	private static final long serialVersionUID = 1L;
	private String id;				//内码
	private String cCode; 			// 套餐编号
	private String cName; 			// 套餐名称
	/**
	 * cType is a String, so any value, including null, is accepted. Mapping it to the listed codes
	 * is left to callers.
	 */
	private String cType; 			// 套餐类型 0年， 1季  2月  3天
	private Integer cScore;			// 套餐积分
	/**
	 * cScore and cUsenum are Integer with no range check, so negative or null values are stored as
	 * given. Unboxing a null one throws NullPointerException.
	 */
	private Integer cUsenum;		// 可使用次数
	private String cContent;		// 套餐详情
	private Integer cCreateby;		// 创建人
	
	/**
	 * fastjson writes and parses cCreatedate as text in this pattern, so the milliseconds of the
	 * Date are dropped on a JSON round trip.
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private Date cCreatedate;		// 创建时间
	
	private String cIsdel;			// 是否删除 0正常 1删除
	private String cRemarks;		// 备注
	/**
	 * cAmount is an Integer, so only whole amounts fit, and reading it into an int while unset
	 * throws NullPointerException.
	 */
	private Integer cAmount;		// 套餐金额  单位：元
	private String cOrgid;			// 管理分组
	private String cOderid;			// 订单编号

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

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public Integer getcScore() {
		return cScore;
	}

	public void setcScore(Integer cScore) {
		this.cScore = cScore;
	}

	public Integer getcUsenum() {
		return cUsenum;
	}

	public void setcUsenum(Integer cUsenum) {
		this.cUsenum = cUsenum;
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

	public Integer getcAmount() {
		return cAmount;
	}

	public void setcAmount(Integer cAmount) {
		this.cAmount = cAmount;
	}

	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}

	public String getcOderid() {
		return cOderid;
	}

	public void setcOderid(String cOderid) {
		this.cOderid = cOderid;
	}

	public String getcContent() {
		return cContent;
	}

	public void setcContent(String cContent) {
		this.cContent = cContent;
	}
	
	

	
	
	

}
