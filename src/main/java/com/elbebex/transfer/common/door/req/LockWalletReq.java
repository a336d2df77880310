package com.elbebex.transfer.common.door.req;

/**
 * Carries the pay password as the caller gave it.
 */
public class LockWalletReq {
    private String payPWD;

    public String getPayPWD() {
        return payPWD;
    }

    public void setPayPWD(String payPWD) {
        this.payPWD = payPWD;
    }
}
