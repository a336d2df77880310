/*
 * Asks for a charging pile's status by its number, the only field carried.
 */
package com.elbebex.transfer.common.door.req;

public class ChargeStatusReq {
    private String chargingPileId;  //充电桩编号


    public String getChargingPileId() {
        return chargingPileId;
    }

    public void setChargingPileId(String chargingPileId) {
        this.chargingPileId = chargingPileId;
    }
}
