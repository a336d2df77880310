/*
 * Serializable bean keyed by an Integer id, holding the String fields cName, cIdcode, cTel and
 * cIsdel, an Integer cCreateby and a Date cCreatedate, all read and written only through plain
 * accessors; TDoorVisitorWithBLOBs extends it with cPhoto and cRemarks.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class TDoorVisitor implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the String ids of the other models here, id is an Integer and is null until set.
     */
    private Integer id;

    private String cName;

    private String cIdcode;

    private String cTel;

    private Integer cCreateby;

    /**
     * fastjson formats this field as yyyy-MM-dd HH:mm:ss, so it keeps whole seconds only; for
     * example, 14:05:09.300 comes back as 14:05:09.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cCreatedate;

    private String cIsdel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcIdcode() {
        return cIdcode;
    }

    public void setcIdcode(String cIdcode) {
        this.cIdcode = cIdcode;
    }

    public String getcTel() {
        return cTel;
    }

    public void setcTel(String cTel) {
        this.cTel = cTel;
    }

    public Integer getcCreateby() {
        return cCreateby;
    }

    public void setcCreateby(Integer cCreateby) {
        this.cCreateby = cCreateby;
    }

    public Date getcCreatedate() {
        return cCreatedate;
    }

    public void setcCreatedate(Date cCreatedate) {
        this.cCreatedate = cCreatedate;
    }

    public String getcIsdel() {
        return cIsdel;
    }

    public void setcIsdel(String cIsdel) {
        this.cIsdel = cIsdel;
    }
}
