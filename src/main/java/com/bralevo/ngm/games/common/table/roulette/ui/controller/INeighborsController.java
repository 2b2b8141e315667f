package com.bralevo.ngm.games.common.table.roulette.ui.controller;

/**
 * The neighbours bets: a count of neighbours chosen by toggle buttons, bets placed on the racetrack.
 */
public interface INeighborsController extends IController {

    void disableNeighborsButtons(boolean disable);
}
