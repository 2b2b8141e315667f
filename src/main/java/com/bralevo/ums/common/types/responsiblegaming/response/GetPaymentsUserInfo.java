/*
 * Wraps a single UserPaymentsInfoData and exposes it through a getter and setter.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.UserPaymentsInfoData;

/**
 * The Class GetPaymentsUserInfo.
 */
public class GetPaymentsUserInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the setter runs; the getter returns the same reference it was given.
	 */
	private UserPaymentsInfoData userPaymentsInfoData;

	public UserPaymentsInfoData getUserPaymentsInfoData() {
		return userPaymentsInfoData;
	}

	public void setUserPaymentsInfoData(
			UserPaymentsInfoData userPaymentsInfoData) {
		this.userPaymentsInfoData = userPaymentsInfoData;
	}


	@Override
	public String toString() {
		// For a fresh instance this prints "GetPaymentsUserInfo [userPaymentsInfoData=null]".
		return "GetPaymentsUserInfo [" + "userPaymentsInfoData=" + userPaymentsInfoData + "]";
	}
}
