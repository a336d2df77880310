/*
 * Holds one elder-care plan record as a mutable bean. Each field is private and has one public
 * getter and one public setter, and the class also carries a list of TDoorDisease objects. No
 * method validates, converts or cross-checks anything, so status codes, dates, amounts and
 * counters are stored exactly as given, and every field is null until it is set. The accessors
 * keep the field's lowercase prefix (getcName, for example). JavaBeans introspection maps a name
 * like that back to a property called cName, which matches the field name.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * @Note 养老看护计划
 */
public class TDoorFamilyPlan implements Serializable {
    /**
     * Kept fixed at 1L so that Java serialization treats the class as the same version after
     * compatible field edits. Changing the number makes previously serialized plans fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier
     */
    private String id;

    /**
     * All authorized organizations
     */
    private String cOrgid;

    /**
     * Name of the plan
     */
    private String cName;

    /**
     * Type of the plan
     */
    private String cType;

    /**
     * Monitor band identifier
     */
    private String cBandid;

    /**
     * Monitor band no
     */
    private String cBandnum;

    /**
     * Activate status N-New W-Pending V-Validated R-Rejected
     */
    private String cVerify;

    /**
     * Verifier
     */
    private String cVerifyby;

    /**
     * In-use status Y-Enable N-Disable
     */
    private String cInuse;

    /**
     * Do not disturb status Y-Enable N-Disable
     */
    private String cIsdnd;

    /**
     * Period length
     */
    private Integer cLength;
    /**
     * Start date of period
     */
    private Date cStartdate;
    /**
     * Pairs with cStartdate. Nothing here checks that it falls on or after the start date, so
     * whoever sets both dates must keep them in order.
     */
    private Date cEnddate;


    /**
     * Start datetime of period
     */
    private Date cStart;
    /**
     * Closes the period opened by cStart. This pair is separate from cStartdate and cEnddate, and
     * each of the four is set on its own, so the two pairs can disagree.
     */
    private Date cEnd;


    /**
     * A java.util.Date is mutable and the setter stores the caller's reference. Changing that Date
     * object later therefore also changes this plan's reminder time, and the same holds for every
     * Date field here.
     */
    private Date cRemindtime;

    /**
     * Fee of period
     */
    private BigDecimal cFee;
    /**
     * Stored independently of cFee and cDiscount, and no method here computes it from them.
     * Compare BigDecimal amounts with compareTo, because equals also compares scale: 10.0 and
     * 10.00 are not equal under equals.
     */
    private BigDecimal cTotal;
    /**
     * These are seven separate String slots, cDay1 to cDay7, rather than an array. Each has its
     * own accessor pair, so code that handles all seven must name each one.
     */
    private String cDay1;
    private String cDay2;
    private String cDay3;
    private String cDay4;
    private String cDay5;
    private String cDay6;
    private String cDay7;

    /**
     * Discount
     */
    private BigDecimal cDiscount;

    /**
     * Triggering the service cycle D-Day W-Week M-Month
     */
    private String cCycle;

    /**
     * Reminding user id
     */
    private Integer cRemindid;
    /**
     * A field separate from cRemindid. Both are Integer, so a missing value is null, and unboxing
     * null to int throws NullPointerException.
     */
    private Integer cReminduserid;

    /**
     * Reminding user type Employee-sfit_employee     Family member-sfit_family
     */
    private String cRemindusertype;

    /**
     * Reminding user name
     */
    private String cRemindname;

    /**
     * Reminding user tel
     */
    private String cRemindtel;

    /**
     * To be taken care of user id
     */
    private Integer cCareid;

    /**
     * To be taken care of user's user id
     */
    private Integer cCareuserid;

    /**
     * To be taken care of user type Employee-sfit_employee     Family member-sfit_family
     */
    private String cCareusertype;

    /**
     * To be taken care of user name
     */
    private String cCarename;

    /**
     * To be taken care of user tel
     */
    private String cCaretel;

    /**
     * Nick name for the elder
     */
    private String cNickname;

    /**
     * Age of the elder
     */
    private Integer cAge;

    /**
     * Wechat account
     */
    private String cWechat;

    /**
     * Building, unit and house identifiers
     */
    private String cBuildingid;
    private String cUnitid;
    private String cHouseid;
    /**
     * Address
     */
    private String cAddress;
    /**
     * Phone brand
     */
    private String cPhonebrand;

    /**
     * Email
     */
    private String cEmail;

    /**
     * Reason
     */
    private String cReason;

    /**
     * Is pay
     */
    private String cIspay;
    /**
     * Times
     */
    private Integer cTotaltimes;
    /**
     * Pay times
     */
    private Integer cPaytimes;
    /**
     * NOTE
     */
    private String cRemark;
    /**
     * Unlike the other fields it has no c prefix, so its accessors are getAttention and
     * setAttention and its bean property name is attention.
     */
    private String attention;
    /**
     * Operator
     */
    private String cCreateby;

