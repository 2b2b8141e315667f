/*
 * Serializable type for the poker self exclusion settings. It has no instance fields, and toString
 * always returns Poker [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion settings of poker.
 */
public class Poker implements Serializable {

    private static final long serialVersionUID = 1L;

    public Poker() {
    }

    @Override
    public String toString() {
        return "Poker [" + "" + "]";
    }
}
