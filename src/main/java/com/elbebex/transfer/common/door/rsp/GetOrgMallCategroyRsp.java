/*
 * Response holder carrying an unpaged List of TMallCategroy entries, exposed through a single
 * getter and setter pair.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TMallCategroy;

import java.util.List;

//回跑腿获取商店分类
public class GetOrgMallCategroyRsp {
	
	private List<TMallCategroy> list;

	public List<TMallCategroy> getList() {
		return list;
	}

	public void setList(List<TMallCategroy> list) {
		this.list = list;
	}
}
