package com.elbebex.transfer.common.door.req;

/**
 * Reports a finished payment: the order number, the payment service's trade number and the type.
 */
public class PayCallbackReq {
    private String out_trade_no; //订单号
    private String trade_no; //支付宝交易号
    private String type;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
