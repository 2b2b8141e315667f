/*
 * An IUMSRequest that also exposes the reply-to address as a raw byte array.
 */
package com.bralevo.ums.common.types.authentication.notificationresponse;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Reply to a logout notification.
 */
public interface ILogoutNotificationResponse extends IUMSRequest {

    byte[] getReplyToAddress();
}
