/*
 * Holds one vehicle record as a mutable JavaBean whose getters and setters store and return values
 * unchanged, with no validation or defaults, so every field starts null. Its two Date fields carry
 * fastjson format annotations, so JSON output writes them as text to the second rather than as raw
 * timestamps. A car can hold a nested parking-space object, and that object holds its own list of
 * cars, so the two models can point at each other.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户车辆信息表
 */
public class TDoorCar implements Serializable{

	/**
	 * Fixed at 1, so Java serialization keeps reading streams written before compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String, while creator and updater are each kept twice: once as an Integer and
	 * once as a String id.
	 */
	private String id;
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

	 /**车牌*/
	private String cPlate;
	 /**品牌*/
	private String cBrand;
	 /**型号*/
	private String cModel;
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
	 /**是否删除 1：删除 0：未删除*/
	private String cIsdel;
	 /**业主ID*/
	private String cUserid;
	 /**安居社区ID*/
	private String cCommunityuid;
	 /**用户类型*/
	private String cUsertype;
	 /**入场位置*/
	private String cOnlocation;
	 /**车位编号*/
	private String cCarlocation;
	 /**机构ID*/
	private String cOrgid;
	 /**创建人id*/
	private String cCreateid;
	 /**更新人id*/
	private String cUpdateid;
	 /**道闸id*/
	private String cRoadgateid;
	 /**备注*/
	private String cRemarks;

	/**
	 * The nested parking-space object's own cars list may hold this car again, so when both sides
	 * are filled the object graph is cyclic and any serializer walking the fields meets the loop.
	 */
	private TDoorCarlocation carlocation;
	 /**车辆状态*/
	private String status;
	/**
	 * This class declares no setter for status; getStatus returns the raw field, which is null on
	 * a newly constructed object.
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * Accessor names keep the lowercase c after get and set, so JavaBeans introspection derives
	 * the property name cPlate, which matches the field name.
	 */
	public String getcPlate() {
		return cPlate;
	}


	public void setcPlate(String cPlate) {
		this.cPlate = cPlate;
	}


	public String getcBrand() {
		return cBrand;
	}


	public void setcBrand(String cBrand) {
		this.cBrand = cBrand;
	}


	public String getcModel() {
		return cModel;
	}


	public void setcModel(String cModel) {
		this.cModel = cModel;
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


	/**
	 * Stores the caller's Date object itself rather than a copy, so later changes to that Date
	 * show up in this record; the getter hands out the same instance.
	 */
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


	public String getcUserid() {
		return cUserid;
	}


	public void setcUserid(String cUserid) {
		this.cUserid = cUserid;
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


	public String getcOnlocation() {
		return cOnlocation;
	}


	public void setcOnlocation(String cOnlocation) {
		this.cOnlocation = cOnlocation;
	}


	public String getcCarlocation() {
		return cCarlocation;
	}


	public void setcCarlocation(String cCarlocation) {
		this.cCarlocation = cCarlocation;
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


	public String getcRoadgateid() {
		return cRoadgateid;
	}


	public void setcRoadgateid(String cRoadgateid) {
		this.cRoadgateid = cRoadgateid;
	}


	public String getcRemarks() {
		return cRemarks;
	}


	public void setcRemarks(String cRemarks) {
		this.cRemarks = cRemarks;
	}


	public TDoorCarlocation getCarlocation() {
		return carlocation;
	}


	public void setCarlocation(TDoorCarlocation carlocation) {
		this.carlocation = carlocation;
	}
	
}
