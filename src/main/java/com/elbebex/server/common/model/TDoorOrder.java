/*
 * Holds one door-access order's creation, payment, ownership and status data as a serializable
 * bean with get/set pairs and no logic. Every field is an object type that starts null, and the
 * setters can be called in any order. The two Date fields carry a fastjson pattern, so JSON writes
 * them as second-precision 24-hour text.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>门禁订单</p>
 *
 */
public class TDoorOrder implements Serializable {
    
	private static final long serialVersionUID = 1L;
	/**
	 * Most field declarations sit below the accessors; Java resolves members regardless of order,
	 * so moving them changes nothing.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 主键
	 */
	private String id;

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
	public Integer getcScore() {
		return cScore;
	}
	public void setcScore(Integer cScore) {
		this.cScore = cScore;
	}
	/**
	 * An Integer holds only whole values and may be null. A running int total over many orders
	 * overflows once it passes 2147483647.
	 */
	public Integer getcAmont() {
		return cAmont;
	}
	public void setcAmont(Integer cAmont) {
		this.cAmont = cAmont;
	}
	/**
	 * Payment status and order state (getcOrderstat) are separate strings that nothing here keeps
	 * in step, so setting one leaves the other as it was.
	 */
	public String getcPaystatus() {
		return cPaystatus;
	}
	public void setcPaystatus(String cPaystatus) {
		this.cPaystatus = cPaystatus;
	}
	public String getcCommunityuid() {
		return cCommunityuid;
	}
	public void setcCommunityuid(String cCommunityuid) {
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
	public String getcCode() {
		return cCode;
	}
	public void setcCode(String cCode) {
		this.cCode = cCode;
	}
	public String getcOrgid() {
		return cOrgid;
	}
	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}
	/**
	 * Set independently of cCreatedate; nothing here requires the pay time to follow the creation
	 * time or to be set when the payment status changes.
	 */
	public Date getcPaytime() {
		return cPaytime;
	}
	public void setcPaytime(Date cPaytime) {
		this.cPaytime = cPaytime;
	}
	public String getcIsdel() {
		return cIsdel;
	}
	public void setcIsdel(String cIsdel) {
		this.cIsdel = cIsdel;
	}
	/**
	 * 创建人
	 */
	private Integer cCreateby; 
	/**
	 * 创建日期
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss") 
	private Date cCreatedate; 
	/**
	 * 智能门禁积分
	 */
	private Integer cScore; 
	/**
	 * 金额
	 */
	private Integer cAmont; 
	/**
	 * 支付状态
	 */
	private String cPaystatus; 
	/**
	 * 小区UID
	 */
	private String cCommunityuid; 
	/**
	 * user_type
	 */
	private String cUsertype; 
	/**
	 * user_id
	 */
	private Integer cUserid; 
	/**
	 * 支付CODE
	 */
	private String cCode; 
	/**
	 * org_id
	 */
	private String cOrgid; 
	/**
	 * 支付日期
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss") 
	private Date cPaytime; 
	/**
	 * 删除标记
	 */
	private String cIsdel; 
	/**
	 * 订单状态
	 */
	private String cOrderstat;
	/**
	 * 门禁用户ID
	 */
	private String cDoorcode;
	/**
	 * 赞助人电话
	 */
	private String cSponsortel;
	/**
	 * Like the other Integer ids it stays null until set, so unboxing it without a check throws
	 * NullPointerException.
	 */
	private Integer cDealerid;
	public Integer getcDealerid() {
		return cDealerid;
	}
	public void setcDealerid(Integer cDealerid) {
		this.cDealerid = cDealerid;
	}
	public String getcDoorcode() {
		return cDoorcode;
	}
	public void setcDoorcode(String cDoorcode) {
		this.cDoorcode = cDoorcode;
	}
	public String getcSponsortel() {
		return cSponsortel;
	}
	public void setcSponsortel(String cSponsortel) {
		this.cSponsortel = cSponsortel;
	}
	public String getcOrderstat() {
		return cOrderstat;
	}
	public void setcOrderstat(String cOrderstat) {
		this.cOrderstat = cOrderstat;
	} 
	
}
