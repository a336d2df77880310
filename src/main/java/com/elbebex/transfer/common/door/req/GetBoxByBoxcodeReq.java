/*
 * Holds a single boxcode string, set and read without checks or changes.
 */
package com.elbebex.transfer.common.door.req;

public class GetBoxByBoxcodeReq {
    private String boxcode;

    public String getBoxcode() {
        return boxcode;
    }

    public void setBoxcode(String boxcode) {
        this.boxcode = boxcode;
    }
}
