/*
 * Wraps a JackpotUpdateInfo payload of jackpot amounts by game in a notification tagged with the
 * jackpot updates id. JackpotUpdatesSubscribeRequest is the request whose id name matches.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.JackpotUpdateInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Jackpot amounts by game.
 */
public class JackpotUpdatesNotification extends DataResponseMessage<JackpotUpdateInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoJackpotUpdatesNotification.getId();

    public JackpotUpdatesNotification() {
        super(ID);
    }

    public JackpotUpdatesNotification(JackpotUpdateInfo data) {
        super(ID, data);
    }
}
