/*
 * Holds an orgid string and an int sum; the sum is primitive, so it reads 0 when the request omits
 * it.
 */
package com.elbebex.transfer.common.door.req;

public class GetCommunityForHuipaotuiReq {
    private int sum;
    private String orgid;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
