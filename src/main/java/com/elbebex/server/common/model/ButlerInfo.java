package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * One butler (property staff) entry of the queryButler page. Gson fills it by field name from
 * the server's JSON, so the fields keep the server's keys: name, tel, bighead, hxusername.
 */
public class ButlerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 姓名
     */
    private String name;

    /**
     * 电话
     */
    private String tel;

    /**
     * 大头贴
     */
    private String bighead;

    /**
     * 环信用户名
     */
    private String hxusername;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getBighead() {
        return bighead;
    }

    public String getHxusername() {
        return hxusername;
    }
}
