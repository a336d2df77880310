/*
 * Response holder carrying a MybatisPage of TDoorMeterRec records under property list; setList
 * keeps the caller's page reference directly.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorMeterRec;
import com.raltetec.read.commons.domain.page.MybatisPage;

//抄表、缴费记录
public class ListMeterRecRsp {
	
	private MybatisPage<TDoorMeterRec> list;

	public MybatisPage<TDoorMeterRec> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorMeterRec> list) {
		this.list = list;
	}
}
