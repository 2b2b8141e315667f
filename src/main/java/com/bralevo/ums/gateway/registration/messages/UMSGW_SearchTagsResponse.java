/*
 * Response message that wraps a SearchTagsInfo payload under its MessagesEnum ID. The one-argument
 * constructor supplies the payload, and the no-argument one passes only the ID.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.response.SearchTagsInfo;

public class UMSGW_SearchTagsResponse extends DataResponseMessage<SearchTagsInfo>
{
	private static final long serialVersionUID = 1L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSSearchTagsResponse.getId();

	public UMSGW_SearchTagsResponse(SearchTagsInfo data)
	{
		super(ID, data);
	}

	public UMSGW_SearchTagsResponse()
	{
		super(ID);
	}
}
