/*
 * Gateway response message that wraps a ForgotUsernameError payload under the message id of the
 * forgot user name error response.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.ForgotUsernameError;

/**
 * Forgot user name error response.
 */
public class UMSGW_ForgotUsernameErrorResponse extends DataResponseMessage<ForgotUsernameError> {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once from MessagesEnum at class initialization. Every instance sends this same id
     * to DataResponseMessage.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSForgotUsernameErrorResponse.getId();

    public UMSGW_ForgotUsernameErrorResponse() {
        super(ID);
    }

    /**
     * Hands both the id and the error payload to the DataResponseMessage constructor.
     */
    public UMSGW_ForgotUsernameErrorResponse(ForgotUsernameError data) {
        super(ID, data);
    }
}
