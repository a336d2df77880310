/*
 * Carries a single busy string, stored and returned unchanged.
 */
package com.elbebex.transfer.common.door.req;

public class BusyReq {
    private String busy;

    public String getBusy() {
        return busy;
    }

    public void setBusy(String busy) {
        this.busy = busy;
    }
}
