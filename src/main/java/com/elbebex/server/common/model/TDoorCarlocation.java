/*
 * Describes one parking space as a mutable JavaBean that, beyond its own columns, can carry
 * related objects: an owner, a renter, an estate-community record and a list of cars. Accessors
 * store and return references unchanged, so the nested objects and the list are shared with
 * whoever set them. A car in the list can point back to this space, which forms a cycle.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 车位信息登记表
 */
public class TDoorCarlocation implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String, but cUserid here is an Integer.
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
	 /**车位编号*/
	private String cCode;
	 /**备注*/
	private String cRemarks;

	 /**创建人*/
	private Integer cCreateby;
	 /**创建时间*/
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cCreatedate;
	 /**更新人*/
	private Integer cUpdateby;
	 /**更新时间*/
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cUpdatedate;
	 /**社区UID*/
	private String cCommunityuid;
	 /**用户类型*/
	private String cUsertype;
	 /**用户编号*/
	private Integer cUserid;
	 /**是否删除 1：删除 0：未删除*/
	private String cIsdel;
	 /**创建人id*/
	private String cCreateid;
	 /**更新人id*/
	private String cUpdateid;
	 /**车辆id*/
	private String cCarid;
	 /**业主*/
	private TDoorOwnerCommunity owner;
	 /**租户*/
	private TDoorRenterCommunity renter;
	 /**家人*/
	private TDoorEstateCommunity estate;
	 /**车辆*/
	private List<TDoorCar> cars;
	 /**是否公共车位 1：公共 其他：自有*/
	private Integer cIscommon;
	/**
	 * The class declares only a getter for cIscommon, and it returns the boxed Integer, so check
	 * for null before comparing against the int 1, or unboxing throws.
	 */
	public Integer getcIscommon() {
		return cIscommon;
	}
	
	
	public String getcOrgid() {
		return cOrgid;
	}


	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}


	public String getcCode() {
		return cCode;
	}


	public void setcCode(String cCode) {
		this.cCode = cCode;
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


	public String getcIsdel() {
		return cIsdel;
	}


	public void setcIsdel(String cIsdel) {
		this.cIsdel = cIsdel;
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


	/**
	 * cCarid holds one car id next to the cars list; the class keeps both and never checks that
	 * they agree.
	 */
	public String getcCarid() {
		return cCarid;
	}


	public void setcCarid(String cCarid) {
		this.cCarid = cCarid;
	}


	/**
	 * owner, renter and estate are independent fields; nothing here stops several from being set
	 * at once or all from being null.
	 */
	public TDoorOwnerCommunity getOwner() {
		return owner;
	}


	public void setOwner(TDoorOwnerCommunity owner) {
		this.owner = owner;
	}


	public TDoorRenterCommunity getRenter() {
		return renter;
	}


	public void setRenter(TDoorRenterCommunity renter) {
		this.renter = renter;
	}


	public TDoorEstateCommunity getEstate() {
		return estate;
	}


	public void setEstate(TDoorEstateCommunity estate) {
		this.estate = estate;
	}


	/**
	 * Returns the stored list itself, which is null until setCars is called, so adding or removing
	 * elements through it changes this object.
	 */
	public List<TDoorCar> getCars() {
		return cars;
	}


	public void setCars(List<TDoorCar> cars) {
		this.cars = cars;
	}

}