    /**
     * Creation time
     */
    private Date cAddtime;

    /**
     * Modifier
     */
    private String cUpdateby;

    /**
     * Modified time
     */
    private Date cUptime;

    /**
     * Whether support deletion Y-Yes N-No
     */
    private String cIsdel;

    /**
     * Deleter
     */
    private String cDeleteby;

    /**
     * Deleted time
     */
    private Date cDeltime;


    /**
     * Holds the caller's List reference directly, and the getter returns that same list. Adding to
     * or removing from it, from either side, changes this plan.
     */
    private List<TDoorDisease> diseases;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcBandid() {
        return cBandid;
    }

    public void setcBandid(String cBandid) {
        this.cBandid = cBandid;
    }

    public String getcBandnum() {
        return cBandnum;
    }

    public void setcBandnum(String cBandnum) {
        this.cBandnum = cBandnum;
    }

    public String getcVerify() {
        return cVerify;
    }

    /**
     * Accepts any String. The N/W/V/R codes are not checked here, so a lowercase v or any other
     * text is stored as is.
     */
    public void setcVerify(String cVerify) {
        this.cVerify = cVerify;
    }

    public String getcVerifyby() {
        return cVerifyby;
    }

    public void setcVerifyby(String cVerifyby) {
        this.cVerifyby = cVerifyby;
    }

    public String getcInuse() {
        return cInuse;
    }

    /**
     * The Y/N flag is a plain String, and null or any other text is kept. Testing with
     * "Y".equals(value) treats a null flag as not enabled instead of throwing
     * NullPointerException.
     */
    public void setcInuse(String cInuse) {
        this.cInuse = cInuse;
    }

    public String getcIsdnd() {
        return cIsdnd;
    }

    /**
     * Same storage rule as cInuse: no check on the value, so compare it with "Y".equals rather
     * than ==.
     */
    public void setcIsdnd(String cIsdnd) {
        this.cIsdnd = cIsdnd;
    }

    public Integer getcLength() {
        return cLength;
    }

    /**
     * No range check, so zero, negative and null lengths are all stored unchanged.
     */
    public void setcLength(Integer cLength) {
        this.cLength = cLength;
    }

    public Date getcStartdate() {
        return cStartdate;
    }

    public void setcStartdate(Date cStartdate) {
        this.cStartdate = cStartdate;
    }

    public Date getcEnddate() {
        return cEnddate;
    }

    public void setcEnddate(Date cEnddate) {
        this.cEnddate = cEnddate;
    }

    public Date getcStart() {
        return cStart;
    }

    public void setcStart(Date cStart) {
        this.cStart = cStart;
    }

    public Date getcEnd() {
        return cEnd;
    }

    public void setcEnd(Date cEnd) {
        this.cEnd = cEnd;
    }

    public Date getcRemindtime() {
        return cRemindtime;
    }

    public void setcRemindtime(Date cRemindtime) {
        this.cRemindtime = cRemindtime;
    }

    public BigDecimal getcFee() {
        return cFee;
    }

    public void setcFee(BigDecimal cFee) {
        this.cFee = cFee;
    }

    public BigDecimal getcTotal() {
        return cTotal;
    }

    public void setcTotal(BigDecimal cTotal) {
        this.cTotal = cTotal;
    }

    public String getcDay1() {
        return cDay1;
    }

    public void setcDay1(String cDay1) {
        this.cDay1 = cDay1;
    }

    public String getcDay2() {
        return cDay2;
    }

    public void setcDay2(String cDay2) {
        this.cDay2 = cDay2;
    }

    public String getcDay3() {
        return cDay3;
    }

    public void setcDay3(String cDay3) {
        this.cDay3 = cDay3;
    }

    public String getcDay4() {
        return cDay4;
    }

    public void setcDay4(String cDay4) {
        this.cDay4 = cDay4;
    }

    public String getcDay5() {
        return cDay5;
    }

    public void setcDay5(String cDay5) {
        this.cDay5 = cDay5;
    }

    public String getcDay6() {
        return cDay6;
    }

    public void setcDay6(String cDay6) {
        this.cDay6 = cDay6;
    }

    public String getcDay7() {
        return cDay7;
    }

    public void setcDay7(String cDay7) {
        this.cDay7 = cDay7;
    }

    public BigDecimal getcDiscount() {
        return cDiscount;
    }

    /**
     * No range or scale check, so null and negative discounts are stored unchanged.
     */
    public void setcDiscount(BigDecimal cDiscount) {
        this.cDiscount = cDiscount;
    }

    public String getcCycle() {
        return cCycle;
    }

