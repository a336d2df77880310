package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Notice with its large text columns; any code taking TDoorNotice also accepts this type.
 */
public class TDoorNoticeWithBLOBs extends TDoorNotice implements Serializable {

    private static final long serialVersionUID = 1L;
}
