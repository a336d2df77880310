/*
 * Names one community by a boxed id, which stays null until set.
 */
package com.elbebex.transfer.common.door.req;

public class DoorsReq {
    private Integer communityid;
    public Integer getCommunityid() {
        return communityid;
    }

    public void setCommunityid(Integer communityid) {
        this.communityid = communityid;
    }
}
