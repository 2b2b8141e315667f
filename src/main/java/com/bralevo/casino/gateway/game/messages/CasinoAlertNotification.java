/*
 * Wraps a CasinoAlertInfo payload in a response message tagged with the casino alert notification
 * id. Both constructors pass that same id to the parent.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.CasinoAlertInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * An alert of the casino.
 */
public class CasinoAlertNotification extends DataResponseMessage<CasinoAlertInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from the enum when the class is initialized and shared by every instance.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoAlertNotification.getId();

    public CasinoAlertNotification() {
        super(ID);
    }

    /**
     * Use this constructor when the payload is ready. The no-argument form supplies no data.
     */
    public CasinoAlertNotification(CasinoAlertInfo data) {
        super(ID, data);
    }
}
