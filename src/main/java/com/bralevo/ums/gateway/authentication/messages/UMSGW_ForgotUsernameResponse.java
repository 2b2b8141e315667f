/*
 * Gateway response message that wraps a ForgotUsernameInfo payload under the forgot user name
 * response id from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.ForgotUsernameInfo;

/**
 * Forgot user name response.
 */
public class UMSGW_ForgotUsernameResponse extends DataResponseMessage<ForgotUsernameInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSForgotUsernameResponse.getId();

    public UMSGW_ForgotUsernameResponse() {
        super(ID);
    }

    /**
     * Passes both the fixed id and the payload up to DataResponseMessage.
     */
    public UMSGW_ForgotUsernameResponse(ForgotUsernameInfo data) {
        super(ID, data);
    }
}
