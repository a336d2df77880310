/*
 * Pairs a meter id string with a page position for a record list; no defaults or checks are
 * applied.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of a meter's records.
 */
public class ListMeterRecReq {
    private String meterid;
    /**
     * Boxed paging values stay null until set, so an unset page is null, not zero.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getMeterid() {
        return meterid;
    }

    public void setMeterid(String meterid) {
        this.meterid = meterid;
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
