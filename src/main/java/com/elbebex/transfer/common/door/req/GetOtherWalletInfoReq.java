package com.elbebex.transfer.common.door.req;

/**
 * Looks up another user's wallet, by a scanned code (type "1", encodeString) or by phone
 * number (type "2", username).
 */
public class GetOtherWalletInfoReq {
    private String username;
    private String type;
    private String encodeString;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncodeString() {
        return encodeString;
    }

    public void setEncodeString(String encodeString) {
        this.encodeString = encodeString;
    }
}
