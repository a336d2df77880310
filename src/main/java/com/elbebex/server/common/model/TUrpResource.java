package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * Community (resource) record linked from an owner or renter. It is only carried as a linked
 * object; no code reads its fields.
 */
public class TUrpResource implements Serializable {

    private static final long serialVersionUID = 1L;
}
