package com.bralevo.ngm.games.common.core.ui.controller;

/**
 * The jackpot of a game: its tickers follow the jackpot values while the notifier runs, and a won
 * jackpot is played as a bonus round.
 */
public interface IJackpotController {

    void startJackpotNotifier();

    void stopJackpotNotifier();

    void showJackpotBonusRound();

    void hideJackpotBonusRound();
}
