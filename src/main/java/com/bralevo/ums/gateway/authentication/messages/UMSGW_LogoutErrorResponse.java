/*
 * Gateway response message that carries a LogoutError payload under the logout error response id
 * from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.LogoutError;

/**
 * Logout error response.
 */
public class UMSGW_LogoutErrorResponse extends DataResponseMessage<LogoutError> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization and shared by every instance.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutErrorResponse.getId();

    public UMSGW_LogoutErrorResponse() {
        super(ID);
    }

    /**
     * Passes the id and the error payload together to DataResponseMessage.
     */
    public UMSGW_LogoutErrorResponse(LogoutError data) {
        super(ID, data);
    }
}
