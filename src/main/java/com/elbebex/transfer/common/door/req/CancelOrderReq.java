/*
 * Request holding an order number, an estate id and an int sum.
 */
package com.elbebex.transfer.common.door.req;

public class CancelOrderReq {
    /**
     * Primitive int, so an unset sum reads 0, while an unset estateid stays null.
     */
    private int sum;
    private String ordernum;
    private Integer estateid;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public Integer getEstateid() {
        return estateid;
    }

    public void setEstateid(Integer estateid) {
        this.estateid = estateid;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
