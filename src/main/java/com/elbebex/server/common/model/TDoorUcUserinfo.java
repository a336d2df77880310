/*
 * Describes one user account: an Integer id, a password and contact accounts, times and state for
 * login and deletion, and attached data that other code fills in, namely an extension object, a
 * token string and three lists of community links for renter, estate and owner roles. All members
 * are plain fields behind getters and setters with no checks. A new instance therefore has every
 * field null, including the three lists, so callers must test for null before iterating.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TDoorUcUserinfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 用户的唯一标识
     */
    private Integer id;
    
    /**
     * 密码
     */
    private String cPassword;

    /**
     * 用户的邮箱账号
     */
    private String cEmailacc;

    /**
     * 用户的手机号码
     */
    private String cTelacc;

    /**
     * 用户的名称
     */
    private String cUsername;

    /**
     * 用户创建的时间
     */
    private Date cCreatetime;

    /**
     * 用户最后登录时间
     */
    private Date cLastlogin;

    /**
     * 用户最后登录的IP
     */
    private String cLastip;

    /**
     * 用户状态
     */
    private String cState;

    /**
     * 用户删除时间
     */
    private Date cDeltime;

    /**
     * cDeleteid is an Integer wrapper, so an unset value reads as null rather than zero;
     * cDeletertype beside it is an unchecked String.
     */
    private Integer cDeleteid;

    private String cDeletertype;
    /**
    * 用户表扩展表
    * */
    private TDoorUcExtend userExt;

    /**
     * 用户token
     * */
    private String token;

    /**
     * 用户租户信息
     * */
    private List<TDoorRenterCommunity> renterCommunitys;

    /**
     * estateCommunitys has the same shape as the renter and owner lists: a list of community link
     * objects that stays null until it is set.
     */
    private List<TDoorEstateCommunity> estateCommunitys;

    /**
     * 用户业主信息
     * */
    private List<TDoorOwnerCommunity> ownerCommunitys;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getcPassword() {
        return cPassword;
    }

    public void setcPassword(String cPassword) {
        this.cPassword = cPassword;
    }

    public String getcEmailacc() {
        return cEmailacc;
    }

    public void setcEmailacc(String cEmailacc) {
        this.cEmailacc = cEmailacc;
    }

    public String getcTelacc() {
        return cTelacc;
    }

    public void setcTelacc(String cTelacc) {
        this.cTelacc = cTelacc;
    }

    public String getcUsername() {
        return cUsername;
    }

    public void setcUsername(String cUsername) {
        this.cUsername = cUsername;
    }

    public Date getcCreatetime() {
        return cCreatetime;
    }

    public void setcCreatetime(Date cCreatetime) {
        this.cCreatetime = cCreatetime;
    }

    public Date getcLastlogin() {
        return cLastlogin;
    }

    public void setcLastlogin(Date cLastlogin) {
        this.cLastlogin = cLastlogin;
    }

    public String getcLastip() {
        return cLastip;
    }

    public void setcLastip(String cLastip) {
        this.cLastip = cLastip;
    }

    public String getcState() {
        return cState;
    }

    public void setcState(String cState) {
        this.cState = cState;
    }

    public Date getcDeltime() {
        return cDeltime;
    }

    public void setcDeltime(Date cDeltime) {
        this.cDeltime = cDeltime;
    }

    public Integer getcDeleteid() {
        return cDeleteid;
    }

    public void setcDeleteid(Integer cDeleteid) {
        this.cDeleteid = cDeleteid;
    }

    public String getcDeletertype() {
        return cDeletertype;
    }

    public void setcDeletertype(String cDeletertype) {
        this.cDeletertype = cDeletertype;
    }

	public TDoorUcExtend getUserExt() {
		return userExt;
	}

	public void setUserExt(TDoorUcExtend userExt) {
		this.userExt = userExt;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

    /**
     * The getters return the stored list itself and not a copy, so adding to the returned list
     * changes this object; passing null to a setter removes the list entirely.
     */
    public List<TDoorRenterCommunity> getRenterCommunitys() {
        return renterCommunitys;
    }

    public void setRenterCommunitys(List<TDoorRenterCommunity> renterCommunitys) {
        this.renterCommunitys = renterCommunitys;
    }

    public List<TDoorEstateCommunity> getEstateCommunitys() {
        return estateCommunitys;
    }

    public void setEstateCommunitys(List<TDoorEstateCommunity> estateCommunitys) {
        this.estateCommunitys = estateCommunitys;
    }

    public List<TDoorOwnerCommunity> getOwnerCommunitys() {
        return ownerCommunitys;
    }

    public void setOwnerCommunitys(List<TDoorOwnerCommunity> ownerCommunitys) {
        this.ownerCommunitys = ownerCommunitys;
    }
}
