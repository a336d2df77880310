/*
 * Response holder with two independent String fields, weixinQr and alipayQr; either may stay null
 * if its setter is never called.
 */
package com.elbebex.transfer.common.door.rsp;

//获取微信、支付宝支付二维码
public class GetPayQrcodeRsp {
	
	private String weixinQr;
	
	private String alipayQr;

	public String getWeixinQr() {
		return weixinQr;
	}

	public void setWeixinQr(String weixinQr) {
		this.weixinQr = weixinQr;
	}

	public String getAlipayQr() {
		return alipayQr;
	}

	public void setAlipayQr(String alipayQr) {
		this.alipayQr = alipayQr;
	}

}
