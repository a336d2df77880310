/*
 * Holds only a boxed owner id, which stays null until set.
 */
package com.elbebex.transfer.common.door.req;

public class GetMyElevatorReq {
    private Integer ownerid;


    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }
}
