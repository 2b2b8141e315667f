/*
 * Gateway response message that wraps a UMSLoginError payload under the login error response id
 * from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.UMSLoginError;

/**
 * Login error response.
 */
public class UMSGW_UMSLoginErrorResponse extends DataResponseMessage<UMSLoginError> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization and shared by every instance.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginErrorResponse.getId();

    public UMSGW_UMSLoginErrorResponse() {
        super(ID);
    }

    /**
     * Passes the id and the error payload to the DataResponseMessage constructor.
     */
    public UMSGW_UMSLoginErrorResponse(UMSLoginError data) {
        super(ID, data);
    }
}
