/*
 * Pairs an e-bike id string with a page position for a record list; no defaults or checks are
 * applied.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of an e-bike's records.
 */
public class ListElectrRecReq {
    private String electrId;
    /**
     * Boxed paging values stay null until set, so an unset page is null, not zero.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getElectrId() {
        return electrId;
    }

    public void setElectrId(String electrId) {
        this.electrId = electrId;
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
