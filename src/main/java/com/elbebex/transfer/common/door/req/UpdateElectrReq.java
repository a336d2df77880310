/*
 * Carries an e-bike id, a new name and three photo values, each set independently with no checks.
 */
package com.elbebex.transfer.common.door.req;

/**
 * Renames an e-bike and sets its three photos (an empty string clears one).
 */
public class UpdateElectrReq {
    private String electrId;
    /**
     * The name is stored as given; empty or null values are not rejected here.
     */
    private String name;
    /**
     * The three photo slots are separate fields, not a list, so a fourth photo would need a new
     * field and accessor pair.
     */
    private String pic1;
    private String pic2;
    private String pic3;

    public String getElectrId() {
        return electrId;
    }

    public void setElectrId(String electrId) {
        this.electrId = electrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
}
