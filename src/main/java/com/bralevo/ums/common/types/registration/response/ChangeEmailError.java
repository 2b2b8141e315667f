/*
 * Adds nothing to OGPBaseUmsError; it exists only as a separate error type.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class ChangeEmailError extends OGPBaseUmsError {
}
