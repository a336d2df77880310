/*
 * Extends the version entry with two more String fields, a download address and a remark, so code
 * that expects a TDoorVersion can receive this subclass and ignore the extras.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

public class TDoorVersionWithBLOBs extends TDoorVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 下载地址
     */
    private String cDownurl;

    /**
     * 备注
     */
    private String cRemark;

    public String getcDownurl() {
        return cDownurl;
    }

    public void setcDownurl(String cDownurl) {
        this.cDownurl = cDownurl;
    }

    public String getcRemark() {
        return cRemark;
    }

    public void setcRemark(String cRemark) {
        this.cRemark = cRemark;
    }
}
