/*
 * Response holder carrying an unpaged List of TDoorChargingPile entries, read and written through
 * getList and setList.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorChargingPile;

import java.util.List;

//获取充电桩列表
public class GetOrgChargingPileRsp {
	
	private List<TDoorChargingPile> list;

	public List<TDoorChargingPile> getList() {
		return list;
	}

	public void setList(List<TDoorChargingPile> list) {
		this.list = list;
	}
}
