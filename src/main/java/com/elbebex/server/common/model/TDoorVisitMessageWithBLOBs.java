/*
 * Extends TDoorVisitMessage with two String fields, cRemarks and cQrcode, read and written through
 * plain getters and setters, so an instance carries every inherited field plus these two.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorVisitMessageWithBLOBs extends TDoorVisitMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cRemarks;

    private String cQrcode;

    public String getcRemarks() {
        return cRemarks;
    }

    public void setcRemarks(String cRemarks) {
        this.cRemarks = cRemarks;
    }

    public String getcQrcode() {
        return cQrcode;
    }

    public void setcQrcode(String cQrcode) {
        this.cQrcode = cQrcode;
    }
}
