/*
 * Both checks go through the player's side bet places in their stored order and stop at the first
 * match, so a player with no side bet places gets false from both.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.betprocessor;

import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Player;

/**
 * Checks a player's side bets.
 */
public class SideBetProcessor {

    public boolean hasBet(Player player) {
        for (BjBetPlace betPlace : player.getSideBetPlaces()) {
            if (betPlace.hasBet()) {
                return true;
            }
        }
        return false;
    }

    public boolean isExceedLimit(Player player) {
        for (BjBetPlace betPlace : player.getSideBetPlaces()) {
            if (betPlace.isExceedLimit()) {
                return true;
            }
        }
        return false;
    }
}
