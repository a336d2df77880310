/*
 * Holds an id, a token string and three Dates as a mutable serializable value with plain
 * accessors. Nothing here compares the dates, so checking a token against its end time is left to
 * callers.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorSdkToken implements Serializable{

	/**
	 * SDK对接安全类
	 */
	private static final long serialVersionUID = 1L;
	private String id;		//内码
	private String cToken;		//用户给的签字
	private Date cCreatetime;		//创建时间
	/**
	 * cEndtime is a Date object, so a numeric timestamp must be turned into a Date before
	 * setcEndtime.
	 */
	private Date cEndtime;		//截止时间 时间戳
	private Date cLogintime;	//SDK请求的时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcToken() {
		return cToken;
	}

	public void setcToken(String cToken) {
		this.cToken = cToken;
	}

	public Date getcCreatetime() {
		return cCreatetime;
	}

	public void setcCreatetime(Date cCreatetime) {
		this.cCreatetime = cCreatetime;
	}

	public Date getcEndtime() {
		return cEndtime;
	}

	public void setcEndtime(Date cEndtime) {
		this.cEndtime = cEndtime;
	}

	public Date getcLogintime() {
		return cLogintime;
	}

	public void setcLogintime(Date cLogintime) {
		this.cLogintime = cLogintime;
	}

	
	
}
