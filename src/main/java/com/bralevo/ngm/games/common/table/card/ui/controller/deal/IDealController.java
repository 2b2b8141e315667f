package com.bralevo.ngm.games.common.table.card.ui.controller.deal;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Starts the deal and handles a deal the server refused.
 */
public interface IDealController extends IDynamicController {

    String TYPE = "deal";

    void deal();

    void onDealFailed(Throwable cause);
}
