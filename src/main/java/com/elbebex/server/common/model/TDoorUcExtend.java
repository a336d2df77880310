/*
 * Holds extended profile data for one user as a mutable serializable bean. Personal, contact,
 * login-link and avatar fields are each a private field with a plain getter and setter. No
 * accessor formats, validates or derives anything, so every field stays null until set. Unlike the
 * other model beans, the id is a boxed Integer.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorUcExtend implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An Integer id, unlike the String ids of the door record beans, so code mixing these ids must
	 * convert and must allow for null.
	 */
	private Integer id;
	private String cName;
	private String cSex;
	private String cIdentity;
	/**
	 * cBirthday is a String, not a Date, so the bean imposes no date format and does no parsing.
	 */
	private String cBirthday;
	private String cQq;
	private String cEmail;
	private String cBusy;
	private String cHxusername;
	/**
	 * Stored as a plain String like every other field; because no field is transient, Java
	 * serialization writes it along with the rest.
	 */
	private String cHxpassword;
	/**
	 * cAlive and cAlivetime are set by separate setters; changing one does not update the other.
	 */
	private String cAlive;
	private Date cAlivetime;
	/**
	 * The three openid fields are independent Strings; any of them can be null while the others
	 * are set.
	 */
	private String cWxopenid;
	private String cQqopenid;
	private String cWxoaopenid;

	private String cNickname;
	/**
	 * cBighead, cMidhead and cSmallhead are separate Strings; setting one does not fill the other
	 * two.
	 */
	private String cBighead;
	private String cMidhead;
	private String cSmallhead;

	/**
	 * cContactphone and cAddress take any text, and no format is checked.
	 */
	private String cContactphone;
	private String cAddress;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getcSex() {
		return cSex;
	}

	public void setcSex(String cSex) {
		this.cSex = cSex;
	}

	public String getcIdentity() {
		return cIdentity;
	}

	public void setcIdentity(String cIdentity) {
		this.cIdentity = cIdentity;
	}

	public String getcBirthday() {
		return cBirthday;
	}

	public void setcBirthday(String cBirthday) {
		this.cBirthday = cBirthday;
	}

	public String getcQq() {
		return cQq;
	}

	public void setcQq(String cQq) {
		this.cQq = cQq;
	}

	public String getcEmail() {
		return cEmail;
	}

	public void setcEmail(String cEmail) {
		this.cEmail = cEmail;
	}

	public String getcBusy() {
		return cBusy;
	}

	public void setcBusy(String cBusy) {
		this.cBusy = cBusy;
	}

	public String getcHxusername() {
		return cHxusername;
	}

	public void setcHxusername(String cHxusername) {
		this.cHxusername = cHxusername;
	}

	public String getcHxpassword() {
		return cHxpassword;
	}

	public void setcHxpassword(String cHxpassword) {
		this.cHxpassword = cHxpassword;
	}

	public String getcAlive() {
		return cAlive;
	}

	public void setcAlive(String cAlive) {
		this.cAlive = cAlive;
	}

	public Date getcAlivetime() {
		return cAlivetime;
	}

	public void setcAlivetime(Date cAlivetime) {
		this.cAlivetime = cAlivetime;
	}

	public String getcWxopenid() {
		return cWxopenid;
	}

	public void setcWxopenid(String cWxopenid) {
		this.cWxopenid = cWxopenid;
	}

	public String getcQqopenid() {
		return cQqopenid;
	}

	public void setcQqopenid(String cQqopenid) {
		this.cQqopenid = cQqopenid;
	}

	public String getcWxoaopenid() {
		return cWxoaopenid;
	}

	public void setcWxoaopenid(String cWxoaopenid) {
		this.cWxoaopenid = cWxoaopenid;
	}

	public String getcNickname() {
		return cNickname;
	}

	public void setcNickname(String cNickname) {
		this.cNickname = cNickname;
	}

	public String getcBighead() {
		return cBighead;
	}

	public void setcBighead(String cBighead) {
		this.cBighead = cBighead;
	}

	public String getcMidhead() {
		return cMidhead;
	}

	public void setcMidhead(String cMidhead) {
		this.cMidhead = cMidhead;
	}

	public String getcSmallhead() {
		return cSmallhead;
	}

	public void setcSmallhead(String cSmallhead) {
		this.cSmallhead = cSmallhead;
	}

	public String getcContactphone() {
		return cContactphone;
	}

	public void setcContactphone(String cContactphone) {
		this.cContactphone = cContactphone;
	}

	public String getcAddress() {
		return cAddress;
	}

	public void setcAddress(String cAddress) {
		this.cAddress = cAddress;
	}

}
