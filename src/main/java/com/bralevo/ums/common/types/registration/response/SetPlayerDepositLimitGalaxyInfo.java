/*
 * Field-less IInfo result; toString always returns the same constant label, built through a
 * StringBuilder.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class SetPlayerDepositLimitGalaxyInfo implements IInfo {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SetPlayerDepositLimitGalaxyInfo []");
		return builder.toString();
	}
}
