/*
 * Separate error type with no members of its own beyond OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class CreateEmailTokenError extends OGPBaseUmsError {
}
