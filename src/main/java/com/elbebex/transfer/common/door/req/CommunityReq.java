/*
 * Wraps one organisation id, stored as given with no check for null or blank.
 */
package com.elbebex.transfer.common.door.req;

/**
 * All buildings of an organisation.
 */
public class CommunityReq {
    private String orgid;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
