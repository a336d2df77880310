/*
 * Response holder exposing a MybatisPage of TDoorAlarmMsg records as property page, the same shape
 * as GetAlarmsRsp.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorAlarmMsg;
import com.raltetec.read.commons.domain.page.MybatisPage;

//获取警铃记录
public class GetOrgAlarmsRsp {

	private MybatisPage<TDoorAlarmMsg> page;

	public MybatisPage<TDoorAlarmMsg> getPage() {
		return page;
	}

	public void setPage(MybatisPage<TDoorAlarmMsg>  page) {
		this.page = page;
	}
}
