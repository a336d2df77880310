/*
 * Holds one smoke-alarm record as a mutable serializable bean of twelve private fields. Each field
 * is read and written only through its own getter and setter, with no validation, defaults or
 * derived values, so every field starts as null and accepts null.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorSmokeAlarmRec implements Serializable {

	/**
	 * Fixed at 1 so that streams written before a field is added can still be read; changing a
	 * field's type still breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String cOrgid;
	private String cSmokeid;
	private String cDevcode;
	private String cAddress;
	private String cType;
	/**
	 * The setter stores the caller's Date object itself, so later changes to that object show
	 * through getcAlarmtime.
	 */
	private Date cAlarmtime;
	private String cPhoto;
	private String cState;
	/**
	 * Boxed Integer, so a record can hold no value here instead of a default 0.
	 */
	private Integer cDealid;
	private String cDealname;
	private Date cDealtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Because the letter after get is lowercase, bean introspection sees the property as cOrgid;
	 * renaming these accessors changes the property name that bean-based mapping uses.
	 */
	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}

	public String getcSmokeid() {
		return cSmokeid;
	}

	public void setcSmokeid(String cSmokeid) {
		this.cSmokeid = cSmokeid;
	}

	public String getcDevcode() {
		return cDevcode;
	}

	public void setcDevcode(String cDevcode) {
		this.cDevcode = cDevcode;
	}

	public String getcAddress() {
		return cAddress;
	}

	public void setcAddress(String cAddress) {
		this.cAddress = cAddress;
	}

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public Date getcAlarmtime() {
		return cAlarmtime;
	}

	public void setcAlarmtime(Date cAlarmtime) {
		this.cAlarmtime = cAlarmtime;
	}

	public String getcPhoto() {
		return cPhoto;
	}

	public void setcPhoto(String cPhoto) {
		this.cPhoto = cPhoto;
	}

	public String getcState() {
		return cState;
	}

	public void setcState(String cState) {
		this.cState = cState;
	}

	public Integer getcDealid() {
		return cDealid;
	}

	public void setcDealid(Integer cDealid) {
		this.cDealid = cDealid;
	}

	public String getcDealname() {
		return cDealname;
	}

	public void setcDealname(String cDealname) {
		this.cDealname = cDealname;
	}

	public Date getcDealtime() {
		return cDealtime;
	}

	public void setcDealtime(Date cDealtime) {
		this.cDealtime = cDealtime;
	}

}
