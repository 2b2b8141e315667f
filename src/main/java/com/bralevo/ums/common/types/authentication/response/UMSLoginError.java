/*
 * Extends OGPBaseUmsError with a list of ActionDataWrapper entries. toString prints that list and
 * then the values returned by five inherited getters: error code, error message, message,
 * description and user errors.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;
import com.bralevo.ums.common.types.authentication.notification.pojo.ActionDataWrapper;

import java.util.List;

public class UMSLoginError extends OGPBaseUmsError {

	/**
	 * Null until setActions is called; the list is held by reference, not copied.
	 */
	private List<ActionDataWrapper> actions;

	public List<ActionDataWrapper> getActions() {
		return actions;
	}

	public void setActions(List<ActionDataWrapper> actions) {
		this.actions = actions;
	}

	@Override
	public String toString() {
		return "UMSLoginError [actions=" + actions + ", getErrorCode()=" + getErrorCode() + ", getErrorMessage()=" + getErrorMessage() + ", getMessage()=" + getMessage() + ", getErrorDescription()="
				+ getErrorDescription() + ", getUserErrors()=" + getUserErrors() + "]";
	}

}
