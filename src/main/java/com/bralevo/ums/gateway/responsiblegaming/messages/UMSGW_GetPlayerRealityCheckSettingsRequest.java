/*
 * Defines a request for a player's reality check settings that carries no data and is known only
 * by the MessagesEnum id handed to AbstractUMSRequest. It declares no toString of its own, so its
 * string form comes from the base class.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerRealityCheckSettingsRequest;

/**
 * The Class UMSGW_GetPlayerRealityCheckSettingsRequest.
 */
public class UMSGW_GetPlayerRealityCheckSettingsRequest extends AbstractUMSRequest implements IGetPlayerRealityCheckSettingsRequest {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerRealityCheckSettingsRequest.getId();
	
	public UMSGW_GetPlayerRealityCheckSettingsRequest() {
		super(ID);
	}
	
}
