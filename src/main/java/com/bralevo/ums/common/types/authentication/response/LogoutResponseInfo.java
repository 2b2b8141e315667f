/*
 * An IInfo type with no fields; toString always returns the constant LogoutResponseInfo [] and
 * carries no data.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Logout answer; it carries nothing.
 */
public class LogoutResponseInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public LogoutResponseInfo() {
    }

    @Override
    public String toString() {
        return "LogoutResponseInfo [" + "" + "]";
    }
}
