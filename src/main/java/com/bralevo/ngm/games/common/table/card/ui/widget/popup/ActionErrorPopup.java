package com.bralevo.ngm.games.common.table.card.ui.widget.popup;

import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;

/**
 * Tells the player that an action (a bet, a split, ...) could not be done.
 */
public class ActionErrorPopup extends InfoPopup {
}
