package com.bralevo.ngm.games.common.table.card.ui.controller.gameflow;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Leads the round from hand to hand and from player to player.
 */
public interface IGameFlowController extends IDynamicController {

    String TYPE = "game_flow";

    void playHand();

    void playNextHand();

    void switchToNextActivePlayer();
}
