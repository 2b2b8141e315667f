/*
 * Declares the two calls that open and close the client session on the casino server. Each method
 * carries a RequestType annotation naming the request message class it corresponds to.
 */
package com.bralevo.casino.client.authentication.proxy.api;

import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.gateway.security.authentication.messages.LoginWithTokenRequest;
import com.bralevo.system.gateway.security.authentication.messages.LogoutRequest;

/**
 * Login to the casino server with the session token the UMS gave, and logout.
 */
public interface IAuthenticationService {

    /**
     * Takes fourteen parameters in a fixed order. Twelve of them are plain Strings; only gameMode
     * and relogin differ. The compiler cannot catch two swapped string arguments, so callers must
     * keep the order exact.
     */
    @RequestType(LoginWithTokenRequest.class)
    void loginWithToken(String userName, String sessionToken, String casinoName, GameMode gameMode, String clientVersion,
                        String languageCode, String deviceId, String clientPlatform, String clientType,
                        String multiDialogSupport, String deliveryPlatform, String deviceFamily, String osName,
                        boolean relogin);

    /**
     * logoutType is a bare int, and no range is checked at this level.
     */
    @RequestType(LogoutRequest.class)
    void logout(int logoutType);
}
