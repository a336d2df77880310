/*
 * Pairs a String error code with a TDoorUcUserinfo object; because the class is Serializable, an
 * instance with a user set can only be serialized if TDoorUcUserinfo is serializable too.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * <p>Title:LoginRsp</p>
 * <p>Description:业务请求返回数据实体</p>
 */
public class LoginRsp implements Serializable {
    /** 错误码 */
    private String code;

    /** 用户信息 */
    private TDoorUcUserinfo user;

    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code = code;
    }

    public TDoorUcUserinfo getUser(){
        return user;
    }

    public void setUser(TDoorUcUserinfo user){
        this.user = user;
    }
}
