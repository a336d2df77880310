/*
 * Response holder carrying an unpaged List of TDoorElectromobile entries, null until setList is
 * called with the caller's list.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorElectromobile;

import java.util.List;

//获取我的电动车列表
public class ListMyElectromobileRsp {
	
	private List<TDoorElectromobile> list;

	public List<TDoorElectromobile> getList() {
		return list;
	}

	public void setList(List<TDoorElectromobile> list) {
		this.list = list;
	}
}
