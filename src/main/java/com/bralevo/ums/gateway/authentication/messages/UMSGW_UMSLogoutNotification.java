/*
 * Gateway message telling the client that the player was logged out. It wraps a
 * LogoutNotificationInfo payload under its MessagesEnum id.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.LogoutNotificationInfo;

/**
 * Tells the client that the player was logged out.
 */
public class UMSGW_UMSLogoutNotification extends DataResponseMessage<LogoutNotificationInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once when the class initializes, so all instances share this id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutNotification.getId();

    public UMSGW_UMSLogoutNotification() {
        super(ID);
    }

    /**
     * Passes both the id and the payload up to the DataResponseMessage constructor.
     */
    public UMSGW_UMSLogoutNotification(LogoutNotificationInfo data) {
        super(ID, data);
    }
}
