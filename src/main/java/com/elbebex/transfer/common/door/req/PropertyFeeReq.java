/*
 * Combines a numeric owner id, a paid or unpaid flag and a page position for one fee-list query.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of an owner's property fees, paid or unpaid.
 */
public class PropertyFeeReq {
    private Integer ownerid;
    /**
     * ispay is a free string; its allowed values are not defined in this class.
     */
    private String ispay; //是否缴费
    /**
     * Paging values stay null until set.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Integer ownerid) {
        this.ownerid = ownerid;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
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
