/*
 * Success reply to a temporary authentication token request, carrying
 * GetTemporaryAuthenticationTokenInfo under its own MessagesEnum id. The no-argument constructor
 * builds it without data.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.sso.response.GetTemporaryAuthenticationTokenInfo;

/**
 * Temporary token response.
 */
public class UMSGW_GetTemporaryAuthenticationTokenResponse extends DataResponseMessage<GetTemporaryAuthenticationTokenInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once when the class loads; every instance, whichever constructor built it, reports this
     * id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenResponse.getId();

    public UMSGW_GetTemporaryAuthenticationTokenResponse() {
        super(ID);
    }

    public UMSGW_GetTemporaryAuthenticationTokenResponse(GetTemporaryAuthenticationTokenInfo data) {
        super(ID, data);
    }
}
