/*
 * Gateway response message that carries a GetPlayerLoginInfoError payload under the player login
 * info error id from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.GetPlayerLoginInfoError;

/**
 * Player login info error response.
 */
public class UMSGW_GetPlayerLoginInfoErrorResponse extends DataResponseMessage<GetPlayerLoginInfoError> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once, when the class initializes, and shared by every instance of this message.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerLoginInfoErrorResponse.getId();

    public UMSGW_GetPlayerLoginInfoErrorResponse() {
        super(ID);
    }

    /**
     * Passes the id and the error payload together to DataResponseMessage.
     */
    public UMSGW_GetPlayerLoginInfoErrorResponse(GetPlayerLoginInfoError data) {
        super(ID, data);
    }
}
