/*
 * Identifies whose credit balance is meant by user id and user type; the id is boxed, so null
 * marks it as absent.
 */
package com.elbebex.transfer.common.door.req;

public class CreditBalanceReq {
    private Integer communityuid;//用户id
    private String usertype;//用户类型

    public Integer getCommunityuid() {
        return communityuid;
    }

    public void setCommunityuid(Integer communityuid) {
        this.communityuid = communityuid;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
