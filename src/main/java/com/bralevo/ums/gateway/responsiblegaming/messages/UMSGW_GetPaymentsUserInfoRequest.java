/*
 * Defines a request for payments user info that has no fields of its own; it only fixes its
 * message id, taken from MessagesEnum, by passing it to the AbstractUMSRequest constructor.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetPaymentsUserInfoRequest;

public class UMSGW_GetPaymentsUserInfoRequest  extends AbstractUMSRequest implements IGetPaymentsUserInfoRequest, IUMSRequest{

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetPaymentsUserInfoRequest.getId();
	
	public UMSGW_GetPaymentsUserInfoRequest() {
		super(ID);
	}

	@Override
	public String toString() {
		// The text is a fixed label with empty brackets, because the class adds no fields that
		// could be shown.
		StringBuilder builder = new StringBuilder();
		builder.append("GetPaymentsUserInfoRequest []");
		return builder.toString();
	}

}
