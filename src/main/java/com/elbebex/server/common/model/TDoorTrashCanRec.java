/*
 * Holds one reading or event row for a trash-can device as a mutable serializable bean. Device
 * readings and handling details sit side by side in private fields with plain accessors. No
 * accessor converts, checks or links fields, so raw values pass through exactly as set.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorTrashCanRec implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cOrgid;
	/**
	 * The same String field name as on TDoorTrashCan, but nothing here checks that the code exists
	 * there.
	 */
	private String cDevcode;
	/**
	 * cRc and cErr hold raw text; the bean does not interpret them.
	 */
	private String cRc;
	private String cErr;
	/**
	 * Three untyped String slots, each with plain accessors and no relation to one another.
	 */
	private String cRemain1;
	private String cRemain2;
	private String cRemain3;
	/**
	 * Temperature, battery and tilt are Strings, so any threshold comparison must parse them and
	 * handle null. The cTemperatue spelling fixes the property name that bean introspection
	 * derives from getcTemperatue, so renaming the accessor changes the mapped name.
	 */
	private String cTemperatue;
	private String cBattery;
	private String cTilt;
	/**
	 * cTime is held by reference, like every Date here.
	 */
	private Date cTime;
	private String cState;
	/**
	 * cDealid is a boxed Integer, while cDealname and cDealtime are set separately. Recording who
	 * handled the row does not fill in the name or the time.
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

	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}

	public String getcDevcode() {
		return cDevcode;
	}

	public void setcDevcode(String cDevcode) {
		this.cDevcode = cDevcode;
	}

	public String getcRc() {
		return cRc;
	}

	public void setcRc(String cRc) {
		this.cRc = cRc;
	}

	public String getcErr() {
		return cErr;
	}

	public void setcErr(String cErr) {
		this.cErr = cErr;
	}

	public String getcRemain1() {
		return cRemain1;
	}

	public void setcRemain1(String cRemain1) {
		this.cRemain1 = cRemain1;
	}

	public String getcRemain2() {
		return cRemain2;
	}

	public void setcRemain2(String cRemain2) {
		this.cRemain2 = cRemain2;
	}

	public String getcRemain3() {
		return cRemain3;
	}

	public void setcRemain3(String cRemain3) {
		this.cRemain3 = cRemain3;
	}

	public String getcTemperatue() {
		return cTemperatue;
	}

	public void setcTemperatue(String cTemperatue) {
		this.cTemperatue = cTemperatue;
	}

	public String getcBattery() {
		return cBattery;
	}

	public void setcBattery(String cBattery) {
		this.cBattery = cBattery;
	}

	public String getcTilt() {
		return cTilt;
	}

	public void setcTilt(String cTilt) {
		this.cTilt = cTilt;
	}

	public Date getcTime() {
		return cTime;
	}

	public void setcTime(Date cTime) {
		this.cTime = cTime;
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
