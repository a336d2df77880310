/*
 * Holds one key record as a mutable serializable value with plain accessors and no checks. It
 * combines an id, the key string, creator fields, a delete flag, an org id, an effect flag and a
 * numeric code.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorSecretkey implements Serializable {

	/**
	 * SDK APPSECRET表
	 */

	private static final long serialVersionUID = 1L;
	private String id;			//主键
	private String cKey;		//密钥
	/**
	 * The creator is kept twice in different types, an Integer cCreateby and a String cCreateid.
	 * The class does not keep the two in step, so callers must set both.
	 */
	private Integer cCreateby;  //创建人
	private Date cCreatedate;  //创建时间
	private String cIsdel;	//是否删除0 正常 1删除
	private String cOrgid;	//管理分组
	private String cCreateid;	//创建人账号
	private String cEffect;	//永久生效
	/**
	 * cCode is a Long, so a code written with leading zeros loses them once stored.
	 */
	private Long cCode;	//生产的序列号纯数字


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getcKey() {
		return cKey;
	}
	public void setcKey(String cKey) {
		this.cKey = cKey;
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
	public String getcEffect() {
		return cEffect;
	}
	public void setcEffect(String cEffect) {
		this.cEffect = cEffect;
	}
	public Long getcCode() {
		return cCode;
	}
	public void setcCode(Long cCode) {
		this.cCode = cCode;
	}

	
	
	
}
