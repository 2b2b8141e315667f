package com.bralevo.ums.common.types.authentication.notificationresponse;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Reply to an action open notification.
 */
public interface INotifyActionOpenNotificationResponse extends IUMSRequest {

    byte[] getReplyToAddress();
}
