/*
 * Request naming who opens a door, by user id and user type, and which lock, by its id.
 */
package com.elbebex.transfer.common.door.req;

public class OpenDoorReq {
    private Integer communityuid;  //用户id
    private String usertype; //用户类型
    /**
     * A plain string; the setter keeps whatever text it is given, in any case or format.
     */
    private String lockid; //lockmac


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

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }
}
