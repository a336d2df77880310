/*
 * Holds one survey-question header together with two child lists and a per-object flag, as a
 * serializable bean. The scalar fields are strings and dates with plain accessors. Callers fill
 * items and infos through their setters, and the getters return the same List objects, so the bean
 * neither copies nor checks them. No method reads another field, so there is no required call
 * order; every reference field starts null and answer starts false.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorSurevyQuestion implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cOrgid;
	private String cTitle;
	private String cAnonymity;
	private String cOklook;
	/**
	 * cStarttime and cEndtime are independent Date fields; nothing here checks that the start
	 * comes before the end or that either is set.
	 */
	private Date cStarttime;
	private Date cEndtime;
	private String cBackgroundurl;
	private String cRemark;
	private String cCreateby;
	private Date cAddtime;
	private String cUpdateby;
	private Date cUptime;
	/**
	 * cIsdel is a String set only through setcIsdel; the bean does not tie it to cDeleteby or
	 * cDeltime.
	 */
	private String cIsdel;
	private String cDeleteby;
	private Date cDeltime;
	
	/**
	 * The element type is Serializable, but serializing this bean also needs the List
	 * implementation the caller supplies to be serializable.
	 */
	private List<TDoorSurevyQuestionItem> items;

	/**
	 * Same rules as items: it stays null until setInfos is called, and it is shared by reference
	 * with the caller.
	 */
	private List<TDoorSurevyQuestionInfo> infos;
	
	/**
	 * Primitive, so it is never null and reads false until setAnswer(true) is called; it is the
	 * only field without the c prefix besides the id and the lists.
	 */
	private boolean answer = false;
	
	public List<TDoorSurevyQuestionItem> getItems() {
		return items;
	}

	public void setItems(List<TDoorSurevyQuestionItem> items) {
		this.items = items;
	}
	
	public List<TDoorSurevyQuestionInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<TDoorSurevyQuestionInfo> infos) {
		this.infos = infos;
	}

	public boolean isAnswer() {
		return answer;
	}

	public void setAnswer(boolean answer) {
		this.answer = answer;
	}
	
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

	public String getcTitle() {
		return cTitle;
	}

	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	public String getcAnonymity() {
		return cAnonymity;
	}

	public void setcAnonymity(String cAnonymity) {
		this.cAnonymity = cAnonymity;
	}

	public String getcOklook() {
		return cOklook;
	}

	public void setcOklook(String cOklook) {
		this.cOklook = cOklook;
	}

	public Date getcStarttime() {
		return cStarttime;
	}

	public void setcStarttime(Date cStarttime) {
		this.cStarttime = cStarttime;
	}

	public Date getcEndtime() {
		return cEndtime;
	}

	public void setcEndtime(Date cEndtime) {
		this.cEndtime = cEndtime;
	}

	public String getcBackgroundurl() {
		return cBackgroundurl;
	}

	public void setcBackgroundurl(String cBackgroundurl) {
		this.cBackgroundurl = cBackgroundurl;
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

}
