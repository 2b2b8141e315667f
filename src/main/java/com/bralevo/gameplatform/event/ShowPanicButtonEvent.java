package com.bralevo.gameplatform.event;

import com.bralevo.casino.common.types.game.notification.RespGamingShowPanicButtonInfo;

/**
 * Posted (sticky) when the server tells the client to show the panic button.
 */
public class ShowPanicButtonEvent {

    private final RespGamingShowPanicButtonInfo info;

    public ShowPanicButtonEvent(RespGamingShowPanicButtonInfo info) {
        this.info = info;
    }

    public RespGamingShowPanicButtonInfo getInfo() {
        return info;
    }
}
