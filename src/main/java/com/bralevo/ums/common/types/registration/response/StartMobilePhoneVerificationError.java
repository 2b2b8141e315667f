/*
 * Declares nothing but a fixed serialization version id on top of OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class StartMobilePhoneVerificationError extends OGPBaseUmsError {
    private static final long serialVersionUID = 1L;
}
