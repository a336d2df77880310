/*
 * Holds one category record as a serializable bean of text and date values. Each private field is
 * read and written directly by a public getter and setter, with no checks or conversion.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @描述: 购物：商品分类
 */
public class TMallCategroy implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;


	private String id;

    /**
     * Stored as a plain String; nothing here checks that it names an existing record or that it
     * differs from id.
     */
    private String cParentid;

    private String cName;

    private String cOrgid;
    
    /**
     * Kept as text, so String ordering compares characters: "10" sorts before "9" unless callers
     * convert it to a number.
     */
    private String cSequence;

    private String cLevel;

    private String cDesc;

    private String cCreateby;

    /**
     * Date is mutable and held by reference, so changing a Date after passing it in, or one
     * obtained from a getter, also changes this record.
     */
    private Date cAddtime;

    private String cUpdateby;

    private Date cUptime;

    /**
     * No setter touches another field, so keeping cIsdel, cDeleteby and cDeltime consistent with
     * each other is up to the caller.
     */
    private String cIsdel;

    private String cDeleteby;

    private Date cDeltime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcParentid() {
        return cParentid;
    }

    public void setcParentid(String cParentid) {
        this.cParentid = cParentid;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcOrgid() {
        return cOrgid;
    }

    public void setcOrgid(String cOrgid) {
        this.cOrgid = cOrgid;
    }

    public String getcSequence() {
        return cSequence;
    }

    public void setcSequence(String cSequence) {
        this.cSequence = cSequence;
    }

    public String getcLevel() {
        return cLevel;
    }

    public void setcLevel(String cLevel) {
        this.cLevel = cLevel;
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
}
