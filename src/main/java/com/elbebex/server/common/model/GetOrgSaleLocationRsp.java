/*
 * Groups a list of TDoorLocation entries with a delivery fee, description and free-delivery flag
 * in one response object whose fields all stay null until set.
 */
package com.elbebex.server.common.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>Title:GetOrgSaleLocationRsp</p>
 * <p>Description:业务请求返回数据实体</p>
 */
public class GetOrgSaleLocationRsp {
    private List<TDoorLocation> list;

    /**
     * BigDecimal keeps the fee exact; compare amounts with compareTo, because equals also checks
     * scale and treats 2.0 and 2.00 as different.
     */
    private BigDecimal cDeliveryfee;

    private String cDeliverydesc;

    /**
     * The flag is held as text, so callers compare Strings; no value is enforced here.
     */
    private String cIsfreedelivery;

    public List<TDoorLocation> getList(){
        return list;
    }

    public void setList(List<TDoorLocation> list){
        this.list = list;
    }

    public BigDecimal getcDeliveryfee(){
        return cDeliveryfee;
    }

    public void setcDeliveryfee(BigDecimal cDeliveryfee){
        this.cDeliveryfee = cDeliveryfee;
    }

    public String getcDeliverydesc(){
        return cDeliverydesc;
    }

    public void setcDeliverydesc(String cDeliverydesc){
        this.cDeliverydesc = cDeliverydesc;
    }

    public String getcIsfreedelivery(){
        return cIsfreedelivery;
    }

    public void setcIsfreedelivery(String cIsfreedelivery){
        this.cIsfreedelivery = cIsfreedelivery;
    }
}
