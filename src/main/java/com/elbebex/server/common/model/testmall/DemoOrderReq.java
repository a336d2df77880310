/*
 * Plain request holder for a demo order: an overall price, a community user id, a user name and a
 * list of commodities, all read and written through getters and setters.
 */
package com.elbebex.server.common.model.testmall;

import java.util.List;

public class DemoOrderReq {
    private Double price;
    private String communityuid;
    private String username;
    private List<DemoCommodity> commodity;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCommunityuid() {
        return communityuid;
    }

    public void setCommunityuid(String communityuid) {
        this.communityuid = communityuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<DemoCommodity> getCommodity() {
        return commodity;
    }

    /**
     * The list is stored as given, not copied, so later edits the caller makes to it show through
     * getCommodity.
     */
    public void setCommodity(List<DemoCommodity> commodity) {
        this.commodity = commodity;
    }
}
