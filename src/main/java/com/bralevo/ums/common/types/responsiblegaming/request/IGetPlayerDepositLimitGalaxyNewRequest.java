package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Marker request type with no fields; the player is implied by the calling context.
 */
public interface IGetPlayerDepositLimitGalaxyNewRequest {

	// doesn't have any parameters.
}
