/*
 * Pairs a push client id with a site code; both are plain strings stored and returned without
 * checks.
 */
package com.elbebex.transfer.common.door.req;

public class ClientidReq {
    private String clientid; //个推id
    private String siteCode;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }
}
