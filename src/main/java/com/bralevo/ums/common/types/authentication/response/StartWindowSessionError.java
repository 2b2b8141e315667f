/*
 * An OGPBaseUmsError subclass for a failed window session start; its toString skips the base class
 * and prints only the class name.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error answer to starting a window session.
 */
public class StartWindowSessionError extends OGPBaseUmsError {

    private static final long serialVersionUID = 1L;

    public StartWindowSessionError() {
    }

    @Override
    public String toString() {
        return "StartWindowSessionError [" + "" + "]";
    }
}
