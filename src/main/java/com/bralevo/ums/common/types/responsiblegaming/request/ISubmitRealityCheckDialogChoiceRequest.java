package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Submits the player's reality check dialog choice; the action id ties the choice to one dialog.
 */
public interface ISubmitRealityCheckDialogChoiceRequest {
	/**
	 *
	 * @return the action
	 */
	String getAction();

	/**
	 *
	 * For Reality Check dialog purposes
	 *
	 * @return the actionId
	 */
	String getActionId();

}
