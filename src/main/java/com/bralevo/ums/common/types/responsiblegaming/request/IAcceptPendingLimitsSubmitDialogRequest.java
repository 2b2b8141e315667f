package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Request for submitting a choice from the pending-limits dialog, carrying only the chosen action.
 */
public interface IAcceptPendingLimitsSubmitDialogRequest {

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	String getAction();

}
