package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.Timeout;

import java.util.List;

/**
 * The Class NotifyPlayerTimeoutRequestInfo.
 */
public class NotifyPlayerTimeoutRequestInfo implements IInfo {

	/**
	 * Timeout notification payload with the types to notify and where to reply.
	 */
	private static final long serialVersionUID = 1L;

	private Timeout timeout;
	private List<String> types;
	/**
	 * Transient, so the reply address is lost when the object is serialized; it only lasts within
	 * one process.
	 */
	private transient byte[] replyToAddress;

	/**
	 * Only the second constructor sets this; the no-argument one leaves it null until the setter
	 * runs.
	 */
	private String windowSessionId;

	/**
	 * Instantiates a new notify player timeout request info.
	 */
	public NotifyPlayerTimeoutRequestInfo() {
		// Do nothing
	}

	/**
	 * Instantiates a new notify player timeout request info.
	 *
	 * @param windowSessionId the window session id
	 */
	public NotifyPlayerTimeoutRequestInfo(String windowSessionId) {
		super();
		this.windowSessionId = windowSessionId;
	}

	/**
	 * Gets the timeout.
	 *
	 * @return the timeout
	 */
	public Timeout getTimeout() {
		return timeout;
	}

	/**
	 * Sets the timeout.
	 *
	 * @param timeout the new timeout
	 */
	public void setTimeout(Timeout timeout) {
		this.timeout = timeout;
	}

	/**
	 * Gets the types.
	 *
	 * @return the types
	 */
	public List<String> getTypes() {
		return types;
	}

	/**
	 * Sets the types.
	 *
	 * @param types the new types
	 */
	public void setTypes(List<String> types) {
		this.types = types;
	}


	/**
	 * Stores the caller's array as given, with no copy.
	 */
	public void setReplyToAddress(final byte[] replyToAddress) {
		this.replyToAddress = replyToAddress;
	}

	public byte[] getReplyToAddress() {
		return replyToAddress;
	}

	/**
	 * Gets the window session id.
	 *
	 * @return the window session id
	 */
	public String getWindowSessionId() {
		return windowSessionId;
	}

	/**
	 * Sets the window session id.
	 *
	 * @param windowSessionId the new window session id
	 */
	public void setWindowSessionId(String windowSessionId) {
		this.windowSessionId = windowSessionId;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out the reply address and window session id.
		String s = "NotifyPlayerTimeoutRequestInfo [";
		s += "types = " + types;
		s += ", timeout = " + timeout;
		s += "]";

		return "" + s;
	}

}
