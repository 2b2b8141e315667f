/*
 * Wraps a DynamicBalanceChangeInfo in a response message whose id comes from the casino message
 * enum.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.DynamicBalanceChangeInfo;

/**
 * Tells the client that a balance changed.
 */
public class DynamicBalanceChangeNotification extends DataResponseMessage<DynamicBalanceChangeInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once at class init; both constructors hand it to the base class, so every instance
     * carries the same id.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoDynamicBalanceChangeNotification.getId();

    public DynamicBalanceChangeNotification() {
        super(ID);
    }

    public DynamicBalanceChangeNotification(DynamicBalanceChangeInfo data) {
        super(ID, data);
    }
}
