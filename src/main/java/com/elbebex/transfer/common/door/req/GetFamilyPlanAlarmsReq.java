/*
 * Pairs a family plan id string with a page position for an alarm list; the class applies no
 * defaults or checks.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of the alarms of a family care plan.
 */
public class GetFamilyPlanAlarmsReq {
    private String familyplanid;
    /**
     * Boxed paging values stay null until set, so an unset page is null rather than zero.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getFamilyplanid() {
        return familyplanid;
    }

    public void setFamilyplanid(String familyplanid) {
        this.familyplanid = familyplanid;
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
