/*
 * Wraps a DragonJackpotStateInfo payload in a notification tagged with the dragon jackpot id. The
 * class has no fields or logic beyond that id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.DragonJackpotStateInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * State of the dragon jackpot.
 */
public class DragonJackpotNotification extends DataResponseMessage<DragonJackpotStateInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once from the enum. Both constructors hand it to the parent, so the message type
     * travels with the payload.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoDragonJackpotNotification.getId();

    public DragonJackpotNotification() {
        super(ID);
    }

    public DragonJackpotNotification(DragonJackpotStateInfo data) {
        super(ID, data);
    }
}
