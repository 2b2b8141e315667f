package com.bralevo.ngm.games.common.table.roulette.ui.widget.wheel;

/**
 * The roulette wheel, paused while screens slide.
 */
public interface IWheelWidget {

    void setPaused(boolean paused);
}
