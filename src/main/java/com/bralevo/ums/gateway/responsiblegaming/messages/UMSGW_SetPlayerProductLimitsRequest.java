/*
 * Carries a list of PlayerRgProductLimitChangePojo entries together with a type string on an
 * AbstractUMSRequest identified by its MessagesEnum id. Both fields start null and are filled only
 * through setters, since there is no constructor that takes values. Unlike the CASHIER requests,
 * whose type is fixed, getType here returns whatever the caller set.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerProductLimitsRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.PlayerRgProductLimitChangePojo;

import java.util.List;

public class UMSGW_SetPlayerProductLimitsRequest extends AbstractUMSRequest implements ISetPlayerProductLimitsRequest, IUMSRequest {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerProductLimitsRequest.getId();

	/**
	 * Stored by reference, so the caller's list and this field are the same object.
	 */
	private List<PlayerRgProductLimitChangePojo> limits;
	private String type;

	public UMSGW_SetPlayerProductLimitsRequest() {
		super(ID);
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerProductLimitsRequest#getType()
	 */
	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerProductLimitsRequest#getLimits()
	 */
	@Override
	public List<PlayerRgProductLimitChangePojo> getLimits() {
		return limits;
	}

	public void setLimits(List<PlayerRgProductLimitChangePojo> limits) {
		this.limits = limits;
	}

	@Override
	public String toString() {
		// Prints type and then limits, without the base request's toString.
		return "SetPlayerProductLimitsRequest [type=" + type + ", " + "limits=" + limits + "]";
	}
}
