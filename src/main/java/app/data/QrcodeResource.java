package app.data;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable value holder. Comparison goes through isEqualTo rather than equals, so equals and
 * hashCode stay identity-based.
 */
public class QrcodeResource  implements Serializable {
	private static final long serialVersionUID = 1L;
	private String secretkey;//密钥
	private Integer  provinceCode;//省编码
	private Integer  cityCode;//市编码
	private Integer  regionCode;//区县编码
	private Integer  orgCode;//组织机构编码
	private Integer boxuserCode;//业主ID
	private Integer communitytype;//小区类型

	private Integer userType;//终端用户类型
	private Integer startTime;//有效开始时间
	private Integer endTime;//有效结束时间

	private Integer visitaCode;//访客ID
	/**
	 * useTime and codeType start at 0 rather than null, so two fresh instances match on these
	 * fields in isEqualTo.
	 */
	private Integer useTime = 0;//使用次数 默认为0
	private Integer codeType = 0;//码类型 默认为0
	private List<Integer> doorCodes;//门禁编号列表


	/**
	 * @return the provinceCode
	 */
	public Integer getProvinceCode() {
		return provinceCode;
	}
	/**
	 * @param provinceCode the provinceCode to set
	 */
	public void setProvinceCode(Integer provinceCode) {
		this.provinceCode = provinceCode;
	}
	/**
	 * @return the cityCode
	 */
	public Integer getCityCode() {
		return cityCode;
	}
	/**
	 * @param cityCode the cityCode to set
	 */
	public void setCityCode(Integer cityCode) {
		this.cityCode = cityCode;
	}
	/**
	 * @return the regionCode
	 */
	public Integer getRegionCode() {
		return regionCode;
	}
	/**
	 * @param regionCode the regionCode to set
	 */
	public void setRegionCode(Integer regionCode) {
		this.regionCode = regionCode;
	}
	/**
	 * @return the orgCode
	 */
	public Integer getOrgCode() {
		return orgCode;
	}
	/**
	 * @param orgCode the orgCode to set
	 */
	public void setOrgCode(Integer orgCode) {
		this.orgCode = orgCode;
	}
	/**
	 * @return the boxuserCode
	 */
	public Integer getBoxuserCode() {
		return boxuserCode;
	}
	/**
	 * @param boxuserCode the boxuserCode to set
	 */
	public void setBoxuserCode(Integer boxuserCode) {
		this.boxuserCode = boxuserCode;
	}
	/**
	 * @return the communitytype
	 */
	public Integer getCommunitytype() {
		return communitytype;
	}
	/**
	 * @param communitytype the communitytype to set
	 */
	public void setCommunitytype(Integer communitytype) {
		this.communitytype = communitytype;
	}
	/**
	 * @return the userType
	 */
	public Integer getUserType() {
		return userType;
	}
	/**
	 * @param userType the userType to set
	 */
	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	/**
	 * @return the startTime
	 */
	public Integer getStartTime() {
		return startTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}
	/**
	 * @return the endTime
	 */
	public Integer getEndTime() {
		return endTime;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}
	/**
	 * @return the visitaCode
	 */
	public Integer getVisitaCode() {
		return visitaCode;
	}
	/**
	 * @param visitaCode the visitaCode to set
	 */
	public void setVisitaCode(Integer visitaCode) {
		this.visitaCode = visitaCode;
	}
	/**
	 * @return the useTime
	 */
	public Integer getUseTime() {
		return useTime;
	}
	/**
	 * @param useTime the useTime to set
	 */
	public void setUseTime(Integer useTime) {
		this.useTime = useTime;
	}

	public Integer getCodeType() {
		return codeType;
	}
	public void setCodeType(Integer codeType) {
		this.codeType = codeType;
	}
	public List<Integer> getDoorCodes() {
		return doorCodes;
	}
	public void setDoorCodes(List<Integer> doorCodes) {
		this.doorCodes = doorCodes;
	}
	/**
	 * @return the secretkey
	 */
	public String getSecretkey() {
		return secretkey;
	}
	/**
	 * @param secretkey the secretkey to set
	 */
	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	/**
	 * Field-by-field comparison. Returns false for a null argument and never throws.
	 */
	public boolean isEqualTo(QrcodeResource qrcodeResource) {
		boolean isEqualSoFar=true;
		try{
			if(qrcodeResource==null){
				return false;
			}

			// The key is checked only when this side's key is non-null. A null key here matches
			// any key in the other object, so a.isEqualTo(b) can differ from b.isEqualTo(a).
			if(this.secretkey!=null&&!secretkey.equals(qrcodeResource.getSecretkey())){
				isEqualSoFar =false;
			}

			// Objects.equals counts two nulls as equal. useTime is included, so a changed use
			// count makes two instances differ.
			if (!(Objects.equals(provinceCode, qrcodeResource.getProvinceCode()) && Objects.equals(cityCode, qrcodeResource.getCityCode()) && Objects.equals(regionCode, qrcodeResource.getRegionCode())
					&& Objects.equals(orgCode, qrcodeResource.getOrgCode()) && Objects.equals(boxuserCode, qrcodeResource.getBoxuserCode())
					&& Objects.equals(communitytype, qrcodeResource.getCommunitytype()) && Objects.equals(userType, qrcodeResource.getUserType())
					&& Objects.equals(startTime, qrcodeResource.getStartTime()) && Objects.equals(endTime, qrcodeResource.getEndTime())
					&& Objects.equals(visitaCode, qrcodeResource.getVisitaCode()) && Objects.equals(useTime, qrcodeResource.getUseTime()))) {
				isEqualSoFar=false;
			}
			if (!Objects.equals(codeType, qrcodeResource.getCodeType())) {
				isEqualSoFar=false;
			}

			// Door lists are compared in order, so [1, 2] and [2, 1] differ. Two null lists are
			// equal.
			if (qrcodeResource.getDoorCodes() != null ) {
				if (doorCodes != null) {
					if (doorCodes.size() != qrcodeResource.getDoorCodes().size()) {
						isEqualSoFar=false;
					} else {
						for (int i = 0; i < qrcodeResource.getDoorCodes().size(); i++) {
							if (!Objects.equals(doorCodes.get(i), qrcodeResource.getDoorCodes().get(i))) {
								// Stops at the first mismatching element.
								isEqualSoFar=false;break;
							}
						}
					}
				}
			}else{
				if (doorCodes != null) {
					isEqualSoFar=false;
				}
			}

		}catch(Exception e){
			// Any exception during comparison is printed and counted as not equal.
			e.printStackTrace();
			isEqualSoFar=false;
		}
		return isEqualSoFar;
	}

}
