/*
 * Response object for notice queries that pairs a status code and message with notice results.
 * ResponseFactory.getNoticeResp fills in code and message; handlers then set whichever of the
 * paged notice list, a single notice, read-status entries or weather they produced, leaving the
 * rest null.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.TDoorNoticeReadstatus;
import com.elbebex.server.common.model.TDoorNoticeWithBLOBs;
import com.elbebex.server.common.model.TDoorWeather;
import com.raltetec.read.commons.domain.page.MybatisPage;

import java.util.List;

/**
 * 公告响应
 *
 */
public class NoticeResp {
	
	private String code;
	
	private String message;
	
	/**
	 * Paged notices use the same TDoorNoticeWithBLOBs type as the single notice field below.
	 */
	private MybatisPage<TDoorNoticeWithBLOBs> notices;
	
	private TDoorNoticeWithBLOBs notice;
	
	private List<TDoorNoticeReadstatus> noticeReadstatuses;
	
	/**
	 * A single TDoorWeather object, set independently of the notice fields.
	 */
	private TDoorWeather weather;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MybatisPage<TDoorNoticeWithBLOBs> getNotices() {
		return notices;
	}

	public void setNotices(MybatisPage<TDoorNoticeWithBLOBs> notices) {
		this.notices = notices;
	}

	public TDoorNoticeWithBLOBs getNotice() {
		return notice;
	}

	public void setNotice(TDoorNoticeWithBLOBs notice) {
		this.notice = notice;
	}

	public List<TDoorNoticeReadstatus> getNoticeReadstatuses() {
		return noticeReadstatuses;
	}

	public void setNoticeReadstatuses(List<TDoorNoticeReadstatus> noticeReadstatuses) {
		this.noticeReadstatuses = noticeReadstatuses;
	}

	public TDoorWeather getWeather() {
		return weather;
	}

	public void setWeather(TDoorWeather weather) {
		this.weather = weather;
	}
}
