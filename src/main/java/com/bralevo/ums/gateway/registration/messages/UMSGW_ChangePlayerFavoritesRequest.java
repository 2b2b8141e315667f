/*
 * Carries a request to change a player's favorites: a request type string and a list of game type
 * names. Both are set through setters after construction and read through the
 * IChangePlayerFavorites getters, while the only constructor hands the MessagesEnum ID to
 * RequestMessage.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IChangePlayerFavorites;

import java.util.List;

public class UMSGW_ChangePlayerFavoritesRequest extends RequestMessage implements IChangePlayerFavorites{
	private static final long serialVersionUID = 1384102174651437613L;

	/**
	 * Resolved once from the MessagesEnum entry when the class loads and passed to the base class,
	 * so every instance carries the same ID.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSChangePlayerFavoritesRequest.getId();
    
    private List<String> gameTypes;
    private String requestType;
    
    public UMSGW_ChangePlayerFavoritesRequest()
    {
        super(ID);
    }
    
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.IChangePlayerFavorites#getRequestType() */
	@Override
	public String getRequestType()
	{
		return requestType;
	}

	
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.IChangePlayerFavorites#getGameTypes() */
	@Override
	public List<String> getGameTypes()
	{
		return gameTypes;
	}

	public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }
    
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in
     * getGameTypes and toString.
     */
    public void setGameTypes(List<String> gameTypes)
    {
        this.gameTypes = gameTypes;
    }

	/**
	 * Null fields print as "null", and the base-class text follows the two own fields.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("ChangePlayerFavoritesRequest [");
		builder.append("requestType=");
		builder.append(requestType);
		builder.append(", ");
		builder.append("gameTypes=");
		builder.append(gameTypes);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
    
    
}
