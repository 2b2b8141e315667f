package com.bralevo.ums.client.sso.proxy.api;

import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenRequest;

/**
 * Single sign-on calls of the UMS.
 */
public interface ISSOService {

    /**
     * Asks for a temporary token with which another service of the system logs the player in.
     */
    @RequestType(value = UMSGW_GetTemporaryAuthenticationTokenRequest.class,
            fields = {"systemId", "serviceType", "sessionToken", "casinoName", "userName", "realMode"})
    void PASAPI_GetTemporaryAuthenticationToken(Long systemId, String serviceType, String sessionToken,
                                                String casinoName, String userName, int realMode);
}
