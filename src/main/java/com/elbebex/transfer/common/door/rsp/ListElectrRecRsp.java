/*
 * Response holder carrying a MybatisPage of TDoorElectrRec records under property list, exposed
 * through one getter and setter pair.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorElectrRec;
import com.raltetec.read.commons.domain.page.MybatisPage;

//充值撤销记录
public class ListElectrRecRsp {
	
	private MybatisPage<TDoorElectrRec> list;

	public MybatisPage<TDoorElectrRec> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorElectrRec> list) {
		this.list = list;
	}
}
