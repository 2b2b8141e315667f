package com.bralevo.ngm.games.common.table.card.ui.controller.action;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

import java.util.List;

/**
 * Turns the player's actions on the table (bets, deal, hit, stand, double, split, insurance) into
 * engine and round processor calls.
 */
public interface IActionController extends IDynamicController {

    String TYPE = "action";

    void checkInsurance();

    void declineInsurance();

    void clearBets(List<Integer> betIds);
}
