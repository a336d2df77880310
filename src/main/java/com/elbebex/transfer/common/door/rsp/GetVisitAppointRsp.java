/*
 * Response holder carrying an unpaged List of TDoorVisitappoint entries, whereas AppointListRsp
 * wraps the same type in a MybatisPage.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorVisitappoint;

import java.util.List;

//拜访预约等
public class GetVisitAppointRsp {
	
	private List<TDoorVisitappoint> list;

	public List<TDoorVisitappoint> getList() {
		return list;
	}

	public void setList(List<TDoorVisitappoint> list) {
		this.list = list;
	}
}
