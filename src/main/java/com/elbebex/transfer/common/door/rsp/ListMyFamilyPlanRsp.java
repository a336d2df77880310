/*
 * Response holder carrying a MybatisPage of TDoorFamilyPlan records under property list, read and
 * written only through getList and setList.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.raltetec.read.commons.domain.page.MybatisPage;

//获取我的家计划列表
public class ListMyFamilyPlanRsp {
	
	private MybatisPage<TDoorFamilyPlan> list;

	public MybatisPage<TDoorFamilyPlan> getList() {
		return list;
	}

	public void setList(MybatisPage<TDoorFamilyPlan> list) {
		this.list = list;
	}
}
