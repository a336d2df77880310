/*
 * Extends the order bean with two free-text fields. Because the parent is Serializable, Java
 * serialization writes the inherited order fields along with these two.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * <p>门禁订单</p>
 *
 */
public class TDoorOrderWithBLOBs extends TDoorOrder implements Serializable {
    
	private static final long serialVersionUID = 1L;
	/**
	 * 备注
	 */
	private String cRemarks; 
	
	/**
	 * 留言
	 */
	private String cComments; 

 

	public String getcRemarks() {
		return cRemarks;
	}

	public void setcRemarks(String cRemarks) {
		this.cRemarks = cRemarks;
	}

	public String getcComments() {
		return cComments;
	}

	public void setcComments(String cComments) {
		this.cComments = cComments;
	} 
	
}
