/*
 * Holds a MybatisPage of any element type through the wildcard; getList hands back MybatisPage<?>,
 * so readers must cast elements.
 */
package com.elbebex.transfer.common.door.rsp;

import com.raltetec.read.commons.domain.page.MybatisPage;

//通用分页列表响应
public class MybatisPageRsp {

	private MybatisPage<?> list;

	public MybatisPage<?> getList() {
		return list;
	}

	public void setList(MybatisPage<?> list) {
		this.list = list;
	}
}
