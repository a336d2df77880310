/*
 * Response holder carrying a plain, unpaged List of CommunityForHuipaotui entries; the field stays
 * null until setList is called.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.CommunityForHuipaotui;

import java.util.List;

//查询回跑腿可选择的社区列表
public class GetCommunityForHuipaotuiRsp {

	private List<CommunityForHuipaotui> list;

	public List<CommunityForHuipaotui> getList() {
		return list;
	}

	public void setList(List<CommunityForHuipaotui> list) {
		this.list = list;
	}
}
