/*
 * Response holder exposing a MybatisPage of TMallOrder records as property page, matching
 * GetMyOrdersRsp in shape.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TMallOrder;
import com.raltetec.read.commons.domain.page.MybatisPage;

//获取机构订单
public class GetOrgOrdersRsp {
	
	private MybatisPage<TMallOrder> page;

	public MybatisPage<TMallOrder> getPage() {
		return page;
	}

	public void setPage(MybatisPage<TMallOrder> page) {
		this.page = page;
	}
}
