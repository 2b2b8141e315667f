/*
 * Serializable type for the self exclusion setting that disables bets. It has no instance fields
 * and always prints as Disablebets [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion setting that disables bets.
 */
public class Disablebets implements Serializable {

    private static final long serialVersionUID = 1L;

    public Disablebets() {
    }

    @Override
    public String toString() {
        return "Disablebets [" + "" + "]";
    }
}
