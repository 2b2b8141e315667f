package com.bralevo.ums.common.types.responsiblegaming.request;

import java.util.List;

/**
 * Request for responsible gaming configuration; the list of integer types selects the sections
 * wanted.
 */
public interface IGetRgConfigurationRequest {

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public List<Integer> getType();
}
