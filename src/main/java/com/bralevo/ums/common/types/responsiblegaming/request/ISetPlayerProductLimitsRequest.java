package com.bralevo.ums.common.types.responsiblegaming.request;

import java.util.List;

/**
 * Request to change product limits of the given type, one change entry per limit.
 */
public interface ISetPlayerProductLimitsRequest {

	/**
	 * Gets the type.
	 *
	 * @return type
	 */
	String getType();

	/**
	 * Gets the limits.
	 *
	 * @return the limits
	 */
	List<PlayerRgProductLimitChangePojo> getLimits();

}
