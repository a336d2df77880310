/*
 * Holds one order record: number, creation time, order and pay states, price, owning user id, user
 * name and remark, each exposed through an unchecked getter and setter.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>Title:TDemoOrder</p>
 * <p>Description:订单表</p>
 */
public class TDemoOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 订单编号 */
    private String cOrdernum;

    /** 创建时间 */
    private Date cCreatetime;

    /** 订单状态 ：完成，未完成 */
    private String cOrderstate;

    /**
     * Pay state is a free String with no listed values; nothing here ties it to cOrderstate.
     */
    private String cPaystate;

    /** 原价 */
    private BigDecimal cPrice;

    /** 业主id */
    private Integer cCommunityuid;

    /** 用户名 */
    private String cUsername;

    /** 报修内容 */
    private String cRemark;

    public String getcOrdernum(){
        return cOrdernum;
    }

    public void setcOrdernum(String cOrdernum){
        this.cOrdernum = cOrdernum;
    }

    /**
     * Returns the stored Date object, not a copy, so calling setTime on the result changes this
     * order's creation time too.
     */
    public Date getcCreatetime(){
        return cCreatetime;
    }

    public void setcCreatetime(Date cCreatetime){
        this.cCreatetime = cCreatetime;
    }

    public String getcOrderstate(){
        return cOrderstate;
    }

    public void setcOrderstate(String cOrderstate){
        this.cOrderstate = cOrderstate;
    }

    public String getcPaystate(){
        return cPaystate;
    }

    public void setcPaystate(String cPaystate){
        this.cPaystate = cPaystate;
    }

    /**
     * Exact decimal price; compare with compareTo rather than equals, which also compares scale.
     */
    public BigDecimal getcPrice(){
        return cPrice;
    }

    public void setcPrice(BigDecimal cPrice){
        this.cPrice = cPrice;
    }

    /**
     * Integer wrapper, so an order with no owner id reads null.
     */
    public Integer getcCommunityuid(){
        return cCommunityuid;
    }

    public void setcCommunityuid(Integer cCommunityuid){
        this.cCommunityuid = cCommunityuid;
    }

    public String getcUsername(){
        return cUsername;
    }

    public void setcUsername(String cUsername){
        this.cUsername = cUsername;
    }

    public String getcRemark(){
        return cRemark;
    }

    public void setcRemark(String cRemark){
        this.cRemark = cRemark;
    }
}
