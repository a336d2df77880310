/*
 * Holds one community user id; as a primitive int it reads 0 when never set.
 */
package com.elbebex.transfer.common.door.req;

public class AppointDoorsReq {
    private int communityuid;

    public int getCommunityuid() {
        return communityuid;
    }

    public void setCommunityuid(int communityuid) {
        this.communityuid = communityuid;
    }
}
