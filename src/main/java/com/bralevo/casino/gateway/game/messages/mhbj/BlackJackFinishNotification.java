/*
 * Notification wrapping a BlackJackFinishInfo payload under its own casino message id; the deal
 * and input responses carry BlackJackInputResultInfo instead.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.mhbj.response.BlackJackFinishInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * End of a blackjack round: the dealer's cards and what the round won.
 */
public class BlackJackFinishNotification extends DataResponseMessage<BlackJackFinishInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackFinishNotification.getId();

    /**
     * Id-only constructor; no payload is passed on.
     */
    public BlackJackFinishNotification() {
        super(ID);
    }

    public BlackJackFinishNotification(BlackJackFinishInfo data) {
        super(ID, data);
    }
}
