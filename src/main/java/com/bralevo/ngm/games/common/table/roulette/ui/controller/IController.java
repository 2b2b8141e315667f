package com.bralevo.ngm.games.common.table.roulette.ui.controller;

/**
 * A controller of a table scene: it follows the scene's lifecycle.
 */
public interface IController {

    void onShow();

    void update();

    void onHide();

    void reset();

    void destroy();
}
