/*
 * Defines a request for a player's deposit limit that has no fields of its own. Its only job is to
 * hand the MessagesEnum id for this message to the AbstractUMSRequest constructor, so the message
 * is recognised by that id alone.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerDepositLimitGalaxyNewRequest;

/**
 * The Class UMSGW_GetPlayerDepositLimitGalaxyNewRequest.
 */
public class UMSGW_GetPlayerDepositLimitGalaxyNewRequest extends AbstractUMSRequest implements IGetPlayerDepositLimitGalaxyNewRequest, IUMSRequest{

	private static final long serialVersionUID = 1L;
	
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerDepositLimitGalaxyNewRequest.getId();

	public UMSGW_GetPlayerDepositLimitGalaxyNewRequest() {
		super(ID);
	}
	
	@Override
	public String toString() {
		// The label is constant because there is no state of its own to show.
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerDepositLimitGalaxyNewRequest []");
		return builder.toString();
	}
}
