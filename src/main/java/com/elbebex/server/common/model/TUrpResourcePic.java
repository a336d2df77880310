package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Pictures of a community from getAppPic, parsed by Gson by field name and cached per org.
 * Both paths are full URLs or paths relative to the FILESITE root.
 */
public class TUrpResourcePic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 首页(天气)图片
     */
    private String cIndex;

    /**
     * 启动页图片
     */
    private String cStart3;

    public String getcIndex() {
        return cIndex;
    }

    public String getcStart3() {
        return cStart3;
    }
}
