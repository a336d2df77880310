/*
 * Wraps one organisation id for a category lookup, stored as given with no checks.
 */
package com.elbebex.transfer.common.door.req;

/**
 * Mall categories of an organisation.
 */
public class GetOrgMallCategroyReq {
    private String orgid;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
