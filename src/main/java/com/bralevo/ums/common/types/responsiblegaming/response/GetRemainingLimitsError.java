/*
 * Error type for remaining-limit lookups whose constructors pass straight through to
 * OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class GetRemainingLimitsError extends OGPBaseUmsError {

	/**
	 * Leaves the error code and message to the parent's defaults.
	 */
	public GetRemainingLimitsError() {
        super();
    }
    
    /**
     * Hands the code and message unchanged to OGPBaseUmsError.
     */
    public GetRemainingLimitsError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
