/*
 * An IUMSRequest with the same two values that acceptTermsAndConds takes: a boxed accept flag and
 * the terms version reference.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Accepts the terms and conditions.
 */
public interface ITermsAndCondsRequest extends IUMSRequest {

    Boolean getAccept();

    String getTermVersionReference();
}
