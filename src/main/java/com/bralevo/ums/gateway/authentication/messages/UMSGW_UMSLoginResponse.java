/*
 * Gateway response message that carries a LoginResponseInfo payload under the login response id
 * from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.LoginResponseInfo;

/**
 * Login response.
 */
public class UMSGW_UMSLoginResponse extends DataResponseMessage<LoginResponseInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization and shared by every instance.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginResponse.getId();

    public UMSGW_UMSLoginResponse() {
        super(ID);
    }

    /**
     * Hands the fixed id and the payload to DataResponseMessage.
     */
    public UMSGW_UMSLoginResponse(LoginResponseInfo data) {
        super(ID, data);
    }
}
