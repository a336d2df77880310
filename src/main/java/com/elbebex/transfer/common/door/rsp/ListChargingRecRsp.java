/*
 * Response holder carrying a MybatisPage of TDoorChargingRec records under property list, null
 * until setList stores the caller's page.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorChargingRec;
import com.raltetec.read.commons.domain.page.MybatisPage;

//充值、扣过费记录
public class ListChargingRecRsp {
	
	private MybatisPage<TDoorChargingRec> list;

	public MybatisPage<TDoorChargingRec> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorChargingRec> list) {
		this.list = list;
	}
}
