package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.Payout;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Ways wins: a symbol on the leftmost reel wins when it (or a wild) shows on each of the next reels
 * in a row, anywhere on them. It pays the paytable's multiplier for the number of reels times the
 * number of ways (the product of its positions on each reel) times the coin bet. Scatters pay as
 * scatter wins only, not as ways.
 */
public class WayWinCalculator implements IWinCalculator {

    @Override
    public List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet) {
        List<RoundWin> wins = new ArrayList<>();
        int wild = config.getWildSymbolId();
        Set<Integer> symbols = new LinkedHashSet<>();
        for (int y = 0; y < display.getHeight(); y++) {
            symbols.add(config.getPayoutId(display.getSymbol(0, y)));
        }
        for (int symbol : symbols) {
            List<Slot> slots = new ArrayList<>();
            long ways = 1;
            int reels = 0;
            for (int x = 0; x < display.getWidth(); x++) {
                int matches = 0;
                for (int y = 0; y < display.getHeight(); y++) {
                    int onDisplay = config.getPayoutId(display.getSymbol(x, y));
                    if (onDisplay == symbol || onDisplay == wild) {
                        slots.add(new Slot(x, y));
                        matches++;
                    }
                }
                if (matches == 0) {
                    break;
                }
                ways *= matches;
                reels++;
            }
            Payout payout = config.getPayout(symbol, reels);
            if (payout != null && !DisplayWinCalculator.isScatter(config, symbol)) {
                long win = payout.getMultiplier() * ways * bet.getCoinSize() * bet.getCoinsPerLine();
                wins.add(new RoundWin(0, slots, payout, win));
            }
        }
        return wins;
    }
}
