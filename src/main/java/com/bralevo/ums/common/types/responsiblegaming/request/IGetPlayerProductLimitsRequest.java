package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Request to read product limits, filtered by the type string.
 */
public interface IGetPlayerProductLimitsRequest {


	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	String getType();

}
