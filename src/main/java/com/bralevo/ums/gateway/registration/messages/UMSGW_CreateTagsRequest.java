/*
 * Carries a casino name and a list of PlayerTagData for a tag-creation request, filled through
 * setters and read through the ICreateTagsRequest getters.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.ICreateTagsRequest;
import com.bralevo.ums.common.types.registration.requests.PlayerTagData;

import java.util.List;

public class UMSGW_CreateTagsRequest extends RequestMessage implements
		ICreateTagsRequest
{

	private static final long serialVersionUID = 1L;

	/**
	 * Looked up from MessagesEnum and passed to RequestMessage by the constructor.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSCreateTagsRequest
			.getId();

	private String casinoName;
	private List<PlayerTagData> tags;

	public UMSGW_CreateTagsRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.ICreateTagsRequest
	 * #getTags()
	 */
	@Override
	public List<PlayerTagData> getTags()
	{
		return tags;

	}

	/**
	 * The tags setter is named setPlayerTags, so it does not pair with getTags by name; the list
	 * is kept by reference.
	 */
	public void setPlayerTags(List<PlayerTagData> tags)
	{
		this.tags = tags;
	}

	@Override
	public String getCasinoName()
	{
		return casinoName;
	}

	public void setCasinoName(String casinoName)
	{
		this.casinoName = casinoName;
	}

	/**
	 * Prints tags then casinoName and, unlike most messages here, leaves out the base-class
	 * toString.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("CreateTagsRequest [");
		builder.append("tags=");
		builder.append(tags);
		builder.append(", ");
		builder.append("casinoName=");
		builder.append(casinoName);
		builder.append("]");
		return builder.toString();
	}

}
