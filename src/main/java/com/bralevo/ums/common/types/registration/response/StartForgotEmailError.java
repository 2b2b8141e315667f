/*
 * Empty OGPBaseUmsError subclass that only fixes its serialization version id.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class StartForgotEmailError extends OGPBaseUmsError {
    private static final long serialVersionUID = 1L;
}
