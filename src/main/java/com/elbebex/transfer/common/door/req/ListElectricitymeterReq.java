package com.elbebex.transfer.common.door.req;

/**
 * Lists electricity meters for one houseid string.
 */
public class ListElectricitymeterReq {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
