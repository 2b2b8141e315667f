/*
 * Serializable type for the casino self exclusion settings, with no instance fields. Its toString
 * always returns Casino [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import java.io.Serializable;

/**
 * Self exclusion settings of the casino.
 */
public class Casino implements Serializable {

    private static final long serialVersionUID = 1L;

    public Casino() {
    }

    @Override
    public String toString() {
        return "Casino [" + "" + "]";
    }
}
