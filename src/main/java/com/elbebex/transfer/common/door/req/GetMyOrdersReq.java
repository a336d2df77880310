/*
 * Pairs a numeric owner id with a page position; all three values are boxed Integers set
 * independently.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of an owner's mall orders.
 */
public class GetMyOrdersReq {
    private Integer ownerid;
    /**
     * Null until set; no page or size range is enforced here, so zero or negative values pass
     * through.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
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
