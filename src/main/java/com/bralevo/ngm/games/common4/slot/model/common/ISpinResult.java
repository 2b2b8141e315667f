package com.bralevo.ngm.games.common4.slot.model.common;

import java.util.List;

/**
 * The outcome of a spin: where the reels stopped, what the spin won, how big the win is (0 for no
 * win) and each single win.
 */
public interface ISpinResult {

    List<Integer> getReelStops();

    long getTotalWin();

    int getWinRange();

    List<RoundWin> getRoundWins();
}
