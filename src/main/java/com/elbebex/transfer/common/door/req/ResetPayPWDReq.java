/*
 * Carries one new payment password string, stored exactly as given.
 */
package com.elbebex.transfer.common.door.req;

public class ResetPayPWDReq {
    private String newPWD;

    public String getNewPWD() {
        return newPWD;
    }

    public void setNewPWD(String newPWD) {
        this.newPWD = newPWD;
    }
}
