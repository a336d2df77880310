/*
 * Payment request naming the order, the pay method, whether welfare is used, and an int sum.
 */
package com.elbebex.transfer.common.door.req;

public class PayReq {
    private String payMethod;
    /**
     * useWelfare is a string flag, not a boolean; its accepted values are not checked here.
     */
    private String useWelfare;
    /**
     * Primitive int, so an unset sum reads 0.
     */
    private int sum;
    private String ordernum;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getUseWelfare() {
        return useWelfare;
    }

    public void setUseWelfare(String useWelfare) {
        this.useWelfare = useWelfare;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
