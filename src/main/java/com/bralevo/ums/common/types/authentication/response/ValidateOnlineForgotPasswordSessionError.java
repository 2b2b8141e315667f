package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error class for online 'I forgot my password' validation requests.
 */
public class ValidateOnlineForgotPasswordSessionError extends OGPBaseUmsError {

}
