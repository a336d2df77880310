/*
 * Request to change an elevator's state, naming the elevator, the new state, and the owner id and
 * user type of the caller.
 */
package com.elbebex.transfer.common.door.req;

public class ChangeElectrStateReq {
    private String state; //状态
    private String electrId; //电梯编号
    /**
     * Only the owner id is boxed; it stays null when absent, and the three string fields likewise
     * stay null.
     */
    private Integer ownerId;
    private String usertype;

    public String getElectrId() {
        return electrId;
    }

    public void setElectrId(String electrId) {
        this.electrId = electrId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
