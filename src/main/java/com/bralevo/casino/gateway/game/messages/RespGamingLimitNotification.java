/*
 * Wraps a RespGamingLimitInfo payload from the notification package in a message tagged with the
 * responsible gaming limit notification id. It tells the client that a limit was reached.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.notification.RespGamingLimitInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * A responsible gaming limit was reached.
 */
public class RespGamingLimitNotification extends DataResponseMessage<RespGamingLimitInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRespGamingLimitNotification.getId();

    public RespGamingLimitNotification() {
        super(ID);
    }

    public RespGamingLimitNotification(RespGamingLimitInfo data) {
        super(ID, data);
    }
}
