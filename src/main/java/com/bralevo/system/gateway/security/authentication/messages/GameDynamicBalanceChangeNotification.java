/*
 * Same shape as the client balance notice, but it carries a GameDynamicBalanceChangeInfo under its
 * own enum entry for the game side.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.GameDynamicBalanceChangeInfo;

/**
 * Tells the game that its balance changed.
 */
public class GameDynamicBalanceChangeNotification extends DataResponseMessage<GameDynamicBalanceChangeInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Taken from the casino enum at class init and passed on by both constructors, so the message
     * type never differs between instances.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoGameDynamicBalanceChangeNotification.getId();

    public GameDynamicBalanceChangeNotification() {
        super(ID);
    }

    public GameDynamicBalanceChangeNotification(GameDynamicBalanceChangeInfo data) {
        super(ID, data);
    }
}
