/*
 * Gateway message telling the client that an action was opened in a window session. It wraps a
 * NotifyActionOpenInfo payload under its MessagesEnum id.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notification.NotifyActionOpenInfo;

/**
 * Tells the client that an action was opened in a window session.
 */
public class UMSGW_NotifyActionOpenNotification extends DataResponseMessage<NotifyActionOpenInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read from MessagesEnum once, when the class initializes, and shared by all instances.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSNotifyActionOpenNotification.getId();

    public UMSGW_NotifyActionOpenNotification() {
        super(ID);
    }

    /**
     * Hands the fixed id and the payload to the DataResponseMessage constructor.
     */
    public UMSGW_NotifyActionOpenNotification(NotifyActionOpenInfo data) {
        super(ID, data);
    }
}
