package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Property-staff (estate) user of a community, the sibling of TDoorOwnerCommunity and
 * TDoorRenterCommunity. It is only carried as a linked object; no code reads its fields.
 */
public class TDoorEstateCommunity implements Serializable {

    private static final long serialVersionUID = 1L;
}
