/*
 * Holds one record of string, integer and date values plus a list of strings, as a plain
 * serializable bean with no logic of its own. Each private field has a public getter and setter
 * that read or write it directly, with no validation, conversion or copying. An unset field stays
 * null, and whatever a caller stores is exactly what later callers get back.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @描述: 门禁水表实体类
 */
public class TDoorWatermeter implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field, the Integer ones included, starts as null; no constructor or default fills any
	 * of them in.
	 */
	private String id;

	private String cOrgid;

	private String cType;

	private String cHouseid;

	private String cAddress;

	private String cIsdel;

	/**
	 * Date is mutable and held by reference, so changing a Date after passing it in, or one
	 * returned by the getter, also changes this record.
	 */
	private Date cCreatetime;

	private String cDesc;

	private String cState;

	private String cImei;

	private String cDegree;

	private String cBattery;

	private String cSinglestrength;

	private String cRunstatus;

	private String cBalance;

	private Date cLasttime;

	private String cDevcode;

	private String cActive;

	/**
	 * Integer rather than int, so a caller unboxing this value gets a NullPointerException while
	 * it is unset.
	 */
	private Integer cLiableid;

	private String cLiablename;

	private Integer cMasterid;

	private String cMastername;

	private String cBuildingid;

	private String cUnitid;
	
	/**
	 * The list must be a serializable implementation, or serializing the whole record throws
	 * NotSerializableException.
	 */
	private List<String> info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessor names are get or set followed by the field name unchanged, lower-case c included,
	 * so renaming a field means renaming its pair to match.
	 */
	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getcHouseid() {
		return cHouseid;
	}

	public void setcHouseid(String cHouseid) {
		this.cHouseid = cHouseid;
	}

	public String getcAddress() {
		return cAddress;
	}

	public void setcAddress(String cAddress) {
		this.cAddress = cAddress;
	}

	public String getcIsdel() {
		return cIsdel;
	}

	public void setcIsdel(String cIsdel) {
		this.cIsdel = cIsdel;
	}

	public Date getcCreatetime() {
		return cCreatetime;
	}

	public void setcCreatetime(Date cCreatetime) {
		this.cCreatetime = cCreatetime;
	}

	public String getcDesc() {
		return cDesc;
	}

	public void setcDesc(String cDesc) {
		this.cDesc = cDesc;
	}

	public String getcState() {
		return cState;
	}

	public void setcState(String cState) {
		this.cState = cState;
	}

	public String getcImei() {
		return cImei;
	}

	public void setcImei(String cImei) {
		this.cImei = cImei;
	}

	public String getcDegree() {
		return cDegree;
	}

	public void setcDegree(String cDegree) {
		this.cDegree = cDegree;
	}

	public String getcBattery() {
		return cBattery;
	}

	public void setcBattery(String cBattery) {
		this.cBattery = cBattery;
	}

	public String getcSinglestrength() {
		return cSinglestrength;
	}

	public void setcSinglestrength(String cSinglestrength) {
		this.cSinglestrength = cSinglestrength;
	}

	public String getcRunstatus() {
		return cRunstatus;
	}

	public void setcRunstatus(String cRunstatus) {
		this.cRunstatus = cRunstatus;
	}

	public String getcBalance() {
		return cBalance;
	}

	public void setcBalance(String cBalance) {
		this.cBalance = cBalance;
	}

	public Date getcLasttime() {
		return cLasttime;
	}

	public void setcLasttime(Date cLasttime) {
		this.cLasttime = cLasttime;
	}

	public String getcDevcode() {
		return cDevcode;
	}

	public void setcDevcode(String cDevcode) {
		this.cDevcode = cDevcode;
	}

	public String getcActive() {
		return cActive;
	}

	public void setcActive(String cActive) {
		this.cActive = cActive;
	}

	public Integer getcLiableid() {
		return cLiableid;
	}

	public void setcLiableid(Integer cLiableid) {
		this.cLiableid = cLiableid;
	}

	public String getcLiablename() {
		return cLiablename;
	}

	public void setcLiablename(String cLiablename) {
		this.cLiablename = cLiablename;
	}

	public Integer getcMasterid() {
		return cMasterid;
	}

	public void setcMasterid(Integer cMasterid) {
		this.cMasterid = cMasterid;
	}

	public String getcMastername() {
		return cMastername;
	}

	public void setcMastername(String cMastername) {
		this.cMastername = cMastername;
	}

	public String getcBuildingid() {
		return cBuildingid;
	}

	public void setcBuildingid(String cBuildingid) {
		this.cBuildingid = cBuildingid;
	}

	public String getcUnitid() {
		return cUnitid;
	}

	public void setcUnitid(String cUnitid) {
		this.cUnitid = cUnitid;
	}



	/**
	 * Returns the stored list itself, so adding or removing items through it changes this record.
	 */
	public List<String> getInfo() {
		return info;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes the caller makes to it show up
	 * here; null is accepted.
	 */
	public void setInfo(List<String> info) {
		this.info = info;
	}

}
