/*
 * Keeps the current login in memory: the account text being entered, the login record, a state
 * flag and a community-user record.
 */
package app.data;

import android.text.TextUtils;

import app.datasystem.TblCommunityUser;

import java.io.Serializable;

/**
 * 内存数据辅助类
 * 
 */
public class MemDataCacheHelper implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/***
	 * 正在登录的账号
	 */
	private String lastLoginUserEditText;
	
	public String getLastLoginUserEditText() {

		// Fills the account text lazily from cTelacc, or from the account name when cTelacc is
		// empty. The value is cached once set, so later changes to loginData do not show.
		if(TextUtils.isEmpty(lastLoginUserEditText) && loginData != null){
			String phone = loginData.getcTelacc();
			if(TextUtils.isEmpty(phone)){
				lastLoginUserEditText = loginData.getAccountName();
			} else {
				lastLoginUserEditText = phone;
			}
		}
		return lastLoginUserEditText;
	}
	public void setLastLoginUserEditText(String lastLoginUserEditText) {
		this.lastLoginUserEditText = lastLoginUserEditText;
	}

	public String loginUser;
	public LoginResultData.LoginData loginData;
	Boolean loginState;
	public TblCommunityUser tblOwner;
}
