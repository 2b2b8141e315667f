/*
 * Request message with no fields of its own for fetching UMS player data; the constructor only
 * hands the MessagesEnum ID to RequestMessage.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IGetUmsPlayerDataRequest;

public class UMSGW_GetUmsPlayerDataRequest extends RequestMessage implements IGetUmsPlayerDataRequest
{
	private static final long serialVersionUID = 6323102829428161953L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSGetUmsPlayerDataRequest.getId();

	
	public UMSGW_GetUmsPlayerDataRequest()
    {
        super(ID);
    }

	/**
	 * With no own fields, the output is just the base-class text wrapped as
	 * "GetUmsPlayerDataRequest [...]".
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GetUmsPlayerDataRequest [");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

	

}
