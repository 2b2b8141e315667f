package com.bralevo.ngm.games.common.table.card.ui.controller.betpanel;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Shows the total bet and the balance.
 */
public interface IBetPanelController extends IDynamicController {

    String TYPE = "bet_panel";
}
