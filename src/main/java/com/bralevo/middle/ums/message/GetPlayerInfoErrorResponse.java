/*
 * Message that carries a UMS failure to return player info, with a GetPlayerInfoError as its
 * payload; the shared messages enum supplies its id.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.response.GetPlayerInfoError;

/**
 * UMS could not give the player's data.
 */
public class GetPlayerInfoErrorResponse extends DataResponseMessage<GetPlayerInfoError> {
    private static final long serialVersionUID = 1L;

    /**
     * Read once when the class loads; the constructor passes it to the superclass, so every
     * instance carries this same id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoErrorResponse.getId();

    public GetPlayerInfoErrorResponse() {
        super(ID);
    }
}
