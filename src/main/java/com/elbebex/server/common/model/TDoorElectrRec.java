package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * E-bike charge record; only used as the element type of ListElectrRecRsp.
 */
public class TDoorElectrRec implements Serializable {

    private static final long serialVersionUID = 1L;
}
