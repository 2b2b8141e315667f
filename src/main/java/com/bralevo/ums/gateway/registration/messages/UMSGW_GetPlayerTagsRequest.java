/*
 * Request message with no fields of its own for fetching player tags; it only fixes the message
 * ID, taken from MessagesEnum.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IGetPlayerTagsRequest;

public class UMSGW_GetPlayerTagsRequest extends RequestMessage implements
		IGetPlayerTagsRequest
{
	private static final long serialVersionUID = 1L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerTagsRequest
			.getId();

	public UMSGW_GetPlayerTagsRequest()
	{
		super(ID);
	}

	/**
	 * Always yields "GetPlayerTagsRequest []", since it adds no fields and does not call the
	 * base-class toString.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerTagsRequest [");
		builder.append("]");
		return builder.toString();
	}

}
