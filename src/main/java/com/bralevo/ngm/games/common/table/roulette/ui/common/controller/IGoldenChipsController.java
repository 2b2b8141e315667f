package com.bralevo.ngm.games.common.table.roulette.ui.common.controller;

import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;

/**
 * The golden chips (free bonus chips) button and panel.
 */
public interface IGoldenChipsController extends IController {

    /** Re-reads the golden chips button size into the chips panel's layout. */
    void updateButtonSize();

    /** Refreshes the golden chips the player may use now. */
    void updateAvailableGc();

    /** A chip was placed on the table: a golden one is used up. */
    void onChipPlaced(ChipData chipData);

    /** No golden chip fits the bet; yesAction continues with regular chips. */
    void showNoSuitableGcPopup(Runnable yesAction);

    /** Only one golden chip may be placed per round; yesAction continues. */
    void showOnlyOneGcPopup(Runnable yesAction);
}
