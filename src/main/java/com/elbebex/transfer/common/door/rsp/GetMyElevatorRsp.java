/*
 * Response holder carrying an unpaged List of TDoorFloorElevator entries, read and written only
 * through getList and setList.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorFloorElevator;

import java.util.List;

//获取我的电梯
public class GetMyElevatorRsp {
	
	private List<TDoorFloorElevator> list;

	public List<TDoorFloorElevator> getList() {
		return list;
	}

	public void setList(List<TDoorFloorElevator> list) {
		this.list = list;
	}
}
