/*
 * Holds a reply-to address as raw bytes on a message built on RequestMessage, using the
 * MessagesEnum id UMSGW_UMSSetPlayerTimeoutResponse. The same array reference is stored and
 * returned, so callers share it. The no-argument constructor leaves it null.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.INotifyPlayerTimeoutResponse;

public class UMSGW_NotifyPlayerTimeoutResponse extends RequestMessage implements INotifyPlayerTimeoutResponse {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerTimeoutResponse.getId();

	private byte[] replyToAddress;
	
 	public UMSGW_NotifyPlayerTimeoutResponse() {
		super(ID);
	}
 	
	public UMSGW_NotifyPlayerTimeoutResponse(byte[] replyToAddress) {
		super(ID);
		this.replyToAddress = replyToAddress;
	}

	@Override
	public byte[] getReplyToAddress() {
		return replyToAddress;
	}

	public void setReplyToAddress(byte[] replyToAddress) {
		this.replyToAddress = replyToAddress;
	}
}
