/*
 * Request to give credit, naming the giving ownerid, the receiverid and an amount.
 */
package com.elbebex.transfer.common.door.req;

public class GiveCreditReq {
    private Integer ownerid;
    /**
     * Primitive int, so a missing amount reads 0, while the two boxed ids read null instead.
     */
    private int amount;
    private Integer receiverid;

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public Integer getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(Integer receiverid) {
        this.receiverid = receiverid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
