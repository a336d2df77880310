/*
 * Holds only a boxed estate id, which is null until set.
 */
package com.elbebex.transfer.common.door.req;

public class GetStoreQrcodeReq {
    private Integer estateid;

    public Integer getEstateid() {
        return estateid;
    }

    public void setEstateid(Integer estateid) {
        this.estateid = estateid;
    }
}
