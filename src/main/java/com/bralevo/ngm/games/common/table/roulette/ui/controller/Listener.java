package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.table.roulette.ui.animator.RouletteAnimator;

/**
 * What a roulette controller asks of its scene: the scene animator (which screen is shown, e.g.
 * whether the wheel is full screen).
 */
public interface Listener {

    RouletteAnimator<?> sceneAnimator();
}
