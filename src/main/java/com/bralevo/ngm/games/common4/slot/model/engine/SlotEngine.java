package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.SpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.math.IWinCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot's maths: the bet, the display the reels stop on, and the wins of a spin. The server
 * decides where the reels stop; the engine stops the display there and works out the wins.
 */
public class SlotEngine {

    protected final SlotGameConfiguration config;
    protected final Bet bet;
    protected final Display display;
    protected final IWinCalculator calculator;
    protected Bet savedBet;

    public SlotEngine(SlotGameConfiguration config, Bet bet, Display display, IWinCalculator calculator) {
        this.config = config;
        this.bet = bet;
        this.display = display;
        this.calculator = calculator;
    }

    public Bet getBet() {
        return bet;
    }

    /** Plays with the values of another bet; the bet object itself (and its listeners) stays. */
    public void setBet(Bet newBet) {
        bet.setBet(newBet.getCoinSize(), newBet.getCoinsPerLine(), newBet.getLines(), newBet.getTotalBetMultiplier());
    }

    public void saveBet() {
        savedBet = (Bet) bet.clone();
    }

    /** Goes back to the bet saved last; nothing happens when none was saved. */
    public void restoreBet() {
        if (savedBet != null) {
            setBet(savedBet);
            savedBet = null;
        }
    }

    public Display getDisplay() {
        return display;
    }

    /**
     * How big a win is for the bet: 0 for no win, else 1 plus the number of the configured win
     * ranges (multiples of the total bet) it reaches. With ranges ["5", "15"] and a bet of 100,
     * 300 is range 1, 600 range 2 and 2000 range 3.
     */
    public int getWinRange(long win) {
        if (win <= 0) {
            return 0;
        }
        int range = 1;
        long totalBet = bet.getTotalBet();
        for (String winRange : config.getWinRanges()) {
            if (win >= Float.parseFloat(winRange) * totalBet) {
                range++;
            }
        }
        return range;
    }

    /**
     * Stops the display at the reel stops the server sent and works out the wins, multiplied by
     * the win multiplier of the feature played.
     */
    public ISpinResult spin(List<Integer> reelStops, float winMultiplier) {
        display.update(reelStops);
        List<RoundWin> wins = calculator.calculate(config, display, bet);
        List<RoundWin> result = new ArrayList<>(wins.size());
        long totalWin = 0L;
        for (RoundWin win : wins) {
            long amount = (long) (win.getWin() * winMultiplier);
            result.add(amount == win.getWin() ? win : new RoundWin(win.getLineNumber(), win.getWinningSlots(), win.getPayout(), amount));
            totalWin += amount;
        }
        return new SpinResult(this, totalWin, result);
    }

    /** Back to the configured bet. */
    public void reset() {
        savedBet = null;
        bet.setBet(config.getCoinSize(), config.getCoinsPerLine(), getConfiguredLines(), config.getTotalBetMultiplier());
    }

    protected int getConfiguredLines() {
        return config.getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES && config.isFixedLines()
                ? config.getPaylines().size() : config.getSelectedLines();
    }
}
