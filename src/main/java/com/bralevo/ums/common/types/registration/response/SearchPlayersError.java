/*
 * OGPBaseUmsError subclass whose only addition is a toString that lists the inherited error code,
 * error message, getMessage text and user errors.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * SearchPlayer error handling class.
 */
public class SearchPlayersError extends OGPBaseUmsError {

    /* (non-Javadoc)
     * @see com.bralevo.system.common.types.galaxy.OGPBaseUmsError#toString()
     */
    @Override
    public String toString() {
        // Every value is read through the inherited getters, so the output follows whatever the
        // parent holds at call time.
        return "SearchPlayersError [getErrorCode()=" + getErrorCode() + ", getErrorMessage()=" + getErrorMessage()
                + ", getMessage()=" + getMessage() + ", getUserErrors()=" + getUserErrors() + "]";
    }
}
