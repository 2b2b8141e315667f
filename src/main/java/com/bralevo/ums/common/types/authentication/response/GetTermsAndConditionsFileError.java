/*
 * Subclass of OGPBaseUmsError whose only member is an explicit serialVersionUID.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class GetTermsAndConditionsFileError extends OGPBaseUmsError {

	private static final long serialVersionUID = -8824831132718174174L;
}
