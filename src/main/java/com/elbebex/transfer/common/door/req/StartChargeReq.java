/*
 * Request to start charging: which pile and port, who charges by owner id and user type, and for
 * how many minutes.
 */
package com.elbebex.transfer.common.door.req;

public class StartChargeReq {
    private String chargingPileId;  //充电桩编号
    private Integer ownerid; //用户id
    private String usertype;//用户类型
    /**
     * port and minute are boxed, so an absent value reads null; nothing here limits their range,
     * so zero or negative values pass through.
     */
    private Integer port; //端口号
    private Integer minute; //充电多久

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

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public String getChargingPileId() {
        return chargingPileId;
    }

    public void setChargingPileId(String chargingPileId) {
        this.chargingPileId = chargingPileId;
    }
}
