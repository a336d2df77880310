package com.elbebex.transfer.common.door.req;

/**
 * Credit exchange strategy of an organisation for one exchange code.
 */
public class CreditStrategyReq {
    private String orgid;
    private String code; //兑换代码

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
