package com.bralevo.ums.common.types.authentication.notificationresponse;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Reply to an action closed notification.
 */
public interface INotifyActionClosedNotificationResponse extends IUMSRequest {

    byte[] getReplyToAddress();
}
