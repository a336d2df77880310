/*
 * Holds one meter reading record as a serializable bean with text fields and one Date, and no
 * logic. The accessors keep the lowercase c after get (getcMeterid) because JavaBeans
 * introspection maps that name back to the property cMeterid.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorMeterRec implements Serializable {
    
	private static final long serialVersionUID = 1L;
	/**
	 * 主键
	 */
	private String id; 
	/**
	 * 表头
	 */
	private String cMeterid; 
	/**
	 * 记录类型
	 */
	private String cType;
	/**
	 * Held as text, so any numeric use must parse it and handle null or non-numeric content.
	 */
	private String cDegree; 
	/**
	 * 时间
	 */
	private Date cDate; 


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcMeterid() {
		return cMeterid;
	}

	public void setcMeterid(String cMeterid) {
		this.cMeterid = cMeterid;
	}

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getcDegree() {
		return cDegree;
	}

	public void setcDegree(String cDegree) {
		this.cDegree = cDegree;
	}

	public Date getcDate() {
		return cDate;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getcDate.
	 */
	public void setcDate(Date cDate) {
		this.cDate = cDate;
	}

	 
	
}
