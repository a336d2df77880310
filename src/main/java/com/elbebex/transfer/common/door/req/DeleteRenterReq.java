/*
 * Names the household owner and the renter to drop by their numeric ids; neither is checked here.
 */
package com.elbebex.transfer.common.door.req;

/**
 * Removes a renter from an owner's household.
 */
public class DeleteRenterReq {
    /**
     * Boxed ids stay null until set.
     */
    private Integer ownerid;
    private Integer renterid;

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public Integer getRenterid() {
        return renterid;
    }

    public void setRenterid(Integer renterid) {
        this.renterid = renterid;
    }
}
