/*
 * Response holder carrying a MybatisPage of TDoorPropertyFee records under property list, null
 * until setList stores the caller's page.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorPropertyFee;
import com.raltetec.read.commons.domain.page.MybatisPage;

/**
 * 物业缴费响应
 */
public class PropertyFeeRsp {
	
	private MybatisPage<TDoorPropertyFee> list;

	public MybatisPage<TDoorPropertyFee> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorPropertyFee> list) {
		this.list = list;
	}
}
