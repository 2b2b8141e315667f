package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Request to read timeouts; count is a boxed Integer and may be null.
 */
public interface IGetPlayerTimeoutRequest {
	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	Integer getCount();

}
