/*
 * The contract through which the round is run: configure with a handler and a controller, then
 * deal, take player actions and insurance decisions, queue cheats, and reset.
 */
package com.bralevo.ngm.games.common.table.card.net.roundprocessor;

import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.IRoundController;

public interface IBjRoundProcessor {

    /**
     * The implementation returns the processor itself, so calls can be chained after configure.
     */
    IBjRoundProcessor configure(DelayedHandler roundHandler, IRoundController roundController);

    DelayedHandler getRoundHandler();

    void deal();

    void hit();

    void stand();

    void doubleHand(long regularBetAdded);

    void split(long regularBetAdded);

    void insurance(int actionId, boolean isBlackjack);

    void localInsuranceAccept(int insuranceBet, int playerId);

    void addCheat(String cheat);

    void reset();
}
