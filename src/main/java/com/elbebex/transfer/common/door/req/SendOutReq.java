package com.elbebex.transfer.common.door.req;

/**
 * Starts delivery of an order by the staff member estateid.
 */
public class SendOutReq {
    private String ordernum;
    private Integer estateid;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public Integer getEstateid() {
        return estateid;
    }

    public void setEstateid(Integer estateid) {
        this.estateid = estateid;
    }
}
