package com.elbebex.transfer.common.door.req;

/**
 * Unbinds the WeChat or QQ account from the signed-in account.
 */
public class UnbindOLReq {
    private String type; //"1":微信 "2":QQ

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
