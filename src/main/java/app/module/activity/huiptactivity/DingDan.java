/*
 * A plain data holder for one order: a community uid, a user name, a list of commodity entries and
 * three price values. Each field has a getter and setter pair that stores or returns the value as
 * given, with no checks or conversions.
 */
package app.module.activity.huiptactivity;

import java.util.ArrayList;

public class DingDan {
    private String communityuid;
    private String username;
    /**
     * The getter returns this same list reference, so changes a caller makes to the returned list
     * change this order.
     */
    private ArrayList<commodity> commodity;


    /**
     * The two float prices and the String price are set independently, and nothing here derives
     * one from the others.
     */
    private float bprice;
    private float actureprice;
    private String price;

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

    public ArrayList<commodity> getCommodity() {
        return commodity;
    }

    public void setCommodity(ArrayList<commodity> commodity) {
        this.commodity = commodity;
    }

    public float getBprice() {
        return bprice;
    }

    public void setBprice(float bprice) {
        this.bprice = bprice;
    }

    public float getActureprice() {
        return actureprice;
    }

    public void setActureprice(float actureprice) {
        this.actureprice = actureprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
