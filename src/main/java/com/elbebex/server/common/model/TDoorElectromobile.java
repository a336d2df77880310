package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * E-bike (电动车); only used as the element type of ListMyElectromobileRsp.
 */
public class TDoorElectromobile implements Serializable {

    private static final long serialVersionUID = 1L;
}
