/*
 * Result type with no fields of its own; only its toString adds anything beyond IInfo.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The Class AcceptPlayerDepositLimitsInfo.
 */
public class AcceptPlayerDepositLimitsInfo implements IInfo {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// The class extends Object, so super.toString() yields the class name, "@" and the hex
		// identity hash; the output changes between instances.
		return "AcceptPlayerDepositLimitsInfo [" + "toString()=" + super.toString() + "]";
	}

}
