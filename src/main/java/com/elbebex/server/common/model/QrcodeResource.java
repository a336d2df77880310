/*
 * Gathers the inputs for building a QR code: area and community codes, user and code types, a
 * start and end time, door codes and a secret key, held as plain fields with getters and setters
 * and no validation.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title:QrcodeResource</p>
 * <p>Description:访客码资源实体。此实体用于组织生成二维码相关信息</p>
 */
public class QrcodeResource implements Serializable{


	/**
	 * Java serialization checks this id when reading, so changing it makes previously serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**	省份	*/
	private Integer provinceCode;
	/**	城市	*/
	private Integer cityCode;
	/**	地区	*/
	private Integer regionCode;
	/**	小区	*/
	private Integer orgCode;
	/**业主*/
	private Integer boxuserCode;
	/**社区类型*/
	private Integer communitytype;
	/**用户类型：0: 管理员; 1：用户; 2：访客; 3: 业务人员*/
	private Integer userType;
	/**开始时间*/
	private Long startTime;
	/**结束时间*/ 
	private Long endTime;
	/** 授权码 0：表示业务码， 1.表示访客 **/
	private Integer visitaCode=0;
	
	/** 使用时间 **/
	private Integer useTime=0;

	/** 主开门序列或者主开门code **/
	private List<Integer> doorCodes;

	/**
	 * Like visitaCode and useTime, this starts at 0, so a new instance reads 0 rather than null
	 * until a setter changes it.
	 */
	private Integer codeType=0;

	/** 密钥 **/
	private String secretkey;

	/**
	 * Returns the stored list itself, which is null until setDoorCodes is called.
	 */
	public List<Integer> getDoorCodes(){
        return doorCodes;
    }

    public void setDoorCodes(List<Integer> doorCodes){
        this.doorCodes = doorCodes;
    }

	public Integer getProvinceCode(){
		return provinceCode;
	}

	public void setProvinceCode(Integer provinceCode){
		this.provinceCode = provinceCode;
	}


	public Integer getCityCode(){
		return cityCode;
	}

	public void setCityCode(Integer cityCode){
		this.cityCode = cityCode;
	}

	public Integer getRegionCode(){
		return regionCode;
	}

	public void setRegionCode(Integer regionCode){
		this.regionCode = regionCode;
	}

	public Integer getOrgCode(){
		return orgCode;
	}

	public void setOrgCode(Integer orgCode){
		this.orgCode = orgCode;
	}

	public Integer getBoxuserCode(){
		return boxuserCode;
	}

	public void setBoxuserCode(Integer boxuserCode){
		this.boxuserCode = boxuserCode;
	}

	public Integer getCommunitytype(){
		return communitytype;
	}

	public void setCommunitytype(Integer communitytype){
		this.communitytype = communitytype;
	}

	public Integer getUserType(){
		return userType;
	}

	public void setUserType(Integer userType){
		this.userType = userType;
	}

	/**
	 * startTime and endTime are Long wrappers with no unit or ordering checked here; either may be
	 * null.
	 */
	public Long getStartTime(){
		return startTime;
	}

	public void setStartTime(Long startTime){
		this.startTime = startTime;
	}

	public Long getEndTime(){
		return endTime;
	}

	public void setEndTime(Long endTime){
		this.endTime = endTime;
	}

	public Integer getVisitaCode(){
		return visitaCode;
	}

	/**
	 * Passing null replaces the default 0, so readers of getVisitaCode cannot count on a non-null
	 * value.
	 */
	public void setVisitaCode(Integer visitaCode){
		this.visitaCode = visitaCode;
	}

	public Integer getUseTime(){
		return useTime;
	}
	
	public void setUseTime(Integer useTime){
		this.useTime = useTime;
	}

	public Integer getCodeType(){
		return codeType;
	}

	public void setCodeType(Integer codeType){
		this.codeType = codeType;
	}

	public String getSecretkey(){
		return secretkey;
	}

	public void setSecretkey(String secretkey){
		this.secretkey = secretkey;
	}


}
