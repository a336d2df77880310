/*
 * Extends TDoorVisitrec with the String fields cPhoto and cRemarks, so an instance carries every
 * TDoorVisitrec field, including the nested visitappoint, plus these two.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorVisitrecWithBLOBs extends TDoorVisitrec implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cPhoto;

    private String cRemarks;

    public String getcPhoto() {
        return cPhoto;
    }

    public void setcPhoto(String cPhoto) {
        this.cPhoto = cPhoto;
    }

    public String getcRemarks() {
        return cRemarks;
    }

    public void setcRemarks(String cRemarks) {
        this.cRemarks = cRemarks;
    }
}
