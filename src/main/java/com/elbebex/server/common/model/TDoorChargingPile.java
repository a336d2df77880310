/*
 * Represents one charging pile as a mutable JavaBean: its name and device codes, the garage and
 * box it belongs to, online and in-use flags, the responsible person, audit and delete fields, a
 * port and two coordinate pairs. Unlike the car models, none of its Date fields has a fastjson
 * format annotation, so they serialize in the serializer's default Date form. Each accessor stores
 * or returns its field unchanged.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 充电桩
 */
public class TDoorChargingPile implements Serializable{

	/**
	 * Fixed version number checked by Java serialization when reading a stream.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is a String; cLiableid is an Integer, while cCreateby and cUpdateby are Strings in
	 * this class.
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
	 /**充电桩名称*/
	private String cName;
	 /**充电桩设备编号*/
	private String cDevcode;
	 /**产品编码*/
	private String cProdcode;
	 /**连接状态 Y:在线 N:离线*/
	private String cIsonline;
	 /**车库id*/
	private String cParkingid;
	 /**车库名称*/
	private String cParkingname;
	 /**箱体id*/
	private String cBoxid;
	 /**箱体设备编号*/
	private String cBoxdevcode;
	 /**充电状态 Y:充电中 N:空闲*/
	private String cInuse;
	/**
	 * The charge value is a boxed Double with no stated unit; as binary floating point, sums of
	 * many values can drift from exact decimals, and a null unboxes to NullPointerException.
	 */
	private Double cCharge;
	 /**责任人id*/
	private Integer cLiableid;
	 /**责任人名称*/
	private String cLiablename;
	 /**备注*/
	private String cRemark;
	 /**创建人*/
	private String cCreateby;
	 /*新增时间*/
	private Date cAddtime;
	 /**更新人*/
	private String cUpdateby;
	 /**更新时间*/
	private Date cUptime;
	 /**是否删除 1：删除 0：未删除*/
	private String cIsdel;
	 /**删除人*/
	private String cDeleteby;
	 /*删除时间*/
	private Date cDeltime;
	 /*端口*/
	private Integer cPort;
	/*经度*/
	private String cLongitude;
	/*纬度*/
	private String cLatitude;
	/*经度1*/
	private String cLongitude1;
	/*纬度1*/
	private String cLatitude1;
	
	
	public String getcOrgid() {
		return cOrgid;
	}


	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}


	public String getcName() {
		return cName;
	}


	public void setcName(String cName) {
		this.cName = cName;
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


	/**
	 * The Y/N values documented on cIsonline and cInuse are not checked by the setters, so any
	 * string, null included, is stored.
	 */
	public String getcIsonline() {
		return cIsonline;
	}


	public void setcIsonline(String cIsonline) {
		this.cIsonline = cIsonline;
	}


	public String getcParkingid() {
		return cParkingid;
	}


	public void setcParkingid(String cParkingid) {
		this.cParkingid = cParkingid;
	}


	public String getcParkingname() {
		return cParkingname;
	}


	public void setcParkingname(String cParkingname) {
		this.cParkingname = cParkingname;
	}


	public String getcBoxid() {
		return cBoxid;
	}


	public void setcBoxid(String cBoxid) {
		this.cBoxid = cBoxid;
	}


	public String getcBoxdevcode() {
		return cBoxdevcode;
	}


	public void setcBoxdevcode(String cBoxdevcode) {
		this.cBoxdevcode = cBoxdevcode;
	}


	public String getcInuse() {
		return cInuse;
	}


	public void setcInuse(String cInuse) {
		this.cInuse = cInuse;
	}


	public Double getcCharge() {
		return cCharge;
	}


	public void setcCharge(Double cCharge) {
		this.cCharge = cCharge;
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


	/**
	 * Dates are kept by reference, so a caller that mutates the Date it passed in also changes
	 * this pile's value.
	 */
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


	/**
	 * The port is a boxed Integer and is null when unset.
	 */
	public Integer getcPort() {
		return cPort;
	}


	public void setcPort(Integer cPort) {
		this.cPort = cPort;
	}


	/**
	 * Coordinates are Strings, so any distance or map calculation must parse them and handle null
	 * or non-numeric text; cLongitude1 and cLatitude1 form a second pair stored under the same
	 * rules.
	 */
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

}
