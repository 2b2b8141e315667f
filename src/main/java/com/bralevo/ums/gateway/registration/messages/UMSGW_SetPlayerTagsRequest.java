/*
 * Carries a list of PlayerTagData to set on a player, stored by setTags and read through
 * ISetPlayerTagsRequest. The ID comes from MessagesEnum through the base constructor.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.ISetPlayerTagsRequest;
import com.bralevo.ums.common.types.registration.requests.PlayerTagData;

import java.util.List;

public class UMSGW_SetPlayerTagsRequest extends RequestMessage implements
		ISetPlayerTagsRequest
{
	private static final long serialVersionUID = 1L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerTagsRequest
			.getId();

	/**
	 * Null until setTags is called; the list passed in is kept and returned as the same instance.
	 */
	private List<PlayerTagData> tags;

	public UMSGW_SetPlayerTagsRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.ISetPlayerTagsRequest
	 * #getTags()
	 */
	@Override
	public List<PlayerTagData> getTags()
	{
		return tags;
	}

	public void setTags(List<PlayerTagData> tags)
	{
		this.tags = tags;
	}

	/**
	 * The label printed is "SetTagsRequest", not the class name, and base-class fields are left
	 * out.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SetTagsRequest [");
		builder.append("tags=");
		builder.append(tags);
		builder.append("]");
		return builder.toString();
	}
}
