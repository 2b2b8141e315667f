/*
 * An IUMSRequest whose only added member returns the activation code as a string.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Session validation by activation code.
 */
public interface ISessionValidationByActivationCodeRequest extends IUMSRequest {

    String getActivationCode();
}
