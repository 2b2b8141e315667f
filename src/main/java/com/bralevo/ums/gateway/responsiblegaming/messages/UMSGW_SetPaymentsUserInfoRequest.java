/*
 * Carries a single Boolean flag, disableWdRequestCancellation, on an AbstractUMSRequest whose id
 * comes from MessagesEnum. Because the flag is a boxed Boolean it has three states: true, false,
 * or null when the setter was never called.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPaymentsUserInfoRequest;

public class UMSGW_SetPaymentsUserInfoRequest extends AbstractUMSRequest implements ISetPaymentsUserInfoRequest, IUMSRequest {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPaymentsUserInfoRequest.getId();

	private Boolean disableWdRequestCancellation;

	public UMSGW_SetPaymentsUserInfoRequest() {
		super(ID);
	}

	@Override
	public Boolean getDisableWdRequestCancellation() {
		return disableWdRequestCancellation;
	}

	public void setDisableWdRequestCancellation(Boolean disableWdRequestCancellation) {
		this.disableWdRequestCancellation = disableWdRequestCancellation;
	}

	@Override
	public String toString() {
		// Only the flag is printed; the fields of the base request are left out of this text.
		return "SetPaymentsUserInfoRequest [disableWdRequestCancellation=" + disableWdRequestCancellation + "]";
	}

}
