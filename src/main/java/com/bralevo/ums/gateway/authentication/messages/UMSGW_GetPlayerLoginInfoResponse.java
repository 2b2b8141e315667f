/*
 * Gateway response message that wraps a GetPlayerLoginInfoInfo payload under the player login info
 * response id from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.GetPlayerLoginInfoInfo;

/**
 * Player login info response.
 */
public class UMSGW_GetPlayerLoginInfoResponse extends DataResponseMessage<GetPlayerLoginInfoInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once when the class initializes and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerLoginInfoResponse.getId();

    public UMSGW_GetPlayerLoginInfoResponse() {
        super(ID);
    }

    /**
     * Sends both the fixed id and the payload to the DataResponseMessage constructor.
     */
    public UMSGW_GetPlayerLoginInfoResponse(GetPlayerLoginInfoInfo data) {
        super(ID, data);
    }
}
