/*
 * Holds an order number and a primitive int sum, the same pair GetOrderReq and CancelOrderReq
 * carry.
 */
package com.elbebex.transfer.common.door.req;

public class GetPayQrcodeReq {
    private int sum;
    private String ordernum;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
