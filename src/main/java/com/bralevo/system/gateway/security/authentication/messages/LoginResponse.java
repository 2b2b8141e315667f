/*
 * Wraps the session AuthenticationToken in a response that uses the system login id.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.AuthenticationToken;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Casino login response; it carries the token of the session.
 */
public class LoginResponse extends DataResponseMessage<AuthenticationToken> {

    private static final long serialVersionUID = 1L;

    /**
     * Set once when the class loads and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.SystemLoginResponse.getId();

    public LoginResponse() {
        super(ID);
    }

    public LoginResponse(AuthenticationToken data) {
        super(ID, data);
    }

    /**
     * Returns the data held by the base message, already typed as the token, so callers need no
     * cast.
     */
    public AuthenticationToken getToken() {
        return getData();
    }
}
