/*
 * Declares the bet actions the game calls on the engine. Each betting action answers with a
 * BetActionResult telling whether it went through. The clear actions return nothing.
 */
package com.bralevo.ngm.games.common.table.card.model.engine;

import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.engine.balance.IBalanceManager;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;

import java.util.List;

/**
 * The card game's betting engine: the player's bet actions on the engine model, checked against
 * balance and limits.
 */
public interface IBjEngine {

    /**
     * Every action's bets end up in this model, so reading it after a call shows what the call
     * changed.
     */
    EngineModel getModel();

    IBalanceManager getBalanceManager();

    BetActionResult addBet(int betPlaceId, ChipData chip);

    BetActionResult doubleBetPlace(int betPlaceId);

    BetActionResult split(int mainBetPlaceId, int splitBetPlaceId);

    BetActionResult insurance(int playerId, Float insuranceBetMultiplier);

    /**
     * In BjEngine, replaceGc is handed to the bet map copies the rebet and double actions make.
     */
    BetActionResult rebet(boolean replaceGc);

    BetActionResult rebetAndDouble(boolean replaceGc);

    BetActionResult doubleBet(boolean replaceGc);

    void clearBet(int betPlaceId);

    void clearBets(List<Integer> betPlaceIds);
}
