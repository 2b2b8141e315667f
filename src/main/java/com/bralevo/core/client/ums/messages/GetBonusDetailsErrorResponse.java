/*
 * Error reply to a bonus details request: it wraps an OGPBaseUmsError payload under a fixed
 * message id, so the receiver can decode it into this class.
 */
package com.bralevo.core.client.ums.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Error answer to a bonus details request.
 */
public class GetBonusDetailsErrorResponse extends DataResponseMessage<OGPBaseUmsError> {

    private static final long serialVersionUID = 1L;

    /**
     * Both constructors pass this id up, so every instance carries it whether or not a payload is
     * set.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsErrorResponse.getId();

    public GetBonusDetailsErrorResponse() {
        super(ID);
    }

    public GetBonusDetailsErrorResponse(OGPBaseUmsError data) {
        super(ID, data);
    }
}
