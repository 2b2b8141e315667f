/*
 * Serializable type for the bingo self exclusion settings. It has no instance fields, and toString
 * always returns Bingo [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion settings of bingo.
 */
public class Bingo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Bingo() {
    }

    @Override
    public String toString() {
        return "Bingo [" + "" + "]";
    }
}
