/*
 * OGPBaseUmsError subclass with an empty constructor and one that takes a code and message,
 * keeping no extra state.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * GetPlayerFavorites error handling class.
 * 
 */
public class GetPlayerFavoritesError extends OGPBaseUmsError {

	public GetPlayerFavoritesError() {
	}

	public GetPlayerFavoritesError(int errorCode, String errorMessage) {
		// Both arguments go straight to the parent constructor unchanged.
		super(errorCode, errorMessage);
	}

}
