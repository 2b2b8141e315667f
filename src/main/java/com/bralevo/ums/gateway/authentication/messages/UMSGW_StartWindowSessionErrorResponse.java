/*
 * Gateway response message that wraps a StartWindowSessionError payload under the start window
 * session error id from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.StartWindowSessionError;

/**
 * Start window session error response.
 */
public class UMSGW_StartWindowSessionErrorResponse extends DataResponseMessage<StartWindowSessionError> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization. Every instance reports this same id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSStartWindowSessionErrorResponse.getId();

    public UMSGW_StartWindowSessionErrorResponse() {
        super(ID);
    }

    /**
     * Passes both the id and the error payload up to DataResponseMessage.
     */
    public UMSGW_StartWindowSessionErrorResponse(StartWindowSessionError data) {
        super(ID, data);
    }
}
