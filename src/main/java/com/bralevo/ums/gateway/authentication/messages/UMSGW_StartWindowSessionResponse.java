/*
 * Gateway response message that carries a StartWindowSessionInfo payload under the start window
 * session response id from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.StartWindowSessionInfo;

/**
 * Start window session response.
 */
public class UMSGW_StartWindowSessionResponse extends DataResponseMessage<StartWindowSessionInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once when the class initializes and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSStartWindowSessionResponse.getId();

    public UMSGW_StartWindowSessionResponse() {
        super(ID);
    }

    /**
     * Sends the fixed id and the payload together to DataResponseMessage.
     */
    public UMSGW_StartWindowSessionResponse(StartWindowSessionInfo data) {
        super(ID, data);
    }
}
