package com.bralevo.ngm.games.common.table.card.ui.controller.bet;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;

import java.util.List;

/**
 * Shows the bets on the bet places: chips moving in and out and the bet labels.
 */
public interface IBetController extends IDynamicController {

    String TYPE = "bet";

    /** Shows the chips of the selected chip put on a bet place. */
    void placeBet(int betId);

    /** Moves the chips of a bet unit onto a bet place, then runs the action. */
    void addChips(int betId, BetUnit betUnit, Runnable endAction);

    /** Puts the previous round's bets back on the given places, then runs the action. */
    void rebet(List<Integer> betIds, Runnable endAction);

    void clearBets(List<Integer> betIds);

    void undoBet(BetUnitsMap betUnitsMap);

    /** Takes the bet unit off one bet place, the chip flying back to the chips panel. */
    void undoBet(int betId, BetUnit betUnit, Chip chip);
}
