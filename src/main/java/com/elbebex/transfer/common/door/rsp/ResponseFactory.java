/*
 * Static helpers that construct CommunityResp, NoticeResp and OwnerResp with only code and message
 * set, leaving every other field at its default.
 */
package com.elbebex.transfer.common.door.rsp;

public class ResponseFactory {
	/**
	 * 物业响应
	 */
	public static CommunityResp getCommunityResp(String code, String message) {
		// Neither argument is checked, so a null code or message passes through unchanged.
		CommunityResp communityResp = new CommunityResp();
		communityResp.setCode(code);
		communityResp.setMessage(message);
		return communityResp;
	}

	/**
	 * 公告响应
	 */
	public static NoticeResp getNoticeResp(String code, String message) {
		NoticeResp noticeResp = new NoticeResp();
		noticeResp.setCode(code);
		noticeResp.setMessage(message);
		return noticeResp;
	}

	/**
	 * 业户响应
	 */
	public static OwnerResp getOwnerResp(String code, String message) {
		OwnerResp ownerResp = new OwnerResp();
		ownerResp.setCode(code);
		ownerResp.setMessage(message);
		return ownerResp;
	}
}
