/*
 * An OGPBaseUmsError subclass for a failed logout; its toString skips the base class and prints
 * only LogoutError [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error answer to a logout request.
 */
public class LogoutError extends OGPBaseUmsError {

    private static final long serialVersionUID = 1L;

    public LogoutError() {
    }

    @Override
    public String toString() {
        return "LogoutError [" + "" + "]";
    }
}
