/*
 * Empty OGPBaseUmsError subclass; every field and method is inherited from the parent.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class CheckUsernameAvailabilityError extends OGPBaseUmsError {
}
