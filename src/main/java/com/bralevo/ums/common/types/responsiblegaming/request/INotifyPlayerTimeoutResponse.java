package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Despite the Response name, this lives in the request package and only exposes the raw reply
 * address bytes.
 */
public interface INotifyPlayerTimeoutResponse {

	/**
	 * Reply to bytes.
	 *
	 * @return the byte[]
	 */
	byte[] getReplyToAddress();

}
