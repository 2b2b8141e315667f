package com.bralevo.ngm.games.common4.core.ui.controller;

import com.bralevo.ngm.uicore.stage.Scene;

/**
 * The jackpot of a game: set up on the game's main scene, its tickers follow the jackpot values
 * while the notifier runs, and a won jackpot is played as a bonus round.
 */
public interface IJackpotController {

    void init(Scene<?> mainScene);

    void startJackpotNotifier();

    void stopJackpotNotifier();

    void showJackpotBonusRound();

    void hideJackpotBonusRound();
}
