package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * One health condition of a family plan (care form). sick is "1" when the condition applies;
 * the plan sends back only the entries marked "1".
 */
public class TDoorDisease implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键; kept so the entry goes back to the server with the id it came with
     */
    private String id;

    /**
     * 名称
     */
    private String cName;

    /**
     * 是否患病 "1":是
     */
    private String sick;

    public String getId() {
        return id;
    }

    public String getcName() {
        return cName;
    }

    public String getSick() {
        return sick;
    }

    public void setSick(String sick) {
        this.sick = sick;
    }
}
