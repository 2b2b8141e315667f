/*
 * Wraps a list of GoldenChipRequestData, so a whole set of golden chips can be passed as one
 * argument. IRouletteService.rouletteAddCoin and IBlackJackService.blackJackBet take it this way.
 */
package com.bralevo.casino.common.types.game.requests.tablegames;

import com.bralevo.core.common.types.api.IData;
import java.util.List;

/**
 * The golden chips placed in a bet.
 */
public class GoldenChipsRequestData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference. It stays null with the no-argument constructor until setGoldenChips is
     * called.
     */
    private List<GoldenChipRequestData> goldenChips;

    public GoldenChipsRequestData() {
    }

    public GoldenChipsRequestData(List<GoldenChipRequestData> goldenChips) {
        this.goldenChips = goldenChips;
    }

    public List<GoldenChipRequestData> getGoldenChips() {
        return goldenChips;
    }

    public void setGoldenChips(List<GoldenChipRequestData> goldenChips) {
        this.goldenChips = goldenChips;
    }

    @Override
    public String toString() {
        return "GoldenChipsRequestData [goldenChips=" + goldenChips + "]";
    }
}
