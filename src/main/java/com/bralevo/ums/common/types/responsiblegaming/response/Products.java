/*
 * Serializable type for the products a self exclusion covers. It has no instance fields and always
 * prints as Products [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Products a self exclusion covers.
 */
public class Products implements Serializable {

    private static final long serialVersionUID = 1L;

    public Products() {
    }

    @Override
    public String toString() {
        return "Products [" + "" + "]";
    }
}
