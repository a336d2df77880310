package com.elbebex.transfer.common.door.req;

/**
 * Estate (property company) info of an organisation.
 */
public class GetEstateInfoReq {
    private String orgid;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
