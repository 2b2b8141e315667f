/*
 * Serializable type for the ways a self exclusion may end. It has no instance fields and always
 * prints Endtypes [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * How a self exclusion may end.
 */
public class Endtypes implements Serializable {

    private static final long serialVersionUID = 1L;

    public Endtypes() {
    }

    @Override
    public String toString() {
        return "Endtypes [" + "" + "]";
    }
}
