package com.bralevo.system.common.types.api.security.authentication;

/**
 * Tells user her password needs a change.
 */
public class PasswordChangeRequiredInfo extends ValidationDataInfo {

    /**
     * The fixed text shows no fields, since the class declares none of its own.
     */
    @Override
    public String toString() {
        return "PasswordChangeRequiredInfo []";
    }
}
