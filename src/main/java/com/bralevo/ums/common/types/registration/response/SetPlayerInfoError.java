/*
 * Error type extending OGPBaseUmsError that also carries a list of ActionDataWrapper entries next
 * to the inherited code, message, description and user errors. The list is null until setActions
 * runs, and toString prints it first, followed by each inherited value read through its getter.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;
import com.bralevo.ums.common.types.authentication.notification.pojo.ActionDataWrapper;

import java.util.List;

/**
 * SetPlayerInfo error handling class.
 * 
 */
public class SetPlayerInfoError extends OGPBaseUmsError {

	private List<ActionDataWrapper> actions;

	/**
	 * @return the actions
	 */
	public List<ActionDataWrapper> getActions() {
		return actions;
	}

	/**
	 * @param actions
	 *            the actions to set
	 */
	public void setActions(List<ActionDataWrapper> actions) {
		// Keeps the caller's list reference rather than a copy.
		this.actions = actions;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bralevo.system.common.types.galaxy.OGPBaseUmsError#toString()
	 */
	@Override
	public String toString() {
		return "SetPlayerInfoError [actions=" + actions + ", getErrorCode()=" + getErrorCode() + ", getErrorMessage()="
				+ getErrorMessage() + ", getMessage()=" + getMessage() + ", getErrorDescription()="
				+ getErrorDescription() + ", getUserErrors()=" + getUserErrors() + "]";
	}

}
