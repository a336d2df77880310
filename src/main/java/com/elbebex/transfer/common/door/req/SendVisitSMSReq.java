/*
 * Holds a visit id, a QR code string and a list of phone numbers for one SMS request.
 */
package com.elbebex.transfer.common.door.req;

import java.util.List;

/**
 * Sends a visit's QR code by SMS to the given phone numbers.
 */
public class SendVisitSMSReq {
    private List<String> phones;
    private String qrcode;
    private String visitid;

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Stores the caller's list itself, not a copy; null or empty lists are accepted.
     */
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getVisitid() {
        return visitid;
    }

    public void setVisitid(String visitid) {
        this.visitid = visitid;
    }
}
