/*
 * Has no fields; it only gives a type to the payload that LogoutNotification carries.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Tells why the player was logged out.
 */
public class LogoutInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public LogoutInfo() {
    }

    @Override
    public String toString() {
        // Prints "LogoutInfo []", since there is nothing to list.
        return "LogoutInfo [" + "" + "]";
    }
}
