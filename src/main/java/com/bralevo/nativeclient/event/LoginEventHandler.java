package com.bralevo.nativeclient.event;

import com.bralevo.system.common.types.api.security.authentication.AuthenticationToken;

/**
 * Receives the player's login with its authentication token.
 */
public interface LoginEventHandler extends Handler {

    void onLogin(AuthenticationToken authToken);
}
