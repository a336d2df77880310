/*
 * Holds one trash-can device row as a mutable serializable bean. Identity, location,
 * responsible-person, state, timestamp and audit fields are each kept in a private field with a
 * plain getter and setter. No accessor validates, converts or touches another field, so callers
 * must keep related fields consistent themselves, and every field starts as null.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorTrashCan implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cOrgid;
	private String cRegionid;
	private String cRegionname;
	/**
	 * cPosition, cRegionid and cRegionname are separate Strings; setting the region id does not
	 * look up or fill the region name.
	 */
	private String cPosition;
	/**
	 * cDevcode and cProdcode are plain Strings with no format check; the same cDevcode field also
	 * appears on TDoorTrashCanRec and TDoorSmokeAlarmRec.
	 */
	private String cDevcode;
	private String cProdcode;
	private String cName;
	/**
	 * cLiableid is a boxed Integer paired with the String cLiablename; the two are set separately
	 * and can disagree or be null independently.
	 */
	private Integer cLiableid;
	private String cLiablename;
	/**
	 * cState is free text here; the bean places no limit on its values.
	 */
	private String cState;
	/**
	 * Each Date field stores the caller's object by reference, so changing that Date after calling
	 * the setter also changes what the getter returns.
	 */
	private Date cUsetime;
	private Date cChecktime;
	private Date cAlarmtime;
	private Date cActivetime;
	/**
	 * Coordinates are kept as Strings, not numbers. Any distance or range calculation must parse
	 * them first and must allow for null or empty values.
	 */
	private String cLongitude;
	private String cLatitude;
	/**
	 * A second coordinate pair with the same String form; nothing here relates it to cLongitude
	 * and cLatitude.
	 */
	private String cLongitude1;
	private String cLatitude1;
	private String cRemark;
	private String cCreateby;
	private Date cAddtime;
	private String cUpdateby;
	private Date cUptime;
	/**
	 * cIsdel, cDeleteby and cDeltime are independent; setting the flag does not record who deleted
	 * the row or when.
	 */
	private String cIsdel;
	private String cDeleteby;
	private Date cDeltime;
	/**
	 * cRemain1 is an untyped String with plain accessors; any meaning lies with the callers that
	 * set it.
	 */
	private String cRemain1;
	/**
	 * cLasttime is a Date like cAlarmtime and cChecktime; none of these is updated by another
	 * setter.
	 */
	private Date cLasttime;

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

	public String getcRegionid() {
		return cRegionid;
	}

	public void setcRegionid(String cRegionid) {
		this.cRegionid = cRegionid;
	}

	public String getcRegionname() {
		return cRegionname;
	}

	public void setcRegionname(String cRegionname) {
		this.cRegionname = cRegionname;
	}

	public String getcPosition() {
		return cPosition;
	}

	public void setcPosition(String cPosition) {
		this.cPosition = cPosition;
	}

	public String getcDevcode() {
		return cDevcode;
	}

	public void setcDevcode(String cDevcode) {
		this.cDevcode = cDevcode;
	}

	public String getcProdcode() {
		return cProdcode;
	}

	public void setcProdcode(String cProdcode) {
		this.cProdcode = cProdcode;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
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

	public String getcState() {
		return cState;
	}

	public void setcState(String cState) {
		this.cState = cState;
	}

	public Date getcUsetime() {
		return cUsetime;
	}

	public void setcUsetime(Date cUsetime) {
		this.cUsetime = cUsetime;
	}

	public Date getcChecktime() {
		return cChecktime;
	}

	public void setcChecktime(Date cChecktime) {
		this.cChecktime = cChecktime;
	}

	public Date getcAlarmtime() {
		return cAlarmtime;
	}

	public void setcAlarmtime(Date cAlarmtime) {
		this.cAlarmtime = cAlarmtime;
	}

	public Date getcActivetime() {
		return cActivetime;
	}

	public void setcActivetime(Date cActivetime) {
		this.cActivetime = cActivetime;
	}

	public String getcLongitude() {
		return cLongitude;
	}

	public void setcLongitude(String cLongitude) {
		this.cLongitude = cLongitude;
	}

	public String getcLatitude() {
		return cLatitude;
	}

	public void setcLatitude(String cLatitude) {
		this.cLatitude = cLatitude;
	}

	public String getcLongitude1() {
		return cLongitude1;
	}

	public void setcLongitude1(String cLongitude1) {
		this.cLongitude1 = cLongitude1;
	}

	public String getcLatitude1() {
		return cLatitude1;
	}

	public void setcLatitude1(String cLatitude1) {
		this.cLatitude1 = cLatitude1;
	}

	public String getcRemark() {
		return cRemark;
	}

	public void setcRemark(String cRemark) {
		this.cRemark = cRemark;
	}

	public String getcCreateby() {
		return cCreateby;
	}

	public void setcCreateby(String cCreateby) {
		this.cCreateby = cCreateby;
	}

	public Date getcAddtime() {
		return cAddtime;
	}

	public void setcAddtime(Date cAddtime) {
		this.cAddtime = cAddtime;
	}

	public String getcUpdateby() {
		return cUpdateby;
	}

	public void setcUpdateby(String cUpdateby) {
		this.cUpdateby = cUpdateby;
	}

	public Date getcUptime() {
		return cUptime;
	}

	public void setcUptime(Date cUptime) {
		this.cUptime = cUptime;
	}

	public String getcIsdel() {
		return cIsdel;
	}

	public void setcIsdel(String cIsdel) {
		this.cIsdel = cIsdel;
	}

	public String getcDeleteby() {
		return cDeleteby;
	}

	public void setcDeleteby(String cDeleteby) {
		this.cDeleteby = cDeleteby;
	}

	public Date getcDeltime() {
		return cDeltime;
	}

	public void setcDeltime(Date cDeltime) {
		this.cDeltime = cDeltime;
	}

	public String getcRemain1() {
		return cRemain1;
	}

	public void setcRemain1(String cRemain1) {
		this.cRemain1 = cRemain1;
	}

	public Date getcLasttime() {
		return cLasttime;
	}

	public void setcLasttime(Date cLasttime) {
		this.cLasttime = cLasttime;
	}

}
