/*
 * Declares the two slot game calls, spin and bonus game start, each addressed to one game window
 * by windowId.
 */
package com.bralevo.casino.client.game.proxy.api.slotgames;

import com.bralevo.casino.gateway.game.messages.StartBonusGameRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.core.client.services.proxy.RequestType;

import java.util.List;

/**
 * Calls of the casino game server that slot games make.
 */
public interface ISlotgamesService {

    /**
     * selectedLines lists the chosen lines as Integers. totalBet and coinsPerLine are passed
     * beside it as separate longs.
     */
    @RequestType(SpinRequest.class)
    void spin(String windowId, String spinType, long totalBet, long coinsPerLine, List<Integer> selectedLines);

    @RequestType(StartBonusGameRequest.class)
    void startBonusGame(String windowId);
}
