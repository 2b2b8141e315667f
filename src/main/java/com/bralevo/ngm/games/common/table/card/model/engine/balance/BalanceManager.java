package com.bralevo.ngm.games.common.table.card.model.engine.balance;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.uicore.project.Events;

/**
 * The round's money on the game's balance: a bet placed is taken off it, a bet given back returns
 * to it, and the win collected while the round is settled is credited at the round's end.
 */
public class BalanceManager implements IBalanceManager {

    protected long currentWin;

    @Override
    public void placeBet(long bet) {
        changeBalance(-bet);
    }

    @Override
    public void returnBet(long bet) {
        changeBalance(bet);
    }

    @Override
    public void addToCurrentWin(long win) {
        currentWin += win;
    }

    @Override
    public long getCurrentWin() {
        return currentWin;
    }

    @Override
    public void creditWin() {
        changeBalance(currentWin);
        currentWin = 0L;
    }

    protected void changeBalance(long difference) {
        GameContext.user().getBalance().add(difference);
        Events.fire(new UpdateBalanceEvent());
    }
}
