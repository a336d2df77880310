/*
 * Plain data holder for one mall order and its commodity lines, moved between app code and JSON.
 * Most fields have a getter and a setter that store the value exactly as given; a few, such as pay
 * state and the delivery person's details, have only a getter. The two Date fields carry
 * fastjson's JSONField format, so they are written and read as text in the pattern yyyy-MM-dd
 * HH:mm:ss rather than as numbers. The one setter that converts its input is setcCommunityuid,
 * which narrows any Number to Integer.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Mall order (惠跑腿 errand orders, property-fee orders and wallet top-ups). The app sends it as the
 * JSON body of the order calls and fills it back from the order lists; it also travels in Intent
 * extras, so it and its commodity lines are Serializable.
 */
public class TMallOrder implements Serializable {

    /**
     * Fixed at 1L; Java serialization rejects a stream written with a different value, so changing
     * it breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /** 订单编号 */
    private String cOrdernum;

    /** 机构ID */
    private String cOrgid;

    /** 下单用户ID */
    private Integer cCommunityuid;

    /** 用户名 */
    private String cUsername;

    /** 用户类型 */
    private String cUsertype;

    /** 管理员(下单人)电话 */
    private String cAdminphone;

    /** 订单类型 "5":惠跑腿 */
    private String cType;

    /** 原价 */
    private BigDecimal cOriginal;

    /** 实付 */
    private BigDecimal cActual;

    /** 运费 */
    private BigDecimal cDeliveryfee;

    /** 支付方式 "0":支付宝 "1":微信 "2":钱包 */
    private String cPaymethod;

    /** 支付状态 "0":未支付 */
    private String cPaystate;

    /** 订单状态 "0":已下单 "1":已送达 "2":已接单 "3":配送中 "4":商家取消 "5":用户取消 "6":已关闭 */
    private String cOrderstate;

    /** 创建时间 */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cCreatetime;

    /** 配送方式 "0":社区配送 "1":自取 */
    private String cDeliverytype;

    /** 配送员ID */
    private Integer cDeliveryid;

    /** 配送员姓名 */
    private String cDeliveryname;

    /** 配送员电话 */
    private String cDeliveryphone;

    /** 配送时间 */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cDeliverytime;

    /** 物业管理员电话 */
    private String cManagerphone;

    /** 配送地址 */
    private String cAddress;

    /** 楼栋ID */
    private String cBuildingid;

    /** 单元ID */
    private String cUnitid;

    /** 预约分类ID */
    private String cCategoryid;

    /** 预约分类名称 */
    private String cCategoryname;

    /** 预约时段 */
    private String cPeriod;

    /** 备注 */
    private String cRemark;

    /** 下单接口版本 */
    private Integer hVersion;

    /** 是否使用福利 "Y"/"N" */
    private String useWelfare;

    /** 订单商品 */
    private List<TMallOrderCommodity> commodities;

    public String getcOrdernum() {
        return cOrdernum;
    }

