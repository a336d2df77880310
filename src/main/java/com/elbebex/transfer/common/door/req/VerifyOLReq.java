package com.elbebex.transfer.common.door.req;

/**
 * Asks for an SMS verify code; tel is left unset when the code goes to the signed-in user's phone.
 */
public class VerifyOLReq {
    private String tel; //手机号

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
