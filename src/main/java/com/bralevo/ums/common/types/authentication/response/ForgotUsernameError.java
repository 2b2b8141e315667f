/*
 * An OGPBaseUmsError subclass for a failed forgotten user name request; its toString does not call
 * the base class and prints only the class name.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error answer to a forgotten user name request.
 */
public class ForgotUsernameError extends OGPBaseUmsError {

    private static final long serialVersionUID = 1L;

    public ForgotUsernameError() {
    }

    @Override
    public String toString() {
        return "ForgotUsernameError [" + "" + "]";
    }
}
