/*
 * Represents one building record, per its class comment, with a String id, code and name fields,
 * audit fields recording who created and changed it, a String delete flag, and child lists of door
 * locks and houses. The two audit dates carry fastjson format annotations, so they serialize as
 * yyyy-MM-dd HH:mm:ss text, while other fields use the serializer's defaults. No method keeps the
 * child lists or the audit fields consistent with each other.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 楼栋（楼号）(TDoorUnit)实体类
 */
public class TDoorUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private String id;

    /**
     * 楼栋（楼号）编码
     */
    private String cCode;

    /**
     * 楼栋（楼号）名称
     */
    private String cName;

    /**
     * 备注
     */
    private String cRemarks;

    /**
     * 创建人
     */
    private Integer cCreateby;

    /**
     * 创建时间
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cCreatedate;

    /**
     * 修改人
     */
    private Integer cUpdateby;

    /**
     * 修改时间
     */
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date cUpdatedate;

    /**
     * 是否删除
     */
    private String cIsdel;

    /**
     * cOrgid is a free String with no description; nothing here ties it to the building's id or
     * code.
     */
    private String cOrgid;

    /**
     * 楼栋编号
     */
    private String cBuildingcode;

    /**
     * cCreateid and cUpdateid are String fields kept beside the Integer cCreateby and cUpdateby;
     * setting one pair never updates the other.
     */
    private String cCreateid;

    private String cUpdateid;

    /**
     * 楼栋图片
     */
    private String cMap;

    /**
     * 类型
     */
    private String cType;

    /**
     * 楼栋名称
     */
    private String cBuildingname;

    /** 门禁列表 */
    private List<TDoorLock> doorLocks;

    /** 房屋列表 */
    private List<TDoorHouse> houses;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Integer getcCreateby() {
        return cCreateby;
    }

    public void setcCreateby(Integer cCreateby) {
        this.cCreateby = cCreateby;
    }

    /**
     * fastjson renders this Date through the field's annotation as a four-digit year, month and
     * day, then a 24-hour time to the second, with no milliseconds or time zone.
     */
    public Date getcCreatedate() {
        return cCreatedate;
    }

    public void setcCreatedate(Date cCreatedate) {
        this.cCreatedate = cCreatedate;
    }

    public Integer getcUpdateby() {
        return cUpdateby;
    }

    public void setcUpdateby(Integer cUpdateby) {
        this.cUpdateby = cUpdateby;
    }

    public Date getcUpdatedate() {
        return cUpdatedate;
    }

    public void setcUpdatedate(Date cUpdatedate) {
        this.cUpdatedate = cUpdatedate;
    }

    /**
     * cIsdel is a String flag rather than a boolean, so its allowed values are decided by whatever
     * writes it, and null means it was never set.
     */
    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcBuildingcode() {
        return cBuildingcode;
    }

    public void setcBuildingcode(String cBuildingcode) {
        this.cBuildingcode = cBuildingcode;
    }

    public String getcCreateid() {
        return cCreateid;
    }

    public void setcCreateid(String cCreateid) {
        this.cCreateid = cCreateid;
    }

    public String getcUpdateid() {
        return cUpdateid;
    }

    public void setcUpdateid(String cUpdateid) {
        this.cUpdateid = cUpdateid;
    }

    public String getcMap() {
        return cMap;
    }

    public void setcMap(String cMap) {
        this.cMap = cMap;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcBuildingname() {
        return cBuildingname;
    }

    public void setcBuildingname(String cBuildingname) {
        this.cBuildingname = cBuildingname;
    }

    /**
     * Both child lists are stored and returned by reference; null means the list was never set,
     * which is not the same as an empty list.
     */
    public List<TDoorLock> getDoorLocks() {
        return doorLocks;
    }

    public void setDoorLocks(List<TDoorLock> doorLocks) {
        this.doorLocks = doorLocks;
    }

    public List<TDoorHouse> getHouses() {
        return houses;
    }

    public void setHouses(List<TDoorHouse> houses) {
        this.houses = houses;
    }
}
