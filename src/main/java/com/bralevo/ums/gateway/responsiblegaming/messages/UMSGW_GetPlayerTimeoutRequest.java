/*
 * Carries an optional count on a request for a player's timeout, built on RequestMessage with the
 * MessagesEnum id for this request. The no-argument constructor leaves count null, so a caller
 * that wants a value must call setCount before the message is used.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerTimeoutRequest;

/**
 * The Class UMSGW_GetPlayerTimeoutRequest.
 */
public class UMSGW_GetPlayerTimeoutRequest extends RequestMessage implements IGetPlayerTimeoutRequest {

	private static final long serialVersionUID = 4568762038207478503L;
	
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerTimeoutRequest.getId();

	private Integer count;
	
	public UMSGW_GetPlayerTimeoutRequest() {
		super(ID);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetPlayerTimeoutRequest ");
		// Count is printed even when it is null, and the base message's own toString follows
		// inside the same brackets.
		builder.append("[count=").append(count).append(",");
		builder.append(super.toString());
		builder.append("]");
		
		return builder.toString();
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.IGetPlayerTimeoutRequest#getCount()
	 */
	@Override
	public Integer getCount() {
		return count;
	}

	/**
	 * Sets the count.
	 *
	 * @param count the new count
	 */
	public void setCount(Integer count) {
		this.count = count;
	}
	
}
