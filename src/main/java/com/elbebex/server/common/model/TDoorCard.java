/*
 * Carries one card record as a mutable JavaBean whose accessors pass values straight through, with
 * its Date fields written to JSON as formatted text through fastjson annotations.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户卡信息表
 */
public class TDoorCard implements Serializable{

	/**
	 * Fixed serialization version; leave it unchanged for compatible edits so objects serialized
	 * earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String, but cUserid and cCommunityuid in this class are Integer.
	 */
	private String id;
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

	 /**卡号*/
	private String cCode;
	 /**用户ID*/
	private Integer cUserid;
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
	 /**机构ID*/
	private String cOrgid;
	 /**创建人id*/
	private String cCreateid;
	 /**更新人id*/
	private String cUpdateid;
	 /**用户绑定的箱柜编号*/
	private String cUserboxcode;
	 /**柜子按钮编号*/
	private Integer cBoxusercode;
	 /**社区uid*/
	private Integer cCommunityuid;
	 /**用户类型*/
	private String cUsertype;
	
	
	public String getcCode() {
		return cCode;
	}


	public void setcCode(String cCode) {
		this.cCode = cCode;
	}


	/**
	 * The user id is an Integer here but a String in the car model, so matching the two needs a
	 * conversion; unboxing a null Integer to int throws NullPointerException.
	 */
	public Integer getcUserid() {
		return cUserid;
	}


	public void setcUserid(Integer cUserid) {
		this.cUserid = cUserid;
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


	public String getcUserboxcode() {
		return cUserboxcode;
	}


	public void setcUserboxcode(String cUserboxcode) {
		this.cUserboxcode = cUserboxcode;
	}


	/**
	 * cBoxusercode is numeric and cUserboxcode is text; each is set on its own, and nothing here
	 * ties one to the other.
	 */
	public Integer getcBoxusercode() {
		return cBoxusercode;
	}


	public void setcBoxusercode(Integer cBoxusercode) {
		this.cBoxusercode = cBoxusercode;
	}


	/**
	 * The community id is an Integer here but a String in the car and parking-space models.
	 */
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

}
