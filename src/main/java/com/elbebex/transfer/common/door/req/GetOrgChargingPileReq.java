package com.elbebex.transfer.common.door.req;

/**
 * Charging piles of an organisation. No caller sets any field, so the body is {}.
 */
public class GetOrgChargingPileReq {
}
