/*
 * An IInfo answer to a forgotten user name request with no fields; toString always returns
 * ForgotUsernameInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a forgotten user name request.
 */
public class ForgotUsernameInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ForgotUsernameInfo() {
    }

    @Override
    public String toString() {
        return "ForgotUsernameInfo [" + "" + "]";
    }
}
