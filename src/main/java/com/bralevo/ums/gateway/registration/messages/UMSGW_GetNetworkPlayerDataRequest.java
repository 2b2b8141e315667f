/*
 * Carries a single network ID for a network player data request; the ID is set through
 * setNetworkId and read through IGetNetworkPlayerData.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IGetNetworkPlayerData;

public class UMSGW_GetNetworkPlayerDataRequest extends RequestMessage implements IGetNetworkPlayerData
{
	private static final long serialVersionUID = -2511283317048745174L;

	/**
	 * Taken from MessagesEnum when the class loads and given to the base class by the constructor.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetNetworkPlayerDataRequest.getId();

	private String networkId;

	public UMSGW_GetNetworkPlayerDataRequest()
	{
		super(ID);
	}

	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.IGetNetworkPlayerData#getNetworkId() */
	@Override
	public String getNetworkId()
	{
		return networkId;
	}

	public void setNetworkId(String networkId)
	{
		this.networkId = networkId;
	}

	/**
	 * Output looks like "GetNetworkPlayerDataRequest [networkId=..., " followed by the base-class
	 * text and "]"; a null ID prints as "null".
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GetNetworkPlayerDataRequest [");
		builder.append("networkId=");
		builder.append(networkId);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
