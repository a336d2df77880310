/*
 * Holds one commodity record as a serializable bean: names and identifiers as text, two prices as
 * BigDecimal, four counts as Integer, and audit dates. Each field has a public getter and setter
 * that read or write it directly. No method checks or derives a value, so relations such as
 * cCategroyid against cCategroyname, or cOriginal against cDiscount, hold only as far as callers
 * keep them.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * @描述: 购物：商品表
 */
public class TMallCommodity implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

    private String cName;

    /**
     * cCategroyid and cCategroyname are stored separately; setting one never updates the other, so
     * both must be changed together.
     */
    private String cCategroyid;

    private String cCategroyname;

    private String cLevel;

    private String cOrgid;

    private String cArticlenum;

    /**
     * BigDecimal keeps decimal amounts exact: 0.1 plus 0.2 is exactly 0.3 here, where double gives
     * 0.30000000000000004. Compare prices with compareTo, because equals also compares scale and
     * treats 1.0 and 1.00 as different.
     */
    private BigDecimal cOriginal;

    private BigDecimal cDiscount;

    /**
     * This and the other Integer counts are null until set, so unboxing an unset one into int
     * throws NullPointerException.
     */
    private Integer cDeduction;

    private String cPhoto;

    private String cOnsale;

    /**
     * No setter limits the range, so negative stock or sales counts are accepted as given.
     */
    private Integer cStock;

    private Integer cSalescount;

    private Integer cLike;

    /**
     * Kept as text, so String ordering compares characters rather than numbers unless callers
     * convert it.
     */
    private String cSequence;

    private String cDesc;

    private String cCreateby;

    /**
     * Dates are held by reference; changing a Date after setting it, or one obtained from a
     * getter, alters this record.
     */
    private Date cAddtime;

    private String cUpdateby;

    private Date cUptime;

    /**
     * cIsdel, cDeleteby and cDeltime, like the create and update pairs, are set independently;
     * this class never fills one from another.
     */
    private String cIsdel;

    private String cDeleteby;

    private Date cDeltime;

    private String cType;

    private String cActivityid;
    
    private String cRecommend;

    /**
     * Stored separately from id and cArticlenum; nothing here keeps them distinct or unique.
     */
    private String cCommodityno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcCategroyid() {
        return cCategroyid;
    }

    public void setcCategroyid(String cCategroyid) {
        this.cCategroyid = cCategroyid;
    }

    public String getcCategroyname() {
        return cCategroyname;
    }

    public void setcCategroyname(String cCategroyname) {
        this.cCategroyname = cCategroyname;
    }

    public String getcLevel() {
        return cLevel;
    }

    public void setcLevel(String cLevel) {
        this.cLevel = cLevel;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcArticlenum() {
        return cArticlenum;
    }

    public void setcArticlenum(String cArticlenum) {
        this.cArticlenum = cArticlenum;
    }

    /**
     * Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot change the
     * price through it.
     */
    public BigDecimal getcOriginal() {
        return cOriginal;
    }

    public void setcOriginal(BigDecimal cOriginal) {
        this.cOriginal = cOriginal;
    }

    public BigDecimal getcDiscount() {
        return cDiscount;
    }

    public void setcDiscount(BigDecimal cDiscount) {
        this.cDiscount = cDiscount;
    }

    public Integer getcDeduction() {
        return cDeduction;
    }

    public void setcDeduction(Integer cDeduction) {
        this.cDeduction = cDeduction;
    }

    public String getcPhoto() {
        return cPhoto;
    }

    public void setcPhoto(String cPhoto) {
        this.cPhoto = cPhoto;
    }

    public String getcOnsale() {
        return cOnsale;
    }

    public void setcOnsale(String cOnsale) {
        this.cOnsale = cOnsale;
    }

    public Integer getcStock() {
        return cStock;
    }

    public void setcStock(Integer cStock) {
        this.cStock = cStock;
    }

    public Integer getcSalescount() {
        return cSalescount;
    }

    public void setcSalescount(Integer cSalescount) {
        this.cSalescount = cSalescount;
    }

    public Integer getcLike() {
        return cLike;
    }

    public void setcLike(Integer cLike) {
        this.cLike = cLike;
    }

    public String getcSequence() {
        return cSequence;
    }

    public void setcSequence(String cSequence) {
        this.cSequence = cSequence;
    }

    public String getcDesc() {
        return cDesc;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public String getcCreateby() {
        return cCreateby;
    }

    public void setcCreateby(String cCreateby) {
        this.cCreateby = cCreateby;
    }

    public Date getcAddtime() {
        return cAddtime;
    }

    public void setcAddtime(Date cAddtime) {
        this.cAddtime = cAddtime;
    }

    public String getcUpdateby() {
        return cUpdateby;
    }

    public void setcUpdateby(String cUpdateby) {
        this.cUpdateby = cUpdateby;
    }

    public Date getcUptime() {
        return cUptime;
    }

    public void setcUptime(Date cUptime) {
        this.cUptime = cUptime;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcDeleteby() {
        return cDeleteby;
    }

    public void setcDeleteby(String cDeleteby) {
        this.cDeleteby = cDeleteby;
    }

    public Date getcDeltime() {
        return cDeltime;
    }

    public void setcDeltime(Date cDeltime) {
        this.cDeltime = cDeltime;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcActivityid() {
        return cActivityid;
    }

    public void setcActivityid(String cActivityid) {
        this.cActivityid = cActivityid;
    }

    public String getcRecommend() {
        return cRecommend;
    }

    public void setcRecommend(String cRecommend) {
        this.cRecommend = cRecommend;
    }

    public String getcCommodityno() {
        return cCommodityno;
    }

    public void setcCommodityno(String cCommodityno) {
        this.cCommodityno = cCommodityno;
    }
}
