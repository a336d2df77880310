/*
 * Wraps one numeric owner id, boxed so it stays null until set.
 */
package com.elbebex.transfer.common.door.req;

/**
 * An owner's e-bikes.
 */
public class ListMyElectromobileReq {
    private Integer ownerId;

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }
}
