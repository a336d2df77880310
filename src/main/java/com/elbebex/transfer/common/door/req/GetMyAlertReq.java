/*
 * Holds a boxed owner id and an orgid string; either may be null if the request leaves it out, as
 * nothing checks them.
 */
package com.elbebex.transfer.common.door.req;

public class GetMyAlertReq {
    private Integer ownerid;
    private String orgid;

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
