package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Estate (property company) info from getEstateInfo. It is cached per org, so it stays
 * Serializable.
 */
public class TDoorEstateWithBLOBs implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 物业电话
     */
    private String cTel;

    public String getcTel() {
        return cTel;
    }
}
