/*
 * Response holder carrying an unpaged List of TDoorElectricitymeter entries; ListWatermeterRsp has
 * the same shape for TDoorWatermeter.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorElectricitymeter;

import java.util.List;

//获取物业关联电表
public class ListElectricitymeterRsp {
	
	private List<TDoorElectricitymeter> list;

	public List<TDoorElectricitymeter> getList() {
		return list;
	}

	public void setList(List<TDoorElectricitymeter> list) {
		this.list = list;
	}
}
