package com.bralevo.ngm.games.common.table.card.model.engine.betprocessor;

import com.bralevo.ngm.games.common.table.card.model.player.Player;

/**
 * Checks a player's main bets: the main hand's and, after a split, the split hand's.
 */
public class MainBetProcessor {

    public boolean hasBet(Player player) {
        return player.getMainHand().getBetPlace().hasBet();
    }

    public boolean isExceedLimit(Player player) {
        return player.getMainHand().getBetPlace().isExceedLimit() || player.getSplitHand().getBetPlace().isExceedLimit();
    }
}
