/*
 * Carries a list of favorite names to fetch for a player, set through setRequestedFavorites and
 * read through IGetPlayerFavorites. The message ID comes from MessagesEnum via the base
 * constructor.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IGetPlayerFavorites;

import java.util.List;

public class UMSGW_GetPlayerFavoritesRequest extends RequestMessage implements IGetPlayerFavorites
{

	private static final long serialVersionUID = -7916494240380025540L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerFavoritesRequest.getId();

	/**
	 * Null until set; the getter hands back this same list, not a copy, so callers share it with
	 * the message.
	 */
	private List<String> requestedFavorites;

	public UMSGW_GetPlayerFavoritesRequest()
	{
		super(ID);
	}

	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.IGetPlayerFavorites#getRequestedFavorites() */
	@Override
	public List<String> getRequestedFavorites()
	{
		return requestedFavorites;
	}

	public void setRequestedFavorites(List<String> requestedFavorites)
	{
		this.requestedFavorites = requestedFavorites;
	}

	/**
	 * Uses the list's own toString, for example "[a, b]", then appends the base-class text.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerFavoritesRequest [");
		builder.append("requestedFavorites=");
		builder.append(requestedFavorites);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
