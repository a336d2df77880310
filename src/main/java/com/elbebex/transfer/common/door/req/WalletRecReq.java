/*
 * Request body for one page of wallet records of one type, read and written by fastjson; the two
 * dates go in the text pattern set on them, and unset fields stay null.
 */
package com.elbebex.transfer.common.door.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * One page of wallet records of one type between startTime and endTime.
 */
public class WalletRecReq {
    private String type; //收支类型
    /**
     * fastjson reads and writes this date as text with year, month, day, hours, minutes and
     * seconds in this pattern, and endTime below uses the same pattern.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;
    /**
     * Boxed, so an index or size that was never set stays null instead of becoming 0.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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
