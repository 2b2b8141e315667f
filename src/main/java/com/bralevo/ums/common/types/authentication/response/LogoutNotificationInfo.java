package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Tells the client that the UMS logged the player out.
 */
public class LogoutNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public LogoutNotificationInfo() {
    }

    @Override
    public String toString() {
        return "LogoutNotificationInfo [" + "" + "]";
    }
}
