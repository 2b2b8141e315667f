package com.bralevo.ngm.games.common.table.card.ui.controller.insurance;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Offers insurance when the dealer shows an ace, for each hand or for all at once.
 */
public interface IInsuranceController extends IDynamicController {

    String TYPE = "insurance";

    void notifyInsuranceAvailable();

    void applyForAll();

    void declineForAll(Runnable endAction);

    boolean isAcceptedForAll();

    boolean isInsuranceAppliedForAllHands();
}
