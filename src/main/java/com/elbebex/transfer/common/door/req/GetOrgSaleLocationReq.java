package com.elbebex.transfer.common.door.req;

/**
 * Sale (pick-up) locations of an organisation.
 */
public class GetOrgSaleLocationReq {
    private String orgid;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
