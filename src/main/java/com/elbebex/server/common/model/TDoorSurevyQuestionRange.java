/*
 * Holds one row that pairs a survey question id with a user and that user's answer text and time,
 * as a serializable bean of nine fields with plain getters and setters and no logic.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class TDoorSurevyQuestionRange implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cQuestionid;
	private String cOrgid;
	/**
	 * cUserid and cCommunityuid are boxed Integers, so callers comparing them must use equals
	 * rather than ==. With ==, two equal values such as 1000 can compare unequal because outside
	 * the small Integer cache they are different objects.
	 */
	private Integer cUserid;
	private String cUsertype;
	private Integer cCommunityuid;
	private String cUsername;
	/**
	 * cAnswer and cAnswertime are set independently; storing an answer does not stamp the time,
	 * and either can be null without the other.
	 */
	private String cAnswer;
	private Date cAnswertime;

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

	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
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

	public String getcAnswer() {
		return cAnswer;
	}

	public void setcAnswer(String cAnswer) {
		this.cAnswer = cAnswer;
	}

	public Date getcAnswertime() {
		return cAnswertime;
	}

	public void setcAnswertime(Date cAnswertime) {
		this.cAnswertime = cAnswertime;
	}

}
