package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerTimeoutRequest;

import java.util.List;

/**
 * The Class UMSGW_SetPlayerTimeoutRequest.
 */
public class UMSGW_SetPlayerTimeoutRequest extends RequestMessage implements ISetPlayerTimeoutRequest {

	/**
	 * This serialVersionUID is shared with UMSGW_GetPlayerTimeoutRequest.
	 */
	private static final long serialVersionUID = 4568762038207478503L;
	
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerTimeoutRequest.getId();
	
	/**
	 * Every field may be null. The no-arg constructor leaves them unset for later setter calls.
	 */
	private Long timeoutId;
	/**
	 * Kept as a string, so the format is decided by whoever produces or reads it.
	 */
	private String startTime;
	private Long period;
	/**
	 * Stored by reference without a copy. Changes the caller makes to the list show through in
	 * this request.
	 */
	private List<String> emailNotificationType;
	
	
	public UMSGW_SetPlayerTimeoutRequest() {
		super(ID);
	}
	
	public UMSGW_SetPlayerTimeoutRequest(Long timeoutId, String startTime, Long period, List<String> emailNotificationType) {
		super(ID);
		this.timeoutId = timeoutId;
		this.startTime = startTime;
		this.period = period;
		this.emailNotificationType = emailNotificationType;
	}


	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerTimeoutRequest#getStartTime()
	 */
	@Override
	public String getStartTime() {
		return startTime;
	}


	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerTimeoutRequest#getPeriod()
	 */
	@Override
	public Long getPeriod() {
		return period;
	}


	/**
	 * Sets the start time.
	 *
	 * @param startTime the new start time
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	/**
	 * Sets the period.
	 *
	 * @param period the new period
	 */
	public void setPeriod(Long period) {
		this.period = period;
	}


	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerTimeoutRequest#getEmailNotificationType()
	 */
	@Override
	public List<String> getEmailNotificationType() {
		return emailNotificationType;
	}


	/**
	 * Sets the email notification type.
	 *
	 * @param emailNotificationType the new email notification type
	 */
	public void setEmailNotificationType(List<String> emailNotificationType) {
		this.emailNotificationType = emailNotificationType;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerTimeoutRequest#getTimeoutId()
	 */
	@Override
	public Long getTimeoutId() {
		return timeoutId;
	}


	/**
	 * Sets the timeout id.
	 *
	 * @param timeout the new timeout id
	 */
	public void setTimeoutId(Long timeout) {
		// The parameter name differs from the field, but the value is assigned as is.
		this.timeoutId = timeout;
	}

	@Override
	public String toString() {
		// The order of fields in the output does not follow the order in which they are declared.
		return "SetPlayerTimeoutRequest [startTime=" + startTime + ", period=" + period + ", emailNotificationType="
				+ emailNotificationType + ", timeoutId=" + timeoutId + ", " + super.toString() + "]";
	}

	
	
}
