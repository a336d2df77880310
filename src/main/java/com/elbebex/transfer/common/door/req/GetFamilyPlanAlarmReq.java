/*
 * Carries a single alarmid string; nothing validates it and an unset value reads null.
 */
package com.elbebex.transfer.common.door.req;

public class GetFamilyPlanAlarmReq {
    private String alarmid;

    public String getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(String alarmid) {
        this.alarmid = alarmid;
    }
}
