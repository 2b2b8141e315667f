package com.bralevo.ngm.games.common.table.roulette.ui.widget.wheel;

/**
 * The roulette wheel: it spins the ball to the winning number; paused while screens slide.
 */
public interface IWheelWidget {

    /** Spins and stops at the number; endAction runs once the ball rests. */
    void spin(int winningNumber, Runnable endAction);

    void setPaused(boolean paused);

    boolean isPaused();
}
