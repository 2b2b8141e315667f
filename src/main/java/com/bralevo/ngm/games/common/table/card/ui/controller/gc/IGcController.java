package com.bralevo.ngm.games.common.table.card.ui.controller.gc;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;

/**
 * Shows the player's golden chips and keeps them in step with the bets.
 */
public interface IGcController extends IDynamicController {

    String TYPE = "gc";

    void setChipsVisible(boolean visible);

    void updateAvailableGc();

    void showNoSuitableGcPopup(Runnable yesAction);

    void onChipPlaced(ChipData chipData);
}
