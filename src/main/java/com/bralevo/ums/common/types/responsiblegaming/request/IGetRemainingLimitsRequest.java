package com.bralevo.ums.common.types.responsiblegaming.request;

import com.bralevo.ums.common.types.responsiblegaming.response.pojo.LimitDescription;

import java.util.List;

/**
 * Request to read remaining amounts for each limit described in the list.
 */
public interface IGetRemainingLimitsRequest {
	/**
	 * Gets the limit descriptions.
	 *
	 * @return the limit descriptions
	 */
	List<LimitDescription> getLimitDescriptions();
}
