/*
 * Declares no fields of its own, so every instance is alike and toString always gives
 * "SetSessionLimitsInfo []".
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to setting session limits.
 */
public class SetSessionLimitsInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public SetSessionLimitsInfo() {
    }

    @Override
    public String toString() {
        return "SetSessionLimitsInfo [" + "" + "]";
    }
}
