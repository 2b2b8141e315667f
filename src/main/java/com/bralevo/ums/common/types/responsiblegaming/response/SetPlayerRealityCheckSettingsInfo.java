/*
 * Result type with no data fields; only its toString adds anything beyond IInfo.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The Class SetPlayerRealityCheckSettingsInfo.
 */
public class SetPlayerRealityCheckSettingsInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// super.toString() is Object's version, so the output holds the class name and the hex
		// identity hash.
		return "SetPlayerRealityCheckSettingsInfo [" + "toString()="
				+ super.toString() + "]";
	}

}
