/*
 * Serializable type for one product limit change. It has no instance fields, so its text form is
 * always the class name and empty brackets.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

import java.io.Serializable;

/**
 * A change of one product limit.
 */
public class PlayerRgProductLimitChangePojo implements Serializable {

    private static final long serialVersionUID = 1L;

    public PlayerRgProductLimitChangePojo() {
    }

    @Override
    public String toString() {
        return "PlayerRgProductLimitChangePojo [" + "" + "]";
    }
}
