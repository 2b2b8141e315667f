package com.bralevo.ngm.games.common.table.roulette.ui.common.controller;

import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;

/**
 * The action buttons (spin, undo, clear, rebet, double, autoplay...): one set of buttons per game
 * state.
 */
public interface IButtonsController extends IController {

    /** Shows the buttons of the state (see ButtonsController.States). */
    void setState(String state);

    void updateAutoplayButton();

    void setDisabled(boolean disabled);

    void setVisible(boolean visible);
}
