/*
 * Holds an organisation id plus a page position for the butler list, with no defaults or checks.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of the butlers (property staff) of an organisation.
 */
public class ButlerReq {
    private String orgid;
    /**
     * Both paging values are boxed, so they stay null until set; no range is enforced here.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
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
