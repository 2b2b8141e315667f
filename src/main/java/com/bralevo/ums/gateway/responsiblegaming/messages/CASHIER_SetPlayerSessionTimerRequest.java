package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSessionTimerRequest;

/**
 * Request message that sets a player's session timer: its duration, the action taken when it runs
 * out, and its activation period.
 */
public class CASHIER_SetPlayerSessionTimerRequest extends RequestMessage implements ISetPlayerSessionTimerRequest {

	/**
	 * This value is shared with the remainder request, so it must not be relied on to tell the
	 * classes apart.
	 */
	private static final long serialVersionUID = 52775637571601539L;

	/** The id. */
	public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerSessionTimerRequest.getId();
	
	/** The session duration. */
	private Integer sessionDuration;
	
	/** The session duration action. */
	private String sessionDurationAction;
	
	/** The session activation period. */
	private String sessionActivationPeriod;

	/**
	 * Instantiates a new sets the player session timer request.
	 */
	public CASHIER_SetPlayerSessionTimerRequest() {
		// The fields stay null until they are set. The duration is a boxed Integer, so null means
		// "not given" rather than zero.
		super(ID);
	}

	/**
	 * Instantiates a new sets the player session timer request.
	 *
	 * @param sessionDuration the session duration
	 * @param sessionDurationAction the session duration action
	 * @param sessionActivationPeriod the session activation period
	 */
	public CASHIER_SetPlayerSessionTimerRequest(Integer sessionDuration, String sessionDurationAction, String sessionActivationPeriod) {
		super(ID);
		this.sessionDuration = sessionDuration;
		this.sessionDurationAction = sessionDurationAction;
		this.sessionActivationPeriod = sessionActivationPeriod;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSessionTimerRequest#getType()
	 */
	@Override
	public String getType() {
		// Fixed type key, independent of the field values.
		return "sessiontimer";
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSessionTimerRequest#getSessionDuration()
	 */
	@Override
	public Integer getSessionDuration() {
		return sessionDuration;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSessionTimerRequest#getSessionDurationAction()
	 */
	@Override
	public String getSessionDurationAction() {
		return sessionDurationAction;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSessionTimerRequest#getSessionActivationPeriod()
	 */
	@Override
	public String getSessionActivationPeriod() {
		return sessionActivationPeriod;
	}

	public void setSessionDuration(Integer sessionDuration) {
		this.sessionDuration = sessionDuration;
	}

	public void setSessionDurationAction(String sessionDurationAction) {
		this.sessionDurationAction = sessionDurationAction;
	}

	public void setSessionActivationPeriod(String sessionActivationPeriod) {
		this.sessionActivationPeriod = sessionActivationPeriod;
	}

	@Override
	public String toString() {
		return "SetPlayerSessionTimerRequest [sessionDuration=" + sessionDuration + ", sessionDurationAction="
				+ sessionDurationAction + ", sessionActivationPeriod=" + sessionActivationPeriod
				+ ", " + super.toString() + "]";
	}
}
