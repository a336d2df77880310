package com.elbebex.transfer.common.door.req;

/**
 * Checks an SMS verify code for a phone number.
 */
public class CheckVerifyReq {
    private String tel; //手机号
    private String verify; //验证码

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
