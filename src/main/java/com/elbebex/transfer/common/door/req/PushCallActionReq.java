/*
 * Holds three strings for a call push: the orgid, the hxUsername and the caller's user type; none
 * is validated and each reads null until set.
 */
package com.elbebex.transfer.common.door.req;

public class PushCallActionReq {
    private String orgid;
    private String hxUsername;
    private String callUsertype;

    public String getCallUsertype() {
        return callUsertype;
    }

    public void setCallUsertype(String callUsertype) {
        this.callUsertype = callUsertype;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
