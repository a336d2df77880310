/*
 * Response holder carrying one MybatisPage of ButlerInfo records, exposed through a plain getter
 * and setter pair.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.ButlerInfo;
import com.raltetec.read.commons.domain.page.MybatisPage;

public class ButlerRsp {

	private MybatisPage<ButlerInfo> list;

	public MybatisPage<ButlerInfo> getList() {
		return list;
	}

	public void setList(MybatisPage<ButlerInfo> list) {
		this.list = list;
	}
}
