/*
 * Gathers an organisation id, a numeric staff id, four string filters and a page position for one
 * order-list query. Each field has its own getter and setter and none depends on another, so any
 * filter can be left null.
 */
package com.elbebex.transfer.common.door.req;

/**
 * One page of an organisation's mall orders for the staff member estateid, narrowed by status,
 * category, building and unit.
 */
public class GetOrgOrdersReq {
    private String orgid;
    /**
     * Unlike the string ids below, estateid is a boxed Integer.
     */
    private Integer estateid;
    /**
     * Status, category, building and unit are free strings; no allowed values or combinations are
     * checked here.
     */
    private String status;
    private String categoryid;
    private String buildingid;
    private String unitid;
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

    public Integer getEstateid() {
        return estateid;
    }

    public void setEstateid(Integer estateid) {
        this.estateid = estateid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getBuildingid() {
        return buildingid;
    }

    public void setBuildingid(String buildingid) {
        this.buildingid = buildingid;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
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
