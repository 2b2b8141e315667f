/*
 * Carries a player search: a query timeout, a result cap, a RequestedPlayerData object and a
 * SearchCriteria object. Getters come from ISearchPlayersRequest and each has a matching setter,
 * so the message is built field by field after the no-argument constructor.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.ISearchPlayersRequest;
import com.bralevo.ums.common.types.registration.requests.RequestedPlayerData;
import com.bralevo.ums.common.types.registration.requests.SearchCriteria;

public class UMSGW_SearchPlayersRequest extends RequestMessage implements
		ISearchPlayersRequest
{
	private static final long serialVersionUID = 1L;

	/**
	 * From MessagesEnum, resolved when the class loads and passed to RequestMessage.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSSearchPlayersRequest
			.getId();

	/**
	 * Boxed Integer, so null means the value was never set and stays distinct from 0; the same
	 * holds for maxResults.
	 */
	private Integer queryTimeout;
	private Integer maxResults;
	/**
	 * Held by reference; changes made to this object after it is set are visible through the
	 * getter and toString.
	 */
	private RequestedPlayerData requestedPlayerData;
	private SearchCriteria searchCriteria;

	public UMSGW_SearchPlayersRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.bralevo.ums.common.types.registration.requests.ISearchPlayersRequest
	 * #getQueryTimeout()
	 */
	@Override
	public Integer getQueryTimeout()
	{
		return queryTimeout;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.bralevo.ums.common.types.registration.requests.ISearchPlayersRequest
	 * #getMaxResults()
	 */
	@Override
	public Integer getMaxResults()
	{
		return maxResults;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.bralevo.ums.common.types.registration.requests.ISearchPlayersRequest
	 * #getRequestedPlayerData()
	 */
	@Override
	public RequestedPlayerData getRequestedPlayerData()
	{
		return requestedPlayerData;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.bralevo.ums.common.types.registration.requests.ISearchPlayersRequest
	 * #getSearchCriteria()
	 */
	@Override
	public SearchCriteria getSearchCriteria()
	{
		return searchCriteria;
	}

	/**
	 * Stores the value as given; no range check is made here, so zero or negative values pass
	 * through unchanged.
	 */
	public void setQueryTimeout(Integer queryTimeout)
	{
		this.queryTimeout = queryTimeout;
	}

	public void setMaxResults(Integer maxResults)
	{
		this.maxResults = maxResults;
	}

	public void setRequestedPlayerData(RequestedPlayerData requestedPlayerData)
	{
		this.requestedPlayerData = requestedPlayerData;
	}

	public void setSearchCriteria(SearchCriteria searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	/**
	 * Prints the four fields in order, relying on the toString of RequestedPlayerData and
	 * SearchCriteria for the nested parts, and omits the base-class text.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SearchPlayersRequest [");
		builder.append("queryTimeout=");
		builder.append(queryTimeout);
		builder.append(", ");
		builder.append("maxResults=");
		builder.append(maxResults);
		builder.append(", ");
		builder.append("requestedPlayerData=");
		builder.append(requestedPlayerData);
		builder.append(", ");
		builder.append("searchCriteria=");
		builder.append(searchCriteria);
		builder.append("]");
		return builder.toString();
	}

}
