/*
 * Holds one fee record as a mutable, serializable value object. It combines identifier strings
 * linking it to an org, building, unit, house and ledger, a period of three dates, several
 * monetary amounts with matching free-text descriptions, and string flags plus audit fields. The
 * class does no arithmetic and no validation. Every setter stores its argument as given, including
 * null, and every getter returns the stored reference. Any relation between the amounts, such as a
 * total matching its parts, has to be kept by whoever fills the object.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public  class TDoorPropertyFee  implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets Java serialization read streams written before fields were
	 * added or removed. Fields that are not in the stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String cOrgid;
	private String cBuildingid;
	private String cUnitid;
	private String cHouseid;
	private String cLedgerid;
	private String cName;
	/**
	 * The three dates are not checked against each other, so an end date earlier than the start
	 * date is stored unchanged.
	 */
	private Date cStartdate;
	private Date cEnddate;
	private Date cDeadline;
	/**
	 * Amounts are BigDecimal, so comparisons should use compareTo. With equals, 10.0 and 10.00
	 * count as different because equals also compares scale.
	 */
	private BigDecimal cPropertyoriginal;
	private BigDecimal cPropertydiscount;
	private BigDecimal cPropertyactual;
	private String cPropertydesc;
	private BigDecimal cUtility;
	private String cUtilitydesc;
	private BigDecimal cParking;
	private String cParkingdesc;
	private BigDecimal cSanitation;
	private String cSanitationdesc;
	private BigDecimal cRest;
	private String cRestdesc;
	/**
	 * cTotal is stored as set and is not recomputed when any part amount changes. Changing, say,
	 * cUtility without also calling setcTotal leaves the old total in place.
	 */
	private BigDecimal cTotal;
	/**
	 * Flags such as cIspush, cIsdel, cIspay and cRestrict are plain strings, so the setters accept
	 * any value, including null. Readers must decide how to treat values other than the codes they
	 * expect.
	 */
	private String cIspush;
	private String cRemark;
	private String cCreateby;
	private Date cAddtime;
	private String cUpdateby;
	private Date cUptime;
	private String cIsdel;
	private String cDeleteby;
	private Date cDeltime;
	private String cIspay;
	private String cLedgername;
	/**
	 * cArea is a Double, unlike the BigDecimal amounts, so combining it with them needs a
	 * conversion. BigDecimal.valueOf(area) keeps the decimal text of the double, while new
	 * BigDecimal(area) carries its binary rounding error. Unboxing an unset cArea into a double
	 * throws NullPointerException.
	 */
	private Double cArea;	//房屋面积
	private BigDecimal cPropertyderate;	//减免金额
	private BigDecimal cPropertyunivalence;	//物业费单价
	
	private String cRestrict;	//是否有限制次数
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
	public String getcHouseid() {
		return cHouseid;
	}
	public void setcHouseid(String cHouseid) {
		this.cHouseid = cHouseid;
	}
	public String getcLedgerid() {
		return cLedgerid;
	}
	public void setcLedgerid(String cLedgerid) {
		this.cLedgerid = cLedgerid;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	/**
	 * Date getters return the stored mutable Date itself, so changing the returned object also
	 * changes this record's field. The same holds for cEnddate, cDeadline and the audit times.
	 */
	public Date getcStartdate() {
		return cStartdate;
	}
	public void setcStartdate(Date cStartdate) {
		this.cStartdate = cStartdate;
	}
	public Date getcEnddate() {
		return cEnddate;
	}
	public void setcEnddate(Date cEnddate) {
		this.cEnddate = cEnddate;
	}
	public Date getcDeadline() {
		return cDeadline;
	}
	public void setcDeadline(Date cDeadline) {
		this.cDeadline = cDeadline;
	}
	public BigDecimal getcPropertyoriginal() {
		return cPropertyoriginal;
	}
	public void setcPropertyoriginal(BigDecimal cPropertyoriginal) {
		this.cPropertyoriginal = cPropertyoriginal;
	}
	public BigDecimal getcPropertydiscount() {
		return cPropertydiscount;
	}
	public void setcPropertydiscount(BigDecimal cPropertydiscount) {
		this.cPropertydiscount = cPropertydiscount;
	}
	public BigDecimal getcPropertyactual() {
		return cPropertyactual;
	}
	public void setcPropertyactual(BigDecimal cPropertyactual) {
		this.cPropertyactual = cPropertyactual;
	}
	public String getcPropertydesc() {
		return cPropertydesc;
	}
	public void setcPropertydesc(String cPropertydesc) {
		this.cPropertydesc = cPropertydesc;
	}
	public BigDecimal getcUtility() {
		return cUtility;
	}
	public void setcUtility(BigDecimal cUtility) {
		this.cUtility = cUtility;
	}
	public String getcUtilitydesc() {
		return cUtilitydesc;
	}
	public void setcUtilitydesc(String cUtilitydesc) {
		this.cUtilitydesc = cUtilitydesc;
	}
	public BigDecimal getcParking() {
		return cParking;
	}
	public void setcParking(BigDecimal cParking) {
		this.cParking = cParking;
	}
	public String getcParkingdesc() {
		return cParkingdesc;
	}
	public void setcParkingdesc(String cParkingdesc) {
		this.cParkingdesc = cParkingdesc;
	}
	public BigDecimal getcSanitation() {
		return cSanitation;
	}
	public void setcSanitation(BigDecimal cSanitation) {
		this.cSanitation = cSanitation;
	}
	public String getcSanitationdesc() {
		return cSanitationdesc;
	}
	public void setcSanitationdesc(String cSanitationdesc) {
		this.cSanitationdesc = cSanitationdesc;
	}
	public BigDecimal getcRest() {
		return cRest;
	}
	public void setcRest(BigDecimal cRest) {
		this.cRest = cRest;
	}
	public String getcRestdesc() {
		return cRestdesc;
	}
	public void setcRestdesc(String cRestdesc) {
		this.cRestdesc = cRestdesc;
	}
	/**
	 * The getter gives back whatever setcTotal last stored, or null if it was never set, whatever
	 * the part amounts now hold.
	 */
	public BigDecimal getcTotal() {
		return cTotal;
	}
	public void setcTotal(BigDecimal cTotal) {
		this.cTotal = cTotal;
	}
	public String getcIspush() {
		return cIspush;
	}
	public void setcIspush(String cIspush) {
		this.cIspush = cIspush;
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
	public String getcIspay() {
		return cIspay;
	}
	public void setcIspay(String cIspay) {
		this.cIspay = cIspay;
	}
	public String getcLedgername() {
		return cLedgername;
	}
	public void setcLedgername(String cLedgername) {
		this.cLedgername = cLedgername;
	}
	/**
	 * @return the cArea
	 */
	public Double getcArea() {
		return cArea;
	}
	/**
	 * @param cArea the cArea to set
	 */
	public void setcArea(Double cArea) {
		this.cArea = cArea;
	}
	/**
	 * cPropertyderate and cPropertyunivalence sit beside cPropertydiscount and cPropertyactual
	 * with no link in code, so setting one never adjusts the others.
	 */
	public BigDecimal getcPropertyderate() {
		return cPropertyderate;
	}
	public void setcPropertyderate(BigDecimal cPropertyderate) {
		this.cPropertyderate = cPropertyderate;
	}
	public BigDecimal getcPropertyunivalence() {
		return cPropertyunivalence;
	}
	public void setcPropertyunivalence(BigDecimal cPropertyunivalence) {
		this.cPropertyunivalence = cPropertyunivalence;
	}
	public String getcRestrict() {
		return cRestrict;
	}
	public void setcRestrict(String cRestrict) {
		this.cRestrict = cRestrict;
	}
	
	
	
	
	

}
