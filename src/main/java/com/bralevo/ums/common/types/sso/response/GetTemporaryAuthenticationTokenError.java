/*
 * Error answer to a temporary token request. It builds on OGPBaseUmsError and adds no fields of
 * its own.
 */
package com.bralevo.ums.common.types.sso.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error answer to a temporary token request.
 */
public class GetTemporaryAuthenticationTokenError extends OGPBaseUmsError {

    private static final long serialVersionUID = 1L;

    public GetTemporaryAuthenticationTokenError() {
    }

    /**
     * Prints only the class name with empty brackets, because super.toString() is never called, so
     * base class values are left out.
     */
    @Override
    public String toString() {
        return "GetTemporaryAuthenticationTokenError [" + "" + "]";
    }
}
