/*
 * Wraps an ItalyFunBonusGameListInfo payload, the games the Italian fun bonus can be played in, in
 * a notification tagged with the Italy game list info id. The class adds no state of its own.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.ItalyFunBonusGameListInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Games the Italian fun bonus may be played in.
 */
public class ItlayFunBonusGameListNotification extends DataResponseMessage<ItalyFunBonusGameListInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoItalyGameListInfoNotification.getId();

    public ItlayFunBonusGameListNotification() {
        super(ID);
    }

    public ItlayFunBonusGameListNotification(ItalyFunBonusGameListInfo data) {
        super(ID, data);
    }
}
