package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Session validation by birth date.
 */
public interface ISessionValidationByBirthdateRequest extends IUMSRequest {

    String getBirthdate();
}
