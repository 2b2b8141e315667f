package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRemainderRequest;

/**
 * Request message that sets which responsible-gaming limit reminders a player receives. The
 * message id comes from MessagesEnum and is fixed for every instance, so both constructors pass
 * the same ID to the superclass.
 */
public class CASHIER_SetPlayerRemainderRequest extends RequestMessage implements ISetPlayerRemainderRequest {

	/**
	 * This value is the same as in the session-timer and single-bet-limit requests, so a
	 * serialVersionUID alone does not tell these three classes apart.
	 */
	private static final long serialVersionUID = 52775637571601539L;

	/** The id. */
	public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerRemainderRequest.getId();
	
	/** The remind game limits on login. */
	private boolean remindGameLimitsOnLogin;
	
	/** The remind game limits during session. */
	private boolean remindGameLimitsDuringSession;
	
	/** The remind game limits during session recur. */
	private boolean remindGameLimitsDuringSessionRecur;

	/**
	 * Instantiates a new sets the player remainder request.
	 */
	public CASHIER_SetPlayerRemainderRequest() {
		// All three reminder flags default to false until the setters are called.
		super(ID);
	}

	/**
	 * Instantiates a new sets the player remainder request.
	 *
	 * @param remindGameLimitsOnLogin the remind game limits on login
	 * @param remindGameLimitsDuringSession the remind game limits during session
	 * @param remindGameLimitsDuringSessionRecur the remind game limits during session recur
	 */
	public CASHIER_SetPlayerRemainderRequest(boolean remindGameLimitsOnLogin, boolean remindGameLimitsDuringSession, boolean remindGameLimitsDuringSessionRecur) {
		super(ID);
		this.remindGameLimitsOnLogin = remindGameLimitsOnLogin;
		this.remindGameLimitsDuringSession = remindGameLimitsDuringSession;
		this.remindGameLimitsDuringSessionRecur = remindGameLimitsDuringSessionRecur;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRemainderRequest#getType()
	 */
	@Override
	public String getType() {
		// Fixed type key for this request. Every instance returns the same literal, whatever its
		// field values.
		return "setreminder";
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRemainderRequest#getRemindGameLimitsOnLogin()
	 */
	@Override
	public boolean getRemindGameLimitsOnLogin() {
		return remindGameLimitsOnLogin;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRemainderRequest#getRemindGameLimitsDuringSession()
	 */
	@Override
	public boolean getRemindGameLimitsDuringSession() {
		return remindGameLimitsDuringSession;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerRemainderRequest#getRemindGameLimitsDuringSessionRecur()
	 */
	@Override
	public boolean getRemindGameLimitsDuringSessionRecur() {
		return remindGameLimitsDuringSessionRecur;
	}

	public void setRemindGameLimitsOnLogin(boolean remindGameLimitsOnLogin) {
		this.remindGameLimitsOnLogin = remindGameLimitsOnLogin;
	}

	public void setRemindGameLimitsDuringSession(boolean remindGameLimitsDuringSession) {
		this.remindGameLimitsDuringSession = remindGameLimitsDuringSession;
	}

	public void setRemindGameLimitsDuringSessionRecur(boolean remindGameLimitsDuringSessionRecur) {
		this.remindGameLimitsDuringSessionRecur = remindGameLimitsDuringSessionRecur;
	}

	@Override
	public String toString() {
		// The printed name drops the CASHIER_ prefix and ends with the superclass fields, which
		// keeps log lines short.
		return "SetPlayerRemainderRequest [remindGameLimitsOnLogin=" + remindGameLimitsOnLogin
				+ ", remindGameLimitsDuringSession=" + remindGameLimitsDuringSession
				+ ", remindGameLimitsDuringSessionRecur=" + remindGameLimitsDuringSessionRecur
				+ ", " + super.toString() + "]";
	}
}
