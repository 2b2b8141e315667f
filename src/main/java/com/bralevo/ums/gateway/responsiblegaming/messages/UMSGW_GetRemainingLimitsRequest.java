/*
 * Wraps a list of LimitDescription entries in a RequestMessage for the remaining-limits request,
 * using the id looked up from MessagesEnum. The list starts null and the setter stores it by
 * reference, so changes the caller makes to that list afterwards show through
 * getLimitDescriptions.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.IGetRemainingLimitsRequest;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.LimitDescription;

import java.util.List;

/**
 * The Class UMSGW_GetRemainingLimitsRequest.
 */
public class UMSGW_GetRemainingLimitsRequest extends RequestMessage implements IGetRemainingLimitsRequest {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetRemainingLimitsRequest.getId();
	
	private List<LimitDescription> limitDescriptions;
	
	/**
	 * Instantiates a new request message.
	 */
	public UMSGW_GetRemainingLimitsRequest() {
		super(ID);
	}

	@Override
	public List<LimitDescription> getLimitDescriptions() {
		return limitDescriptions;
	}

	public void setLimitDescriptions(List<LimitDescription> limitDescriptions) {
		this.limitDescriptions = limitDescriptions;
	}
	
	@Override
	public String toString() {
		// Only the list is printed; the base message's toString is not added here.
		return "GetRemainingLimitsRequest [limitDescriptions=" + limitDescriptions + "]";
	}

}
