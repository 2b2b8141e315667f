/*
 * Records one spin's outcome against the engine that produced it. The reel stops are copied from
 * the engine's display when the result is built, and the round wins are kept as the list passed
 * in. The win range is not stored: getWinRange asks the engine each time, using the current total.
 */
package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a spin on the engine's display; the win range follows the total win.
 */
public class SpinResult implements ISpinResult {

    protected final SlotEngine engine;
    protected final List<Integer> reelStops;
    protected final List<RoundWin> roundWins;
    protected long totalWin;

    public SpinResult(SlotEngine engine, long totalWin, List<RoundWin> roundWins) {
        this.engine = engine;
        // A snapshot: later changes to the display's stop list do not reach the stops recorded
        // here.
        this.reelStops = new ArrayList<>(engine.getDisplay().getReelStops());
        this.totalWin = totalWin;
        this.roundWins = roundWins;
    }

    @Override
    public List<Integer> getReelStops() {
        return reelStops;
    }

    @Override
    public long getTotalWin() {
        return totalWin;
    }

    public void setTotalWin(long totalWin) {
        this.totalWin = totalWin;
    }

    @Override
    public int getWinRange() {
        return engine.getWinRange(totalWin);
    }

    @Override
    public List<RoundWin> getRoundWins() {
        return roundWins;
    }

    @Override
    public String toString() {
        return "SpinResult{reelStops=" + reelStops + ", totalWin=" + totalWin + ", roundWins=" + roundWins + '}';
    }
}
