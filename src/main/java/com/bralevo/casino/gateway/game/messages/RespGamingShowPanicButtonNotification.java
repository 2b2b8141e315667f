/*
 * Wraps a RespGamingShowPanicButtonInfo payload in a DataResponseMessage tagged with its own id
 * from the casino message enum, so receivers can tell it apart from the other response types.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.notification.RespGamingShowPanicButtonInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Tells the client to show the panic button.
 */
public class RespGamingShowPanicButtonNotification extends DataResponseMessage<RespGamingShowPanicButtonInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from the casino message enum when the class is initialised, and passed to the
     * parent by both constructors.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoRespGamingShowPanicButtonNotification.getId();

    public RespGamingShowPanicButtonNotification() {
        super(ID);
    }

    public RespGamingShowPanicButtonNotification(RespGamingShowPanicButtonInfo data) {
        super(ID, data);
    }
}
