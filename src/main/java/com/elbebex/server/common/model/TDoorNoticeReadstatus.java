/*
 * Records one read-status entry as a serializable bean. It ties a notice id, a community id and an
 * auth type to an organisation, with the time the entry was recorded. Every field is text except
 * that time.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>读取状态实体</p>
 *
 */
public class TDoorNoticeReadstatus implements Serializable {
    
	private static final long serialVersionUID = 1L;
	/**
	 * 主键
	 */
	private String id ; 
	/**
	 * org_id
	 */
	private String cOrgid ; 
	/**
	 * 信息ID
	 */
	private String cNoticeid ; 
	/**
	 * 小区ID
	 */
	private String cCommunityuid ; 
	/**
	 * 授权类型
	 */
	private String cAuthtype ; 
	/**
	 * 时间
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cTime ; 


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

	public String getcNoticeid() {
		return cNoticeid;
	}

	public void setcNoticeid(String cNoticeid) {
		this.cNoticeid = cNoticeid;
	}

	public String getcCommunityuid() {
		return cCommunityuid;
	}

	public void setcCommunityuid(String cCommunityuid) {
		this.cCommunityuid = cCommunityuid;
	}

	public String getcAuthtype() {
		return cAuthtype;
	}

	public void setcAuthtype(String cAuthtype) {
		this.cAuthtype = cAuthtype;
	}

	public Date getcTime() {
		return cTime;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes to it show through getcTime.
	 * fastjson writes it with the yyyy-MM-dd HH:mm:ss pattern and no milliseconds.
	 */
	public void setcTime(Date cTime) {
		this.cTime = cTime;
	} 
	
	
}
