/*
 * Carries the list of PlayerTagEntryData entries to remove from a player, set through setTags and
 * read through IRemovePlayerTagsRequest. The ID comes from MessagesEnum through the base
 * constructor.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IRemovePlayerTagsRequest;
import com.bralevo.ums.common.types.registration.requests.PlayerTagEntryData;

import java.util.List;

public class UMSGW_RemovePlayerTagsRequest extends RequestMessage implements
		IRemovePlayerTagsRequest
{
	private static final long serialVersionUID = 1L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSRemovePlayerTagsRequest
			.getId();

	/**
	 * Null until setTags is called; the caller's list is stored and returned as the same instance.
	 */
	private List<PlayerTagEntryData> tags;

	public UMSGW_RemovePlayerTagsRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.bralevo.ums.common.types.registration.requests.IRemovePlayerTagsRequest
	 * #getTags()
	 */
	@Override
	public List<PlayerTagEntryData> getTags()
	{
		return tags;
	}

	public void setTags(List<PlayerTagEntryData> tags)
	{
		this.tags = tags;
	}

	/**
	 * Prints only the tags list; base-class fields are left out.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("RemovePlayerTagsRequest [");
		builder.append("tags=");
		builder.append(tags);
		builder.append("]");
		return builder.toString();
	}

}
