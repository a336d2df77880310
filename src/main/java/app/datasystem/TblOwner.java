/*
 * Holds one owner record stored through the Persistant base and finds owners by building SQL
 * where-clauses for DBDataHelper. findData matches on userid and orgid together and keeps only the
 * first hit, while findDatas matches on userid alone. addData uses findData to either reuse a
 * stored owner or start a new one, then fills it from a map. Every value placed into a
 * where-clause here first goes through escapeSql, which doubles single quotes so the value stays
 * inside its quoted literal. addData calls no save itself.
 */
package app.datasystem;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblOwner extends Persistant {
    /**
     * Marked as the id column, but the query helpers never filter on it; they match on userid and
     * orgid instead.
     */
    @Id(column = "tableid")
    private Integer tableid;
    private String userid;// 用户ID
    private String orgid;// 小区编号
    private String tel;// 电话
    private String identity;// 身份证
    private String realname;// 真实姓名
    private String sex;// 性别 (1=男，0=女)
    private String birthday;// 生日
    private String yyyyMMdd;// 格林历
    private String state;// 是否是开发商(0是,1否)
    private String addtime;// 注册时间
    private String deltime;// 删除时间(0正常1删除)
    private String deleteid;// 删除操作人ID
    private String deletertype;// 数据源(记录重复回访时标注)
    private String familyid;// 门牌号(填写用户信息自己的门牌,下边的是业主修改的门牌)
    private String isjz;// 是否建账 0为false 1为true
    private String credit;//信用值
    private String department;// 职务
    private String bighead;
    private String midhead;
    private String smallhead;
    private String community;// 用户填写的小区
    private String cCode;// 字段编码
    private String cName;// 中文描述
    private String cRemarks;// 字段值描述
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public Integer getTableid() {
        return tableid;
    }
    public void setTableid(Integer tableid) {
        this.tableid = tableid;
    }
    public String getOrgid() {
        return orgid;
    }
    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getIdentity() {
        return identity;
    }
    public void setIdentity(String identity) {
        this.identity = identity;
    }
    public String getRealname() {
        return realname;
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getYyyyMMdd() {
        return yyyyMMdd;
    }
    public void setYyyyMMdd(String yyyyMMdd) {
        this.yyyyMMdd = yyyyMMdd;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getDeltime() {
        return deltime;
    }
    public void setDeltime(String deltime) {
        this.deltime = deltime;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public String getDeleteid() {
        return deleteid;
    }
    public void setDeleteid(String deleteid) {
        this.deleteid = deleteid;
    }
    public String getDeletertype() {
        return deletertype;
    }
    public void setDeletertype(String deletertype) {
        this.deletertype = deletertype;
    }
    public String getFamilyid() {
        return familyid;
    }
    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }
    public String getIsjz() {
        return isjz;
    }
    public void setIsjz(String isjz) {
        this.isjz = isjz;
    }
    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }
    public String getDepartment() {
        return department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public String getBighead() {
        return bighead;
    }
    public void setBighead(String bighead) {
        this.bighead = bighead;
    }
    public String getMidhead() {
        return midhead;
    }
    public void setMidhead(String midhead) {
        this.midhead = midhead;
    }
    public String getSmallhead() {
        return smallhead;
    }
    public void setSmallhead(String smallhead) {
        this.smallhead = smallhead;
    }
    public String getCommunity() {
        return community;
    }
    public void setCommunity(String community) {
        this.community = community;
    }
    public String getcCode() {
        return cCode;
    }
    public void setcCode(String cCode) {
        this.cCode = cCode;
    }
    public String getcName() {
        return cName;
    }
    public void setcName(String cName) {
        this.cName = cName;
    }
    public String getcRemarks() {
        return cRemarks;
    }
    public void setcRemarks(String cRemarks) {
        this.cRemarks = cRemarks;
    }

    // 转义单引号，防止拼接的查询条件被篡改
    private static String escapeSql(String value) {
        // A null value stays null, and Java writes a concatenated null as the text null. A null
        // argument therefore matches rows whose column holds that text, not rows with SQL NULL.
        // Example: O'Neil becomes O''Neil, which SQL reads back as O'Neil inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 依据userid、orgid来查询业主
     *
     * @param userid
     * @param orgid
     */
    public static TblOwner findData(String userid, String orgid) {
        // Example: userid u1 and orgid o'2 give the clause userid='u1' and orgid='o''2'.
        List<TblOwner> cacheTables = DBDataHelper.findAllByWhere(TblOwner.class, "userid='" + escapeSql(userid) + "' and orgid='" + escapeSql(orgid) + "'");
        // A null list and an empty list both yield null. When several rows share the pair, only
        // the first one DBDataHelper returns is used.
        if (cacheTables != null && cacheTables.size() > 0)
            return cacheTables.get(0);
        return null;
    }

    /**
     * 查
     *
     * @param userid
     */
    public static List<TblOwner> findDatas(String userid) {
        // The list from DBDataHelper is returned as is, so callers should check it the way
        // findData does, for null as well as for empty.
        List<TblOwner> cacheTables = DBDataHelper.findAllByWhere(TblOwner.class, "userid='" + escapeSql(userid) + "'");
        return cacheTables;
    }

    public static TblOwner addData(Map map) {
        // The raw Map is read by the keys userid and orgid. A non-String value under either key
        // makes the cast throw ClassCastException.
        String userid = (String) map.get("userid");
        String orgid = (String) map.get("orgid");
        TblOwner cTable = null;
        // Both keys must be non-empty because findData needs them to locate the existing row.
        // Otherwise no lookup happens and null is returned.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(orgid)) {
            cTable = findData(userid, orgid);
            // Reusing the found object keeps its tableid; a new object starts with a null tableid.
            if (cTable == null) {
                cTable = new TblOwner();
            }
            // No save is called here, so the returned owner holds the map values only in memory.
            cTable.setValuesFromMap(map);
        }
        return cTable;
    }

}
