/*
 * Distinct error type whose fields and methods all come from OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class ChangeEmailTokenError extends OGPBaseUmsError {
}
