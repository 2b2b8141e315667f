/*
 * Asks for a player's self-exclusion state through a request message with no fields, identified
 * only by the CASHIER get-self-exclusion id that its single constructor hands to RequestMessage.
 * toString wraps the parent's text, so logs show the shared request data.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetSelfExclusionRequest;

public class CASHIER_GetSelfExclusionRequest extends RequestMessage implements IGetSelfExclusionRequest {

	private static final long serialVersionUID = 5980469756540393350L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSGetSelfExclusionRequest.getId();
	
    public CASHIER_GetSelfExclusionRequest() {
        super(ID);
    }

	@Override
	public String toString() {
		return "GetSelfExclusionRequest [" + super.toString() + "]";
	}

}
