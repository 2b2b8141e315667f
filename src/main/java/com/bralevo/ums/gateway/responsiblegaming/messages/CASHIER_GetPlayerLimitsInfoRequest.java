/*
 * Asks for a player's limits through a request message with no fields of its own. It carries only
 * the CASHIER get-player-limits-info id passed to RequestMessage, and toString wraps the parent's
 * text.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerLimitsInfoRequest;

public class CASHIER_GetPlayerLimitsInfoRequest extends RequestMessage implements IGetPlayerLimitsInfoRequest {

    private static final long serialVersionUID = 52775637571601539L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSGetPlayerLimitsInfoRequest.getId();
    
    /**
     * The id must reach RequestMessage here, since no other constructor exists.
     */
    public CASHIER_GetPlayerLimitsInfoRequest() {
        super(ID);
    }


	@Override
	public String getType() {
		return null;
	}

	@Override
	public String toString() {
		return "GetPlayerLimitsInfoRequest [" + super.toString() + "]";
	}

}
