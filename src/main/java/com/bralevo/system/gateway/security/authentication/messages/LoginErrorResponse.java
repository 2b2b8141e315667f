/*
 * Carries a LoginError as the data of a response whose id is the system login-error entry.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.LoginError;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Casino login error response.
 */
public class LoginErrorResponse extends DataResponseMessage<LoginError> {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed at class init; both constructors pass it on, so only the data varies between
     * instances.
     */
    public static final Integer ID = MessagesEnum.SystemLoginErrorResponse.getId();

    public LoginErrorResponse() {
        super(ID);
    }

    public LoginErrorResponse(LoginError data) {
        super(ID, data);
    }
}