    public void setcOrdernum(String cOrdernum) {
        this.cOrdernum = cOrdernum;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    /**
     * Returns null when the last value set was not a Number, or when nothing was set.
     */
    public Integer getcCommunityuid() {
        return cCommunityuid;
    }

    /**
     * Takes Object because callers pass the signed-in user's untyped id
     * (TblCommunityUser.getId()); a number is kept as its int value, anything else as null.
     */
    public void setcCommunityuid(Object cCommunityuid) {
        // intValue truncates and narrows: a Long 42 gives 42, a Double 3.9 gives 3, a Long beyond
        // the int range wraps around, and the String "42" or null gives null.
        this.cCommunityuid = cCommunityuid instanceof Number ? Integer.valueOf(((Number) cCommunityuid).intValue()) : null;
    }

    public String getcUsername() {
        return cUsername;
    }

    public void setcUsername(String cUsername) {
        this.cUsername = cUsername;
    }

    public String getcUsertype() {
        return cUsertype;
    }

    public void setcUsertype(String cUsertype) {
        this.cUsertype = cUsertype;
    }

    public String getcAdminphone() {
        return cAdminphone;
    }

    public void setcAdminphone(String cAdminphone) {
        this.cAdminphone = cAdminphone;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    /**
     * The three amounts (original, actual, delivery fee) are set independently; nothing here
     * computes cActual from the others or checks that they agree.
     */
    public BigDecimal getcOriginal() {
        return cOriginal;
    }

    public void setcOriginal(BigDecimal cOriginal) {
        this.cOriginal = cOriginal;
    }

    public BigDecimal getcActual() {
        return cActual;
    }

    public void setcActual(BigDecimal cActual) {
        this.cActual = cActual;
    }

    public BigDecimal getcDeliveryfee() {
        return cDeliveryfee;
    }

    public void setcDeliveryfee(BigDecimal cDeliveryfee) {
        this.cDeliveryfee = cDeliveryfee;
    }

    public String getcPaymethod() {
        return cPaymethod;
    }

    /**
     * Like the other code fields, any string is accepted here.
     */
    public void setcPaymethod(String cPaymethod) {
        this.cPaymethod = cPaymethod;
    }

    /**
     * There is no setter for pay state, so outside code can read it but cannot change it through
     * this class.
     */
    public String getcPaystate() {
        return cPaystate;
    }

    public String getcOrderstate() {
        return cOrderstate;
    }

    /**
     * Any string is accepted; the state codes listed on the field are not checked.
     */
    public void setcOrderstate(String cOrderstate) {
        this.cOrderstate = cOrderstate;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing that Date changes this order.
     */
    public Date getcCreatetime() {
        return cCreatetime;
    }

    public void setcCreatetime(Date cCreatetime) {
        this.cCreatetime = cCreatetime;
    }

    public String getcDeliverytype() {
        return cDeliverytype;
    }

    public void setcDeliverytype(String cDeliverytype) {
        this.cDeliverytype = cDeliverytype;
    }

    /**
     * Delivery person id, name, phone and time, the manager phone, and the building and unit ids
     * likewise have getters only.
     */
    public Integer getcDeliveryid() {
        return cDeliveryid;
    }

    public String getcDeliveryname() {
        return cDeliveryname;
    }

    public String getcDeliveryphone() {
        return cDeliveryphone;
    }

    public Date getcDeliverytime() {
        return cDeliverytime;
    }

    public String getcManagerphone() {
        return cManagerphone;
    }

    public String getcAddress() {
        return cAddress;
    }

    public void setcAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public String getcBuildingid() {
        return cBuildingid;
    }

    public String getcUnitid() {
        return cUnitid;
    }

    public String getcCategoryid() {
        return cCategoryid;
    }

    public void setcCategoryid(String cCategoryid) {
        this.cCategoryid = cCategoryid;
    }

    public String getcCategoryname() {
        return cCategoryname;
    }

    public void setcCategoryname(String cCategoryname) {
        this.cCategoryname = cCategoryname;
    }

    public String getcPeriod() {
        return cPeriod;
    }

    public void setcPeriod(String cPeriod) {
        this.cPeriod = cPeriod;
    }

    public String getcRemark() {
        return cRemark;
    }

    public void setcRemark(String cRemark) {
        this.cRemark = cRemark;
    }

    public Integer gethVersion() {
        return hVersion;
    }

    public void sethVersion(Integer hVersion) {
        this.hVersion = hVersion;
    }

    /**
     * Stored as given; nothing limits it to "Y" or "N".
     */
    public String getUseWelfare() {
        return useWelfare;
    }

    public void setUseWelfare(String useWelfare) {
        this.useWelfare = useWelfare;
    }

    public List<TMallOrderCommodity> getCommodities() {
        return commodities;
    }

    /**
     * Keeps the caller's list itself, not a copy; for Java serialization to succeed, the list
     * implementation must itself be Serializable.
     */
    public void setCommodities(List<TMallOrderCommodity> commodities) {
        this.commodities = commodities;
    }
}
