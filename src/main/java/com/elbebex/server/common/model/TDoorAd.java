/*
 * Holds one advertisement entry for a project as a plain serializable bean: its type and mode
 * codes, active window, enable and delete flags, audit fields, display level, rotation rule, and
 * the list of media items it shows. Every member is a private field behind a getter and setter
 * that store and return values unchanged, with no checks, defaults or derived values. Any rule
 * about valid codes or date order is therefore kept by the code that fills the bean.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorAd  implements Serializable {
	/**
	 * Fixed at 1, so Java serialization does not reject streams written before fields were added
	 * or removed; fields unknown to the class are dropped, and fields absent from the stream keep
	 * their default, null here.
	 */
	private static final long serialVersionUID = 1L;

	private String  id;//id
	
	private String cOrgid;//项目id
	
	private String cOrgname;//项目名称
	
	private String cName;//名称
	
	/**
	 * The type and mode codes are Strings, so callers must compare them as text, as in
	 * "0".equals(cType), rather than as numbers.
	 */
	private String cType;//类型-开关屏幕广告0，常驻背景广告1，问答交互广告2，报警推送3
	
	private Date cStartdate;//开始时间
	
	/**
	 * Nothing ties the end to the start: an end before the start, or either one null, is stored as
	 * given.
	 */
	private Date cEnddate;//结束时间

	private String cState;//是否启用 0-是   1-否
	
	private String cMode;//开机广告 “kj”关机广告”gj”待机广告”dj”
	
	private String cQuestionid;//问答id
	
	private String cRemark;//说明
	
	private String cCreateby;//创建人
	
	private Date cAddtime;//创建时间
	
	private String cUpdateby; //更新人
	
	private Date cUptime;//更新时间
	
	private String cIsdel;//是否删除 0-否 1-是
	
	private String cDeleteby;//删除人
	
	private Date cDeltime;//删除时间	
	
	/**
	 * The setter keeps the caller's list object itself rather than a copy, so later changes to
	 * that list show through getMedia; the field stays null until set.
	 */
	private List<TDoorAdMedia> media;
	
	private String cLevel;// 展示等级

	private String cRule;  //展示轮换规则
	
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
	
	public String getcOrgname() {
		  return cOrgname;
	}

	public void setcOrgname(String cOrgname) {
		  this.cOrgname = cOrgname;
	}
	
	
	public String getcName() {
		  return cName;
	}

	public void setcName(String cName) {
		  this.cName = cName;
	}
	
	
	public String getcType() {
		  return cType;
	}

	public void setcType(String cType) {
		  this.cType = cType;
	}
	
	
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
	
	
	public String getcState() {
		  return cState;
	}

	public void setcState(String cState) {
		  this.cState = cState;
	}
	
	
	public String getcMode() {
		  return cMode;
	}

	public void setcMode(String cMode) {
		  this.cMode = cMode;
	}
	
	
	public String getcQuestionid() {
		  return cQuestionid;
	}

	public void setcQuestionid(String cQuestionid) {
		  this.cQuestionid = cQuestionid;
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

	public List<TDoorAdMedia> getMedia() {
		return media;
	}

	public void setMedia(List<TDoorAdMedia> media) {
		this.media = media;
	}

	public String getcLevel() {
		return cLevel;
	}

	public void setcLevel(String cLevel) {
		this.cLevel = cLevel;
	}

	public String getcRule() {
		return cRule;
	}

	public void setcRule(String cRule) {
		this.cRule = cRule;
	}
	
}
