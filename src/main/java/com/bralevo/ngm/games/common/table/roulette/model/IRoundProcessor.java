package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.ngm.games.common.table.roulette.model.common.DealResult;
import com.bralevo.utils.concurrent.Callback;

/**
 * Plays one roulette round with the bets on the table: charges them, asks the server for the
 * pocket and settles the win.
 */
public interface IRoundProcessor {

    void playRound(Callback<DealResult> callback);
}
