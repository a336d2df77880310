package com.elbebex.transfer.common.door.req;

/**
 * Lists water meters for one houseid string.
 */
public class ListWatermeterReq {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
