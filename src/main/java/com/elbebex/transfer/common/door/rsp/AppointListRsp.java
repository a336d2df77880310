/*
 * Response holder carrying one MybatisPage of TDoorVisitappoint records; list stays null until
 * setList is called.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorVisitappoint;
import com.raltetec.read.commons.domain.page.MybatisPage;

//拜访预约等
public class AppointListRsp {
	
	private MybatisPage<TDoorVisitappoint> list;
	
	public MybatisPage<TDoorVisitappoint> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorVisitappoint> list) {
		this.list = list;
	}
}
