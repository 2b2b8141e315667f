/*
 * Carries a player's reality check settings, an enabled flag and a time period, on an
 * AbstractUMSRequest with its MessagesEnum id. Both are boxed types filled only through setters,
 * so each stays null when the sender leaves it unset. Readers therefore see null as a value
 * distinct from false or zero.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRealityCheckSettingsRequest;

/**
 * The Class UMSGW_SetPlayerRealityCheckSettingsRequest.
 */
public class UMSGW_SetPlayerRealityCheckSettingsRequest extends AbstractUMSRequest implements ISetPlayerRealityCheckSettingsRequest {

	private static final long serialVersionUID = 1L;
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerRealityCheckSettingsRequest.getId();
	
	/**
	 * Because the field is named isEnabled, its accessors are getIsEnabled and setIsEnabled rather
	 * than the usual isEnabled form.
	 */
	private Boolean isEnabled;
	private Long timePeriod;

	public UMSGW_SetPlayerRealityCheckSettingsRequest() {
		super(ID);
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRealityCheckSettingsRequest#getIsEnabled()
	 */
	@Override
	public Boolean getIsEnabled() {
		return isEnabled;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRealityCheckSettingsRequest#getTimePeriod()
	 */
	@Override
	public Long getTimePeriod() {
		return timePeriod;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setTimePeriod(Long timePeriod) {
		this.timePeriod = timePeriod;
	}

	@Override
	public String toString() {
		return "SetPlayerRealityCheckSettingsRequest [isEnabled=" + isEnabled + ", timePeriod=" + timePeriod + "]";
	}

}
