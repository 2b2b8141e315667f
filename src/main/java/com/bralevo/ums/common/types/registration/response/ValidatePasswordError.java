/*
 * Error type adding only a serialization version id to OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class ValidatePasswordError extends OGPBaseUmsError {
    private static final long serialVersionUID = 1L;
}
