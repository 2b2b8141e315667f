/*
 * Carries the identifiers of a closed action in a mutable bean that implements IInfo and
 * INotification. The constructor takes only the action id and the window session id. The message
 * id and the reply address can be filled only through their setters, so they stay null until those
 * setters run.
 */
package com.bralevo.ums.common.types.authentication.notification;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.galaxy.INotification;

public class NotifyActionClosedInfo implements IInfo, INotification {
	
	private static final long serialVersionUID = -3924013546437853757L;
	
	private String actionId;
	private String windowSessionId;
	private Long galaxyMessageId;
	
	/**
	 * The array is kept by reference: the setter stores the caller's array and the getter returns
	 * that same array, so later edits on either side show through this object.
	 */
	private byte[] replyToAddress;
	
	public NotifyActionClosedInfo() {
	}
	
	public NotifyActionClosedInfo(String actionId, String windowSessionId) {
		this.actionId = actionId;
		this.windowSessionId = windowSessionId;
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
		return "NotifyActionClosedNotificationInfo [actionId=" + actionId + ", windowSessionId=" + windowSessionId
				+ ", galaxyMessageId=" + galaxyMessageId + ", replyToAddress=" + replyToAddress + "]";
	}
	
}
