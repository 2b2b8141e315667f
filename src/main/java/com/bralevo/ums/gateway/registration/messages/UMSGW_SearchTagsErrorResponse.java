/*
 * Response message that wraps a SearchTagsError payload under the MessagesEnum ID for tag search
 * errors. One constructor takes the payload; the other passes only the ID to DataResponseMessage.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.response.SearchTagsError;

public class UMSGW_SearchTagsErrorResponse extends
		DataResponseMessage<SearchTagsError>
{
	private static final long serialVersionUID = 1L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSSearchTagsErrorResponse
			.getId();

	public UMSGW_SearchTagsErrorResponse(SearchTagsError data)
	{
		super(ID, data);
	}

	public UMSGW_SearchTagsErrorResponse()
	{
		super(ID);
	}
}
