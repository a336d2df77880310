/*
 * Request to update an alarm: who acts (id, type, name), which alarm, what was found and noted,
 * and the rest flag giving the alarm's resulting state.
 */
package com.elbebex.transfer.common.door.req;

public class ChangeAlarmReq {
    /**
     * Boxed Integer, so an owner id missing from the request stays null rather than 0.
     */
    private Integer ownerid;  //用户id
    private String usertype; //用户类型
    private String username; //用户姓名
    private String situation; //情况
    private String record; // 处理笔记
    private String alarmid; //告警id
    /**
     * Kept as a free string; the setter does not check it against the two values noted here, so
     * any other text passes through.
     */
    private String rest;//=N-->已处理或已关闭,=Y-->处理中

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(String alarmid) {
        this.alarmid = alarmid;
    }

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
