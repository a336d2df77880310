package com.elbebex.transfer.common.door.req;

/**
 * One family care plan by id.
 */
public class GetFamilyPlanReq {
    private String planid;

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }
}
