/*
 * Serializable search criteria type with no instance fields.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.io.Serializable;

/**
 * What a player search looks for.
 */
public class SearchCriteria implements Serializable {

    /**
     * Fixed at 1 so deserialization does not rely on a version the JVM computes from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    public SearchCriteria() {
    }

    @Override
    public String toString() {
        return "SearchCriteria [" + "" + "]";
    }
}
