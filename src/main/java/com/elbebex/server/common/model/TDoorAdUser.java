/*
 * Links one user to an advertisement within a project, recording the user's id, type code,
 * resident id and name. It is a serializable bean with plain accessors, and nothing here checks
 * that the referenced advertisement or user exists.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorAdUser  implements Serializable {
	private static final long serialVersionUID = 1L;

	private String  id;//id
	
	private String cOrgid;//项目ID
	
	private String cAdid;//广告ID
	
	/**
	 * The user and resident ids are boxed Integers while the advertisement and project ids are
	 * Strings; compare the Integers with equals, since == only matches cached values from -128 to
	 * 127.
	 */
	private Integer cUserid;//用户ID
	
	private String cUsertype;//用户类型-常住人口0，流动人口1
	
	private Integer cCommunityuid;//小区人员ID
	
	private String cUsername;//名
	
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
	
	
	public String getcAdid() {
		  return cAdid;
	}

	public void setcAdid(String cAdid) {
		  this.cAdid = cAdid;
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
	
}
