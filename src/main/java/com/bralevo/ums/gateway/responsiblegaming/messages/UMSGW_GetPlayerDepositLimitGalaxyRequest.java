/*
 * Defines a request that asks for a player's deposit limit and holds no data of its own. The
 * constructor gives AbstractUMSRequest the id from MessagesEnum, and in this class that id is its
 * only content.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerDepositLimitGalaxyRequest;

/**
 * The Class UMSGW_GetPlayerDepositLimitGalaxyRequest.
 */
public class UMSGW_GetPlayerDepositLimitGalaxyRequest extends AbstractUMSRequest implements IGetPlayerDepositLimitGalaxyRequest, IUMSRequest{

	private static final long serialVersionUID = 4568762088207478505L;
	
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerDepositLimitGalaxyRequest.getId();

	public UMSGW_GetPlayerDepositLimitGalaxyRequest() {
		super(ID);
	}
	
	@Override
	public String toString() {
		// Returns the same fixed text for every instance, because nothing differs from one
		// instance to another.
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerDepositLimitGalaxyRequest []");
		return builder.toString();
	}
}
