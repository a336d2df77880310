/*
 * Holds one alarm id string, kept as given; it stays null until set.
 */
package com.elbebex.transfer.common.door.req;

public class GetElectrAlarmReq {
    private String alarmid;

    public String getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(String alarmid) {
        this.alarmid = alarmid;
    }
}
