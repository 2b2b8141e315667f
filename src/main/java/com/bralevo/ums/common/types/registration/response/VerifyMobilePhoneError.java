/*
 * Empty OGPBaseUmsError subclass apart from its fixed serialization version id.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class VerifyMobilePhoneError extends OGPBaseUmsError {
    private static final long serialVersionUID = 1L;
}
