/*
 * Response holder carrying an unpaged List of TDoorWatermeter entries, mirroring
 * ListElectricitymeterRsp for a different element type.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorWatermeter;

import java.util.List;

//获取物业关联水表
public class ListWatermeterRsp {
	
	private List<TDoorWatermeter> list;

	public List<TDoorWatermeter> getList() {
		return list;
	}

	public void setList(List<TDoorWatermeter> list) {
		this.list = list;
	}
}
