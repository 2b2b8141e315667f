/*
 * UMS request contract for a temporary token for another service. System id, service type and
 * session token have setters, so those three can be filled in after the request is built. Real
 * mode, user name and casino name are read-only.
 */
package com.bralevo.ums.common.types.sso.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Asks for a temporary token for another service.
 */
public interface IGetTemporaryAuthenticationTokenRequest extends IUMSRequest {

    int getRealMode();

    String getUserName();

    Long getSystemId();

    void setSystemId(Long networkId);

    String getServiceType();

    void setServiceType(String serviceType);

    String getSessionToken();

    void setSessionToken(String token);

    String getCasinoName();
}
