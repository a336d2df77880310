/*
 * One charging session as a mutable JavaBean that links a pile, a device code and a user with
 * duration, type, amount and time, with accessors passing values through unchanged.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 充电记录
 */
public class TDoorChargingRec implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String, the same type as cPileid, which refers to a pile.
	 */
	private String id;
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

	 /**机构ID*/
	private String cOrgid;
	 /**充电桩id*/
	private String cPileid;
	 /**设备编号*/
	private String cDevcode;
	 /**安居社区*/
	private Integer cCommunityuid;
	 /**用户类型*/
	private String cUsertype;
	 /**用户id*/
	private Integer cUserid;
	 /**用户名称*/
	private String cUsername;
	 /**充电时长*/
	private Double cLength;
	 /**充电类型*/
	private String cType;
	 /**充电金额*/
	private BigDecimal cAmount;
	 /*充电时间*/
	private Date cChargetime;
	
	
	public String getcOrgid() {
		return cOrgid;
	}


	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}


	public String getcPileid() {
		return cPileid;
	}


	public void setcPileid(String cPileid) {
		this.cPileid = cPileid;
	}


	public String getcDevcode() {
		return cDevcode;
	}


	public void setcDevcode(String cDevcode) {
		this.cDevcode = cDevcode;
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


	public String getcUsername() {
		return cUsername;
	}


	public void setcUsername(String cUsername) {
		this.cUsername = cUsername;
	}


	/**
	 * The duration is a Double with no unit stated, while the amount uses BigDecimal.
	 */
	public Double getcLength() {
		return cLength;
	}


	public void setcLength(Double cLength) {
		this.cLength = cLength;
	}


	public String getcType() {
		return cType;
	}


	public void setcType(String cType) {
		this.cType = cType;
	}


	/**
	 * BigDecimal keeps amounts as exact decimals; compare with compareTo, because equals also
	 * compares scale, so 5.0 and 5.00 are unequal under equals.
	 */
	public BigDecimal getcAmount() {
		return cAmount;
	}


	public void setcAmount(BigDecimal cAmount) {
		this.cAmount = cAmount;
	}


	public Date getcChargetime() {
		return cChargetime;
	}


	public void setcChargetime(Date cChargetime) {
		this.cChargetime = cChargetime;
	}

}
