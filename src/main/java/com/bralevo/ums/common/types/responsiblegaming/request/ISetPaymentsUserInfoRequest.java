package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Request to change payment settings; a null Boolean may mean the value is not being set.
 */
public interface ISetPaymentsUserInfoRequest {

	/**
	 * Disables WD requests cancellation
	 *
	 * @return the disableWdRequestCancellation
	 */
	Boolean getDisableWdRequestCancellation();
}
