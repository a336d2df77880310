package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Electricity meter; only used as the element type of ListElectricitymeterRsp.
 */
public class TDoorElectricitymeter implements Serializable {

    private static final long serialVersionUID = 1L;
}
