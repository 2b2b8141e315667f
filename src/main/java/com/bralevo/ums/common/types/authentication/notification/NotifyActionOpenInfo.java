/*
 * Carries an opened action's payload as an ActionDataWrapper, together with its action id and
 * window session id. The three-argument constructor fills those fields, while galaxyMessageId and
 * replyToAddress stay null until their setters run. Every accessor reads or writes its field
 * directly, with no checks and no copies.
 */
package com.bralevo.ums.common.types.authentication.notification;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.galaxy.INotification;
import com.bralevo.ums.common.types.authentication.notification.pojo.ActionDataWrapper;

public class NotifyActionOpenInfo implements IInfo, INotification {
	
	private static final long serialVersionUID = -7660253943081872532L;
	
	private ActionDataWrapper action;
	private String actionId;
	private String windowSessionId;
	private Long galaxyMessageId;
	
	/**
	 * The array is kept by reference: the setter stores the caller's array and the getter hands
	 * back that same one, so edits on either side change this object.
	 */
	private byte[] replyToAddress;
	
	public NotifyActionOpenInfo() {
	}

	/**
	 * Stores the wrapper itself rather than a copy, so later changes to the wrapper's slots are
	 * visible through getAction.
	 */
	public NotifyActionOpenInfo(ActionDataWrapper action, String actionId, String windowSessionId) {
		this.action = action;
		this.actionId = actionId;
		this.windowSessionId = windowSessionId;
	}

	public ActionDataWrapper getAction() {
		return action;
	}

	public void setAction(ActionDataWrapper action) {
		this.action = action;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getWindowSessionId() {
		return windowSessionId;
	}

	public void setWindowSessionId(String windowSessionId) {
		this.windowSessionId = windowSessionId;
	}

	public void setReplyToAddress(byte[] replyToAddress) {
		this.replyToAddress = replyToAddress;
	}
	
	public byte[] getReplyToAddress() {
		return replyToAddress;
	}

	public Long getGalaxyMessageId() {
		return galaxyMessageId;
	}

	public void setGalaxyMessageId(Long galaxyMessageId) {
		this.galaxyMessageId = galaxyMessageId;
	}

	@Override
	public String toString() {
		return "NotifyActionOpenInfo [action=" + action + ", actionId=" + actionId + ", windowSessionId="
				+ windowSessionId + ", galaxyMessageId=" + galaxyMessageId + ", replyToAddress=" + replyToAddress
				+ "]";
	}
	
}
