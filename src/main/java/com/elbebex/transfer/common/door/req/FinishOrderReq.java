/*
 * Holds only an order number string, stored as given without any format or null check.
 */
package com.elbebex.transfer.common.door.req;

/**
 * Marks an order as delivered.
 */
public class FinishOrderReq {
    private String ordernum;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
