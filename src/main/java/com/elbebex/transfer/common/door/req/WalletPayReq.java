/*
 * Wallet payment to another user: the other user's id, an amount, the payment password and a
 * remark.
 */
package com.elbebex.transfer.common.door.req;

public class WalletPayReq {
    private Integer otherUserid;
    /**
     * Primitive double, so an unset amount reads 0.0; as binary floating point, decimal amounts
     * such as 0.1 are held only approximately.
     */
    private double value;
    private String payPWD;
    private String remark;

    public Integer getOtherUserid() {
        return otherUserid;
    }

    public void setOtherUserid(Integer otherUserid) {
        this.otherUserid = otherUserid;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getPayPWD() {
        return payPWD;
    }

    public void setPayPWD(String payPWD) {
        this.payPWD = payPWD;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
