/*
 * Carries one community user's record as a flat set of nullable fields, each read and written
 * through a plain getter and setter with no checks, conversion or copying.
 */
package com.elbebex.server.common.model;

import java.util.List;

/**
 * <p>Title:CommunityForHuipaotui</p>
 * <p>Description:业务请求返回数据实体</p>
 */
public class CommunityForHuipaotui {
    /**
     * Wrapper Integer rather than int, so an unset id reads as null, not 0; cUserid and
     * cBoxusercode behave the same way.
     */
    private Integer id;

    private Integer cUserid;

    /**
     * The organisation and family ids are Strings while the user id is an Integer, so values moved
     * between them need conversion.
     */
    private String cOrgid;

    private String cTel;

    private String cRealname;

    private String cFamilyid;
    //0：女, 1：男
    private String cSex;

    private Integer cBoxusercode;

    private String cUsername;

    private String cAddress;

    private String cEmail;

    private String cRemark;

    /**
     * Null until setCardList is called; the setter keeps the caller's list itself, so later
     * changes made through either reference are seen by both.
     */
    private List<String> cardList;

    private String usertype;

    private String cIsbroad;

    public Integer getId(){
        return id;
    }

    public void setId(Integer id){
        this.id = id;
    }

    /**
     * Accessor names keep the lowercase c right after get or set (getcUserid), so anything that
     * binds properties by method name must use that exact spelling.
     */
    public Integer getcUserid(){
        return cUserid;
    }

    public void setcUserid(Integer cUserid){
        this.cUserid = cUserid;
    }

    public String getcOrgid(){
        return cOrgid;
    }

    public void setcOrgid(String cOrgid){
        this.cOrgid = cOrgid;
    }

    public String getcTel(){
        return cTel;
    }

    public void setcTel(String cTel){
        this.cTel = cTel;
    }

    public String getcRealname(){
        return cRealname;
    }

    public void setcRealname(String cRealname){
        this.cRealname = cRealname;
    }

    public String getcFamilyid(){
        return cFamilyid;
    }

    public void setcFamilyid(String cFamilyid){
        this.cFamilyid = cFamilyid;
    }

    public Integer getcBoxusercode(){
        return cBoxusercode;
    }

    public void setcBoxusercode(Integer cBoxusercode){
        this.cBoxusercode = cBoxusercode;
    }

    public String getcUsername(){
        return cUsername;
    }

    public void setcUsername(String cUsername){
        this.cUsername = cUsername;
    }

    public String getcAddress(){
        return cAddress;
    }

    public void setcAddress(String cAddress){
        this.cAddress = cAddress;
    }

    public String getcEmail(){
        return cEmail;
    }

    public void setcEmail(String cEmail){
        this.cEmail = cEmail;
    }

    public String getcRemark(){
        return cRemark;
    }

    public void setcRemark(String cRemark){
        this.cRemark = cRemark;
    }

    public List<String> getCardList(){
        return cardList;
    }

    public void setCardList(List<String> cardList){
        this.cardList = cardList;
    }

    public String getUsertype(){
        return usertype;
    }

    public void setUsertype(String usertype){
        this.usertype = usertype;
    }

    /**
     * The value is stored exactly as passed, so nothing here limits it to the two codes listed on
     * the field.
     */
    public String getcSex() {
        return cSex;
    }

    public void setcSex(String cSex) {
        this.cSex = cSex;
    }

    /**
     * cIsbroad is a String rather than a boolean, so null, empty or any other text can appear.
     */
    public String getcIsbroad() {
        return cIsbroad;
    }

    public void setcIsbroad(String cIsbroad) {
        this.cIsbroad = cIsbroad;
    }
}
