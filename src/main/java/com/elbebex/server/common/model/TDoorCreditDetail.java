/*
 * One points-change entry as a mutable JavaBean: whose points changed, which strategy and template
 * caused it, the change, the balance before and after, and when and why. The three numbers are
 * independent fields, and no arithmetic happens here.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分变动明细表
 */
public class TDoorCreditDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String, while cUserid and cCommunityuid are Integer.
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
	 /**用户id*/
	private Integer cUserid;
	 /**社区*/
	private Integer cCommunityuid;
	 /**住户类型 业主 租户*/
	private String cUsertype;
	 /**名称*/
	private String cName;
	 /**商品订单id*/
	private String cVisitid;
	 /**编号 */
	private String cCode;
	 /**策略id*/
	private String cStrategyid;
	 /**策略实例名称*/
	private String cTempletname;
	 /**变动积分 */
	private Integer cNum;
	 /**变化前的积分 */
	private Integer cBefore;
	 /**变化后的积分 */
	private Integer cAfter;
	 /*变动时间 */
	private Date cTime;
	 /**变动原因 */
	private String cReason;
	 /**变动描述*/
	private String cDescribe;
	
	
	public String getcOrgid() {
		return cOrgid;
	}


	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}


	public Integer getcUserid() {
		return cUserid;
	}


	public void setcUserid(Integer cUserid) {
		this.cUserid = cUserid;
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


	public String getcName() {
		return cName;
	}


	public void setcName(String cName) {
		this.cName = cName;
	}


	public String getcVisitid() {
		return cVisitid;
	}


	public void setcVisitid(String cVisitid) {
		this.cVisitid = cVisitid;
	}


	public String getcCode() {
		return cCode;
	}


	public void setcCode(String cCode) {
		this.cCode = cCode;
	}


	public String getcStrategyid() {
		return cStrategyid;
	}


	public void setcStrategyid(String cStrategyid) {
		this.cStrategyid = cStrategyid;
	}


	public String getcTempletname() {
		return cTempletname;
	}


	public void setcTempletname(String cTempletname) {
		this.cTempletname = cTempletname;
	}


	/**
	 * cNum, cBefore and cAfter are set separately, and nothing checks that cAfter equals cBefore
	 * plus cNum; for a balance of 100 raised by 20, the caller must itself set 100, 20 and 120.
	 */
	public Integer getcNum() {
		return cNum;
	}


	public void setcNum(Integer cNum) {
		this.cNum = cNum;
	}


	public Integer getcBefore() {
		return cBefore;
	}


	public void setcBefore(Integer cBefore) {
		this.cBefore = cBefore;
	}


	public Integer getcAfter() {
		return cAfter;
	}


	public void setcAfter(Integer cAfter) {
		this.cAfter = cAfter;
	}


	/**
	 * cTime has no JSON format annotation, so it serializes in the serializer's default Date form,
	 * unlike the annotated dates in the car models.
	 */
	public Date getcTime() {
		return cTime;
	}


	public void setcTime(Date cTime) {
		this.cTime = cTime;
	}


	public String getcReason() {
		return cReason;
	}


	/**
	 * cReason and cDescribe are free text with no length or null checks here.
	 */
	public void setcReason(String cReason) {
		this.cReason = cReason;
	}


	public String getcDescribe() {
		return cDescribe;
	}


	public void setcDescribe(String cDescribe) {
		this.cDescribe = cDescribe;
	}

	
}
