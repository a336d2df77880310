package com.elbebex.transfer.common.door.req;

/**
 * Binds a WeChat (wx) or QQ (qq) openid to the signed-in account; only one of the two is set.
 */
public class BindOLReq {
    private String wx; //微信openid
    private String qq; //QQ openid

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
