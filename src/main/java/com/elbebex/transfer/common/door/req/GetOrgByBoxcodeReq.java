/*
 * Holds one boxcode string, with the same shape as GetBoxByBoxcodeReq.
 */
package com.elbebex.transfer.common.door.req;

public class GetOrgByBoxcodeReq {
    private String boxcode;

    public String getBoxcode() {
        return boxcode;
    }

    public void setBoxcode(String boxcode) {
        this.boxcode = boxcode;
    }
}
