/*
 * Holds one order line as five independent values, each stored as given by its setter with no
 * conversion or checks.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a mall order: which commodity (or property fee), how many, and its price.
 */
public class TMallOrderCommodity implements Serializable {

    /**
     * While this stays fixed, serialized lines remain readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 商品ID (物业费订单时为物业费ID)
     */
    private String cCommodityid;

    /**
     * 商品名称
     */
    private String cName;

    /**
     * 数量
     */
    private Integer cNum;

    /**
     * 单价
     */
    private BigDecimal cDiscount;

    /**
     * 类型 "0":物业费 "1":商品
     */
    private String cType;

    public String getcCommodityid() {
        return cCommodityid;
    }

    public void setcCommodityid(String cCommodityid) {
        this.cCommodityid = cCommodityid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public Integer getcNum() {
        return cNum;
    }

    public void setcNum(Integer cNum) {
        this.cNum = cNum;
    }

    /**
     * cDiscount is a per-unit price and no line total is stored; nothing here multiplies it by
     * cNum, so for 3 units at 2.50 the class holds only 3 and 2.50, never 7.50.
     */
    public BigDecimal getcDiscount() {
        return cDiscount;
    }

    public void setcDiscount(BigDecimal cDiscount) {
        this.cDiscount = cDiscount;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}
