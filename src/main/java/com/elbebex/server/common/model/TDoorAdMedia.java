/*
 * Describes one media item of an advertisement, carrying its kind, location, checksum, link,
 * display order, time window and title, and points back to its advertisement through an id string.
 * It is a serializable bean whose accessors only store and return fields.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorAdMedia implements Serializable {
	private static final long serialVersionUID = 1L;

	private String  id;//id
	
	private String cAdid;//广告ID
	
	private String cType;//类型-图片0，视频1，音频2
	
	private String cUrl;//URL
	
	private String cMd5;//MD5值
	
	private String cLink;//链接地址
	
	/**
	 * This is a boxed Integer, so it may be null; sorting items by plain unboxing of this value
	 * throws NullPointerException on a null entry.
	 */
	private Integer cSequence;//展示顺序
	
	private String cStart;//开始时间
	
	/**
	 * Start and end here are free-form Strings, unlike the Date window on TDoorAd, so comparing
	 * them depends on whatever text format the writer used.
	 */
	private String cEnd;//结束时间
	
	private String cOverstep;//超过设定时间是否显示 0-否 1-是
	
	private Integer cInterval;//间隔点
	
	private String cTitle;//标题
	
	public String getId() {
		  return id;
	}

	public void setId(String id) {
		  this.id = id;
	}
	
	
	public String getcAdid() {
		  return cAdid;
	}

	public void setcAdid(String cAdid) {
		  this.cAdid = cAdid;
	}
	
	
	public String getcType() {
		  return cType;
	}

	public void setcType(String cType) {
		  this.cType = cType;
	}
	
	
	public String getcUrl() {
		  return cUrl;
	}

	public void setcUrl(String cUrl) {
		  this.cUrl = cUrl;
	}
	
	
	public String getcMd5() {
		  return cMd5;
	}

	public void setcMd5(String cMd5) {
		  this.cMd5 = cMd5;
	}
	
	
	public String getcLink() {
		  return cLink;
	}

	public void setcLink(String cLink) {
		  this.cLink = cLink;
	}
	
	
	public Integer getcSequence() {
		  return cSequence;
	}

	public void setcSequence(Integer cSequence) {
		  this.cSequence = cSequence;
	}

	public String getcStart() {
		return cStart;
	}

	public void setcStart(String cStart) {
		this.cStart = cStart;
	}


	public String getcEnd() {
		return cEnd;
	}

	public void setcEnd(String cEnd) {
		this.cEnd = cEnd;
	}


	public String getcOverstep() {
		return cOverstep;
	}

	public void setcOverstep(String cOverstep) {
		this.cOverstep = cOverstep;
	}

	public Integer getcInterval() {
		return cInterval;
	}

	public void setcInterval(Integer cInterval) {
		this.cInterval = cInterval;
	}

	public String getcTitle() {
		return cTitle;
	}

	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	
}
