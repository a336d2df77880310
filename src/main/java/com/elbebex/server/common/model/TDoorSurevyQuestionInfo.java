/*
 * Holds one entry of the infos list that TDoorSurevyQuestion carries, as a serializable bean of
 * twelve private fields, each with a plain getter and setter and no other logic.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorSurevyQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * cQuestionid and cItemid are Strings, the same type as the id fields of TDoorSurevyQuestion
	 * and TDoorSurevyQuestionItem; nothing here checks that they match.
	 */
	private String cQuestionid;
	private String cItemid;
	/**
	 * User identifiers are boxed Integers while record ids are Strings, so a missing user stays
	 * null rather than becoming 0.
	 */
	private Integer cUserid;
	private String cUsertype;
	private Integer cCommunityuid;
	private String cUsername;
	/**
	 * cItemtitle, cItemtype and cItemval also exist on TDoorSurevyQuestionItem; each bean holds
	 * its own values and nothing here keeps them in step.
	 */
	private String cItemtitle;
	private String cItemtype;
	private String cItemval;
	private String cEmpitemval;
	/**
	 * Boxed Integer, so any ordering by cSeq has to allow for null.
	 */
	private Integer cSeq;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcQuestionid() {
		return cQuestionid;
	}

	public void setcQuestionid(String cQuestionid) {
		this.cQuestionid = cQuestionid;
	}

	public String getcItemid() {
		return cItemid;
	}

	public void setcItemid(String cItemid) {
		this.cItemid = cItemid;
	}

	public Integer getcUserid() {
		return cUserid;
	}

	public void setcUserid(Integer cUserid) {
		this.cUserid = cUserid;
	}

	public String getcUsertype() {
		return cUsertype;
	}

	public void setcUsertype(String cUsertype) {
		this.cUsertype = cUsertype;
	}

	public Integer getcCommunityuid() {
		return cCommunityuid;
	}

	public void setcCommunityuid(Integer cCommunityuid) {
		this.cCommunityuid = cCommunityuid;
	}

	public String getcUsername() {
		return cUsername;
	}

	public void setcUsername(String cUsername) {
		this.cUsername = cUsername;
	}

	public String getcItemtitle() {
		return cItemtitle;
	}

	public void setcItemtitle(String cItemtitle) {
		this.cItemtitle = cItemtitle;
	}

	public String getcItemtype() {
		return cItemtype;
	}

	public void setcItemtype(String cItemtype) {
		this.cItemtype = cItemtype;
	}

	public String getcItemval() {
		return cItemval;
	}

	public void setcItemval(String cItemval) {
		this.cItemval = cItemval;
	}

	public String getcEmpitemval() {
		return cEmpitemval;
	}

	public void setcEmpitemval(String cEmpitemval) {
		this.cEmpitemval = cEmpitemval;
	}

	public Integer getcSeq() {
		return cSeq;
	}

	public void setcSeq(Integer cSeq) {
		this.cSeq = cSeq;
	}

}
