/*
 * Response holder carrying an unpaged List of TMallCommodity entries; setList keeps the caller's
 * list reference as is.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TMallCommodity;

import java.util.List;

//回跑腿获取商品列表
public class GetOrgCommodityForHuipaotuiRsp {
	
	private List<TMallCommodity> list;

	public List<TMallCommodity> getList() {
		return list;
	}

	public void setList(List<TMallCommodity> list) {
		this.list = list;
	}
}
