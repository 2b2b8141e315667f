package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.Payout;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;

import java.util.ArrayList;
import java.util.List;

/**
 * Payline wins: on each played line, the same symbols in a row from the leftmost reel pay as the
 * paytable says for their count, times the bet per line. Wilds stand in for any symbol; a line
 * starting with wilds pays the better of the wilds alone and the symbol they complete. Scatters
 * pay as scatter wins only, so they do not pay on a line.
 */
public class PaylineWinCalculator implements IWinCalculator {

    @Override
    public List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet) {
        List<RoundWin> wins = new ArrayList<>();
        List<Payline> paylines = config.getPaylines();
        int lines = Math.min(bet.getLines(), paylines.size());
        for (int i = 0; i < lines; i++) {
            RoundWin win = calculateLine(config, display, bet, paylines.get(i), i + 1);
            if (win != null) {
                wins.add(win);
            }
        }
        return wins;
    }

    protected RoundWin calculateLine(SlotGameConfiguration config, Display display, IBet bet, Payline payline, int lineNumber) {
        List<Slot> slots = payline.getSlots();
        int wild = config.getWildSymbolId();
        int[] line = new int[slots.size()];
        for (int i = 0; i < line.length; i++) {
            line[i] = config.getPayoutId(display.getSymbol(slots.get(i).getX(), slots.get(i).getY()));
        }

        int wilds = 0;
        while (wilds < line.length && line[wilds] == wild) {
            wilds++;
        }
        Payout best = wilds > 0 ? config.getPayout(wild, wilds) : null;
        int bestCount = wilds;
        if (wilds < line.length && !DisplayWinCalculator.isScatter(config, line[wilds])) {
            int symbol = line[wilds];
            int count = wilds + 1;
            while (count < line.length && (line[count] == symbol || line[count] == wild)) {
                count++;
            }
            Payout payout = config.getPayout(symbol, count);
            if (payout != null && (best == null || payout.getMultiplier() > best.getMultiplier())) {
                best = payout;
                bestCount = count;
            }
        }
        if (best == null) {
            return null;
        }
        long win = (long) best.getMultiplier() * bet.getBetPerLine() * payline.getMultiplier();
        return new RoundWin(lineNumber, new ArrayList<>(slots.subList(0, bestCount)), best, win);
    }
}
