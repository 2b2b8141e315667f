/*
 * Serializable type for the sportsbook self exclusion settings, with no instance fields. Its
 * toString always returns Sportsbook [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion settings of the sportsbook.
 */
public class Sportsbook implements Serializable {

    private static final long serialVersionUID = 1L;

    public Sportsbook() {
    }

    @Override
    public String toString() {
        return "Sportsbook [" + "" + "]";
    }
}
