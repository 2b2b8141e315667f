/*
 * Carries the options for fetching player information: a request type, a list of integers for the
 * requested player data, network data filters, a contact preferences flag and optional KeyValue
 * custom data. Each field is filled by its own setter and read through IGetPlayerInfoRequest, and
 * all start as null. toString prints every field followed by the base-class text.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.galaxy.KeyValue;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IGetPlayerInfoRequest;

import java.util.List;

public class UMSGW_GetPlayerInfoRequest extends RequestMessage implements
        IGetPlayerInfoRequest
{
    private static final long serialVersionUID = 8326099137930219656L;

    /**
     * Resolved from MessagesEnum once per class load; the constructor passes it to RequestMessage.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoRequest
            .getId();

    private String requestType;
    /**
     * Kept by reference; the getter returns the same list instance that was set.
     */
    private List<Integer> requestedPlayerData;
    private List<String> playerNetworkDataFilters;
    /**
     * Boxed Boolean, so it has three states: null when never set, true and false; callers that
     * unbox it must handle null.
     */
    private Boolean returnContactPreferences;
    private List<KeyValue> customData;

    public UMSGW_GetPlayerInfoRequest()
    {
        super(ID);
    }

    @Override
    public String getRequestType()
    {
        return requestType;
    }

    public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }

    @Override
    public List<Integer> getRequestedPlayerData()
    {
        return requestedPlayerData;
    }

    public void setRequestedPlayerData(List<Integer> requestedPlayerData)
    {
        this.requestedPlayerData = requestedPlayerData;
    }

    @Override
    public List<String> getPlayerNetworkDataFilters()
    {
        return playerNetworkDataFilters;
    }

    public void setPlayerNetworkDataFilters(
            List<String> playerNetworkDataFilters)
    {
        this.playerNetworkDataFilters = playerNetworkDataFilters;
    }

    @Override
    public Boolean getReturnContactPreferences()
    {
        return returnContactPreferences;
    }

    public void setReturnContactPreferences(Boolean returnContactPreferences)
    {
        this.returnContactPreferences = returnContactPreferences;
    }

    @Override
    public List<KeyValue> getCustomData()
    {
        return customData;
    }

    public void setCustomData(List<KeyValue> customData)
    {
        this.customData = customData;
    }

	/**
	 * Fields appear in declaration order, each null one as "null", for example
	 * "returnContactPreferences=null" when the flag was never set.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerInfoRequest [");
		builder.append("requestType=");
		builder.append(requestType);
		builder.append(", ");
		builder.append("requestedPlayerData=");
		builder.append(requestedPlayerData);
		builder.append(", ");
		builder.append("playerNetworkDataFilters=");
		builder.append(playerNetworkDataFilters);
		builder.append(", ");
		builder.append("returnContactPreferences=");
		builder.append(returnContactPreferences);
		builder.append(", ");
		builder.append("customData=");
		builder.append(customData);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
    
    

}
