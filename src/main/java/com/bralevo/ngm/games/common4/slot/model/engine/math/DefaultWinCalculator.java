/*
 * Combines the other calculators into one spin's result. It adds line or ways wins as the math
 * pattern decides, then scatter wins, then feature triggers, all in that order in one list.
 */
package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual slot maths: line or ways wins as the math pattern says, then scatter wins, then the
 * feature triggers.
 */
public class DefaultWinCalculator implements IWinCalculator {

    protected final IWinCalculator lineWins = new PaylineWinCalculator();
    protected final IWinCalculator wayWins = new WayWinCalculator();
    protected final IWinCalculator scatterWins = new DisplayWinCalculator();
    protected final IWinCalculator featureTriggers = new DisplayFeatureCalculator();

    @Override
    public List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet) {
        List<RoundWin> wins = new ArrayList<>();
        // Only one of the two base calculators runs: WAYS picks the ways calculator, and any other
        // pattern uses the payline one.
        wins.addAll((config.getMathPattern() == SlotGameConfiguration.MathPattern.WAYS ? wayWins : lineWins).calculate(config, display, bet));
        wins.addAll(scatterWins.calculate(config, display, bet));
        // Triggers come last and carry a win of 0, so they add nothing to the spin's total.
        wins.addAll(featureTriggers.calculate(config, display, bet));
        return wins;
    }
}
