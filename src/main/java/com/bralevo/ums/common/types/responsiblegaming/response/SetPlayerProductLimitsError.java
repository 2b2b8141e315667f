/*
 * Error type that adds only a fixed serialVersionUID to OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class SetPlayerProductLimitsError extends OGPBaseUmsError {
	private static final long serialVersionUID = 1L;
}
