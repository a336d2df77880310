package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * One site-config entry from getSiteconfig; cValue is the value of the requested siteCode.
 */
public class TModuleSiteconfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 配置值
     */
    private String cValue;

    public String getcValue() {
        return cValue;
    }
}
