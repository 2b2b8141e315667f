/*
 * Result type with no fields beyond a fixed serialVersionUID.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The Class SetPaymentsUserInfo.
 */
public class SetPaymentsUserInfo implements IInfo {

	private static final long serialVersionUID = 1L;
}
