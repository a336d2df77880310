/*
 * Response holder carrying a List of TDoorLock entries under the property name doors; null until
 * setDoors runs.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorLock;

import java.util.List;

//获取社区门锁列表
public class DoorsRsp {

	private List<TDoorLock> doors;

	public List<TDoorLock> getDoors() {
		return doors;
	}

	public void setDoors(List<TDoorLock> doors) {
		this.doors = doors;
	}
}
