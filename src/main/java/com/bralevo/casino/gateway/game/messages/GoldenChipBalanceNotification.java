/*
 * Wraps a GoldenChipBalanceInfo payload, the player's golden chips, in a notification. Its id
 * comes from the enum's System entries rather than the Casino ones.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GoldenChipBalanceInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * The player's golden chips.
 */
public class GoldenChipBalanceNotification extends DataResponseMessage<GoldenChipBalanceInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.SystemGoldenChipBalanceNotification.getId();

    public GoldenChipBalanceNotification() {
        super(ID);
    }

    /**
     * Passes the payload through unchanged. The id is the same for every instance.
     */
    public GoldenChipBalanceNotification(GoldenChipBalanceInfo data) {
        super(ID, data);
    }
}
