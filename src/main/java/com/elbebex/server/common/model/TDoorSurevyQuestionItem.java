/*
 * Holds one entry of the items list of TDoorSurevyQuestion as a serializable bean with six private
 * fields and plain accessors.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorSurevyQuestionItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cQuestionid;
	/**
	 * cSeq is a boxed Integer, so code that sorts items by it must allow for null; the bean itself
	 * assigns no order.
	 */
	private Integer cSeq;
	private String cItemtitle;
	private String cItemtype;
	/**
	 * cItemval is held as free text next to cItemtype; the bean does not parse or check it by
	 * type.
	 */
	private String cItemval;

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

	public Integer getcSeq() {
		return cSeq;
	}

	public void setcSeq(Integer cSeq) {
		this.cSeq = cSeq;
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

}
