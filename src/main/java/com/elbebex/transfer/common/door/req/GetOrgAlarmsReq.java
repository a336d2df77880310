/*
 * Combines an organisation id and a status filter with a page position; every field is a plain
 * value with no checks.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of an organisation's alarms, narrowed by status.
 */
public class GetOrgAlarmsReq {
    private String orgid;
    /**
     * Status is free text; this class defines no allowed values.
     */
    private String status;
    /**
     * Paging values stay null until set.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
