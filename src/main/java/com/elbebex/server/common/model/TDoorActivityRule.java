/*
 * Stores one activity rule as four generic text arguments plus ids and a name; what each argument
 * means comes only from its field comment.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * <p>Title:TDoorActivityRule</p>
 * <p>Description: tdoor_activity_rule</p>
 */
public class TDoorActivityRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    /** 所属机构 */
    private String cOrgid;

    private String cName;

    /** activityid */
    private String cActivityid;

    /** 活动开始时间 */
    private String cArg1;

    /** 活动结束时间 */
    private String cArg2;

    /** 初次活动邀请开门次数 */
    private String cArg3;

    /** 初次活动受邀请开门次数 */
    private String cArg4;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getcOrgid(){
        return cOrgid;
    }

    public void setcOrgid(String cOrgid){
        this.cOrgid = cOrgid;
    }

    public String getcName(){
        return cName;
    }

    public void setcName(String cName){
        this.cName = cName;
    }

    /**
     * A String, matching the String id type of TDoorActivity.
     */
    public String getcActivityid(){
        return cActivityid;
    }

    public void setcActivityid(String cActivityid){
        this.cActivityid = cActivityid;
    }

    /**
     * Although cArg1 and cArg2 are documented as times and cArg3 and cArg4 as counts, all four are
     * plain Strings, so callers must parse them and handle null or non-numeric text.
     */
    public String getcArg1(){
        return cArg1;
    }

    public void setcArg1(String cArg1){
        this.cArg1 = cArg1;
    }

    public String getcArg2(){
        return cArg2;
    }

    public void setcArg2(String cArg2){
        this.cArg2 = cArg2;
    }

    public String getcArg3(){
        return cArg3;
    }

    public void setcArg3(String cArg3){
        this.cArg3 = cArg3;
    }

    public String getcArg4(){
        return cArg4;
    }

    public void setcArg4(String cArg4){
        this.cArg4 = cArg4;
    }
}
