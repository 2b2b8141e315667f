/*
 * An IUMSRequest with a boxed all-sessions flag, which may be null, and a logout reason.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Logout request.
 */
public interface ILogoutRequest extends IUMSRequest {

    Boolean getAllSessions();

    String getLogoutReason();
}
