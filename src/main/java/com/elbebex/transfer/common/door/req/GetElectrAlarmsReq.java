/*
 * Pairs an e-bike id string with a page position; the class applies no defaults or checks to
 * either.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of the alarms of an e-bike.
 */
public class GetElectrAlarmsReq {
    private String electrid;
    /**
     * pageIndex and pageSize are boxed and null until set, so an unset page stays null rather than
     * zero.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getElectrid() {
        return electrid;
    }

    public void setElectrid(String electrid) {
        this.electrid = electrid;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
