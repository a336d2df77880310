/*
 * Response holder exposing a MybatisPage of TDoorAlarmMsg records as property page, not list like
 * most sibling responses.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorAlarmMsg;
import com.raltetec.read.commons.domain.page.MybatisPage;

//获取报警列表
public class GetAlarmsRsp {

	private MybatisPage<TDoorAlarmMsg> page;

	public MybatisPage<TDoorAlarmMsg> getPage() {
		return page;
	}

	public void setPage(MybatisPage<TDoorAlarmMsg> page) {
		this.page = page;
	}
}
