/*
 * Empty OGPBaseUmsError subclass that only pins its serialization version id.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class CompleteForgotEmailError extends OGPBaseUmsError {
    private static final long serialVersionUID = 1L;
}
