package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.Payout;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Scatter wins: the symbols of the features (scatters) pay wherever they show on the display, as
 * the paytable says for their count, times the total bet.
 */
public class DisplayWinCalculator implements IWinCalculator {

    @Override
    public List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet) {
        List<RoundWin> wins = new ArrayList<>();
        for (int symbol : getScatterSymbols(config)) {
            List<Slot> slots = DisplayFeatureCalculator.find(config, display, symbol);
            Payout payout = config.getPayout(symbol, slots.size());
            if (payout != null) {
                wins.add(new RoundWin(0, slots, payout, payout.getMultiplier() * bet.getTotalBet()));
            }
        }
        return wins;
    }

    protected Set<Integer> getScatterSymbols(SlotGameConfiguration config) {
        Set<Integer> symbols = new LinkedHashSet<>();
        for (Feature feature : config.getFeatures().values()) {
            if (feature.getSymbol() != null) {
                symbols.add(feature.getSymbol());
            }
        }
        return symbols;
    }

    /** Whether a payout id is a scatter: scatters pay here only, not on lines or ways. */
    static boolean isScatter(SlotGameConfiguration config, int symbol) {
        for (Feature feature : config.getFeatures().values()) {
            if (Integer.valueOf(symbol).equals(feature.getSymbol())) {
                return true;
            }
        }
        return false;
    }
}
