/*
 * Error reply to a temporary authentication token request, carrying
 * GetTemporaryAuthenticationTokenError. It has the same shape as the success response but uses its
 * own MessagesEnum id.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.sso.response.GetTemporaryAuthenticationTokenError;

/**
 * Temporary token error response.
 */
public class UMSGW_GetTemporaryAuthenticationTokenErrorResponse extends DataResponseMessage<GetTemporaryAuthenticationTokenError> {

    private static final long serialVersionUID = 1L;

    /**
     * Apart from the data type, this id is what sets this message apart from the success response.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenError.getId();

    public UMSGW_GetTemporaryAuthenticationTokenErrorResponse() {
        super(ID);
    }

    public UMSGW_GetTemporaryAuthenticationTokenErrorResponse(GetTemporaryAuthenticationTokenError data) {
        super(ID, data);
    }
}
