/*
 * Notification wrapping a WaitClientStateInfo payload under its own casino message id; like the
 * other DataResponseMessage classes here, it only binds a payload type to an id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.WaitClientStateInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Tells the game to wait for its client state.
 */
public class WaitClientStateNotification extends DataResponseMessage<WaitClientStateInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoWaitClientStateNotification.getId();

    /**
     * Id-only constructor; no payload reaches the parent.
     */
    public WaitClientStateNotification() {
        super(ID);
    }

    public WaitClientStateNotification(WaitClientStateInfo data) {
        super(ID, data);
    }
}
