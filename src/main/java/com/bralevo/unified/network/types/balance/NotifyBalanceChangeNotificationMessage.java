/*
 * Response message whose payload is a BalanceChangeNotificationInfo. Its ID is read once from the
 * shared message enum and passed to the superclass by the no-argument constructor, so every
 * instance has the same message type.
 */
package com.bralevo.unified.network.types.balance;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Sent by the wallet when the player's balances change.
 */
public class NotifyBalanceChangeNotificationMessage extends DataResponseMessage<BalanceChangeNotificationInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMS_WALLET_NotifyBalanceChangeNotification.getId();

    public NotifyBalanceChangeNotificationMessage() {
        super(ID);
    }
}
