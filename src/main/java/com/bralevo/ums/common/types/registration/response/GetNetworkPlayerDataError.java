package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * GetNetworkPlayerData error handling class.
 * 
 */
public class GetNetworkPlayerDataError extends OGPBaseUmsError {

	/**
	 * Default constructor
	 */
	public GetNetworkPlayerDataError() {

	}

	/**
	 * Error code and error message constructor
	 * 
	 * @param errorCode
	 * @param errorMessage
	 */
	public GetNetworkPlayerDataError(int errorCode, String errorMessage) {
		// Code and message are handed straight to the base class without checks.
		super(errorCode, errorMessage);
	}

}
