/*
 * Declares what the other controllers ask to be shown: messages for each situation, and
 * confirmations that take a yes and a no action to run on the answer.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.notify;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Tells the player things and asks for confirmations.
 */
public interface INotifyController extends IDynamicController {

    String TYPE = "notify";

    void clearMessagePanel();

    void dealingCardsMessage();

    void confirmClearBet(Runnable yesAction, Runnable noAction);

    void confirmHit(int handScore, Runnable yesAction, Runnable noAction);

    void confirmStand(int handPoints, Runnable yesAction, Runnable noAction);

    void confirmNoMixedGcAllowed();

    void confirmNoMultipleGcAllowed();

    void confirmOnlyRealMoney();

    void exceedTableMax();

    void exceedPlaceLimits(boolean show);
}