    /**
     * Stores any String, not only D, W or M. Compare codes with equals, because == on Strings
     * compares references.
     */
    public void setcCycle(String cCycle) {
        this.cCycle = cCycle;
    }

    public Integer getcRemindid() {
        return cRemindid;
    }

    public void setcRemindid(Integer cRemindid) {
        this.cRemindid = cRemindid;
    }

    public Integer getcReminduserid() {
        return cReminduserid;
    }

    public void setcReminduserid(Integer cReminduserid) {
        this.cReminduserid = cReminduserid;
    }

    public String getcRemindusertype() {
        return cRemindusertype;
    }

    /**
     * The employee and family type codes are not enforced here; any String, including null, is
     * stored.
     */
    public void setcRemindusertype(String cRemindusertype) {
        this.cRemindusertype = cRemindusertype;
    }

    public String getcRemindname() {
        return cRemindname;
    }

    public void setcRemindname(String cRemindname) {
        this.cRemindname = cRemindname;
    }

    public String getcRemindtel() {
        return cRemindtel;
    }

    public void setcRemindtel(String cRemindtel) {
        this.cRemindtel = cRemindtel;
    }

    public Integer getcCareid() {
        return cCareid;
    }

    /**
     * cCareid and cCareuserid are independent Integers, and so are cRemindid and cReminduserid.
     * Nothing here links one value of a pair to the other.
     */
    public void setcCareid(Integer cCareid) {
        this.cCareid = cCareid;
    }

    public Integer getcCareuserid() {
        return cCareuserid;
    }

    public void setcCareuserid(Integer cCareuserid) {
        this.cCareuserid = cCareuserid;
    }

    public String getcCareusertype() {
        return cCareusertype;
    }

    public void setcCareusertype(String cCareusertype) {
        this.cCareusertype = cCareusertype;
    }

    public String getcCarename() {
        return cCarename;
    }

    public void setcCarename(String cCarename) {
        this.cCarename = cCarename;
    }

    public String getcCaretel() {
        return cCaretel;
    }

    public void setcCaretel(String cCaretel) {
        this.cCaretel = cCaretel;
    }

    public String getcNickname() {
        return cNickname;
    }

    public void setcNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public Integer getcAge() {
        return cAge;
    }

    /**
     * Any Integer is stored, including null or a negative number.
     */
    public void setcAge(Integer cAge) {
        this.cAge = cAge;
    }

    public String getcWechat() {
        return cWechat;
    }

    public void setcWechat(String cWechat) {
        this.cWechat = cWechat;
    }

    public String getcBuildingid() {
        return cBuildingid;
    }

    public void setcBuildingid(String cBuildingid) {
        this.cBuildingid = cBuildingid;
    }

    public String getcUnitid() {
        return cUnitid;
    }

    public void setcUnitid(String cUnitid) {
        this.cUnitid = cUnitid;
    }

    public String getcHouseid() {
        return cHouseid;
    }

    public void setcHouseid(String cHouseid) {
        this.cHouseid = cHouseid;
    }

    public String getcAddress() {
        return cAddress;
    }

    public void setcAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public String getcPhonebrand() {
        return cPhonebrand;
    }

    public void setcPhonebrand(String cPhonebrand) {
        this.cPhonebrand = cPhonebrand;
    }

    public String getcEmail() {
        return cEmail;
    }

    public void setcEmail(String cEmail) {
        this.cEmail = cEmail;
    }

    public String getcReason() {
        return cReason;
    }

    public void setcReason(String cReason) {
        this.cReason = cReason;
    }

    public String getcIspay() {
        return cIspay;
    }

    public void setcIspay(String cIspay) {
        this.cIspay = cIspay;
    }

    public Integer getcTotaltimes() {
        return cTotaltimes;
    }

    public void setcTotaltimes(Integer cTotaltimes) {
        this.cTotaltimes = cTotaltimes;
    }

    public Integer getcPaytimes() {
        return cPaytimes;
    }

    /**
     * No relation to cTotaltimes is enforced, so cPaytimes can exceed it or be null while
     * cTotaltimes is set.
     */
    public void setcPaytimes(Integer cPaytimes) {
        this.cPaytimes = cPaytimes;
    }

    public String getcRemark() {
        return cRemark;
    }

    public void setcRemark(String cRemark) {
        this.cRemark = cRemark;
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

    /**
     * Nothing here fills cAddtime or cUptime automatically, so they stay null unless a caller sets
     * them.
     */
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

    /**
     * Setting this flag does not fill cDeleteby or cDeltime; each needs its own setter call.
     */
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

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public List<TDoorDisease> getDiseases() {
        return diseases;
    }

    /**
     * Passing null leaves the plan with no list, so callers that iterate getDiseases() must handle
     * null.
     */
    public void setDiseases(List<TDoorDisease> diseases) {
        this.diseases = diseases;
    }
}
