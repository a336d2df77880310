package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Credit (汇蓝豆) exchange strategy, filled from the credit/strategy reply. cNum is the ratio a
 * recipient gets of a transferred amount, e.g. 0.8.
 */
public class TDoorCreditStrategy implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 兑换比例
     */
    private Double cNum;

    public Double getcNum() {
        return cNum;
    }
}
