package com.bralevo.ngm.games.common.table.card.ui.utils;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.RouletteGoldenChip;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for picking the chip shown on top of a bet.
 */
public final class ChipsSorter{

    private ChipsSorter(){}

    /**
     * Golden chips take precedence: the last golden value is shown; otherwise the last coin of
     * the regular bet's split (the smallest, drawn on top of a chip stack). Returns null when the
     * bet splits into no coins.
     */
    public static Chip getTopChip(BetUnit betUnit) {
        Chip chip;
        List<Integer> gcChips = betUnit.getGcValues();
        if(gcChips != null && !gcChips.isEmpty()){
            chip = new RouletteGoldenChip( gcChips.get(gcChips.size() - 1), 0);
        } else {
            // The regular bet is cast to int, so a fractional part is dropped before splitting.
            List<Integer> regularChipsValues = roundUpChips((int) betUnit.getRegularBet());
            if (regularChipsValues.isEmpty()) {
                chip = null;
            } else {
                chip = new Chip(regularChipsValues.get(regularChipsValues.size() - 1));
            }
        }
        return chip;
    }

    // Splits the bet into coin sizes, going from the last configured coin size down
    public static List<Integer> roundUpChips(Integer bet) {
        // Greedy split walking coin sizes from the last to the first, so it assumes ascending
        // order; with sizes 1, 5, 25 a bet of 37 gives 25, 5, 5, 1, 1. Any remainder below the
        // smallest size is dropped, and a bet of zero gives an empty list.
        List<Integer> chipValues = GameContext.config().getCoinSizes();
        List<Integer> resultList = new ArrayList<>();
        int remain = bet;
        for (int i = chipValues.size() - 1; i >= 0; i--) {
            Integer value = chipValues.get(i);
            while (remain >= value) {
                resultList.add(value);
                remain -= value;
            }
        }
        return resultList;
    }



}
