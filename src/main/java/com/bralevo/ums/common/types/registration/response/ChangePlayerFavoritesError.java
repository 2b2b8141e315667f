/*
 * Subclass of OGPBaseUmsError with a no-argument constructor and a code-plus-message constructor,
 * adding no fields.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * ChangePlayerFavorites error handling class.
 * 
 */
public class ChangePlayerFavoritesError extends OGPBaseUmsError {

	public ChangePlayerFavoritesError() {
	}

	public ChangePlayerFavoritesError(int errorCode, String errorMessage) {
		// Hands both values to the parent constructor unchanged.
		super(errorCode, errorMessage);
	}
}
