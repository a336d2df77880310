/*
 * Response holder carrying an unpaged List of TDoorAd entries; structurally identical to
 * GetMyAlertRsp.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorAd;

import java.util.List;

//获取广告列表
public class GetOrgAdsRsp {
	
	private List<TDoorAd> list;

	public List<TDoorAd> getList() {
		return list;
	}

	public void setList(List<TDoorAd> list) {
		this.list = list;
	}
}
