/*
 * Response holder carrying an unpaged List of TDoorCard entries, null until setList stores the
 * caller's reference.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorCard;

import java.util.List;

//获取实体物理卡列表
public class GetOrgCardsRsp {
	
	private List<TDoorCard> list;

	public List<TDoorCard> getList() {
		return list;
	}

	public void setList(List<TDoorCard> list) {
		this.list = list;
	}
}
