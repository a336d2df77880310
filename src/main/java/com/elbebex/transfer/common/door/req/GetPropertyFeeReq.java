/*
 * Holds one feeid string, kept as a string rather than a number.
 */
package com.elbebex.transfer.common.door.req;

public class GetPropertyFeeReq {
    private String feeid;

    public String getFeeid() {
        return feeid;
    }

    public void setFeeid(String feeid) {
        this.feeid = feeid;
    }
}
