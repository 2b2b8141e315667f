package com.bralevo.ngm.games.common.table.card.model.engine.balance;

/**
 * Keeps the money of a round: bets taken off the balance, bets given back and the win collected
 * while the round is settled.
 */
public interface IBalanceManager {

    void placeBet(long bet);

    void returnBet(long bet);

    void addToCurrentWin(long win);

    long getCurrentWin();

    /** The round is settled: the current win goes to the balance and the next round starts from none. */
    void creditWin();
}
