/*
 * Carries a notice's audit data as a serializable bean: who created and last updated it, when, a
 * delete flag and an organisation id. Both Date fields carry a fastjson format pattern, so JSON
 * writes them as 24-hour text to the second. A round trip drops milliseconds, so 12:30:05.250
 * comes back as 12:30:05.000.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorNotice implements Serializable {
    
	/**
	 * Fixed at 1L, so earlier serialized instances still deserialize after recompiling; changing
	 * it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 主键
	 */
	private String id; 
	/**
	 * 创建人
	 */
	private Integer cCreateby; 
	/**
	 * 创建日期
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss") 
	private Date cCreatedate; 
	/**
	 * 修改人
	 */
	private Integer cUpdateby; 
	/**
	 * 更新日期
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss") 
	private Date cUpdatedate; 
	/**
	 * 删除标记
	 */
	private String cIsdel;
	/**
	 * org_id
	 */
	private String cOrgid; 


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns an Integer that stays null until set, so unboxing it straight into an int throws
	 * NullPointerException.
	 */
	public Integer getcCreateby() {
		return cCreateby;
	}

	public void setcCreateby(Integer cCreateby) {
		this.cCreateby = cCreateby;
	}

	public Date getcCreatedate() {
		return cCreatedate;
	}

	public void setcCreatedate(Date cCreatedate) {
		this.cCreatedate = cCreatedate;
	}

	public Integer getcUpdateby() {
		return cUpdateby;
	}

	public void setcUpdateby(Integer cUpdateby) {
		this.cUpdateby = cUpdateby;
	}

	public Date getcUpdatedate() {
		return cUpdatedate;
	}

	public void setcUpdatedate(Date cUpdatedate) {
		this.cUpdatedate = cUpdatedate;
	}

	public String getcIsdel() {
		return cIsdel;
	}

	public void setcIsdel(String cIsdel) {
		this.cIsdel = cIsdel;
	}

	public String getcOrgid() {
		return cOrgid;
	}

	public void setcOrgid(String cOrgid) {
		this.cOrgid = cOrgid;
	}  
	
}
