/*
 * Wraps the list of GoldenChipResponseData entries, each one a chip value with its count.
 */
package com.bralevo.casino.common.types.game.response.tablegames;

import com.bralevo.core.common.types.api.IData;
import java.util.List;

/**
 * The golden chips of a bet as the server restores them.
 */
public class GoldenChipsResponseData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference and may be null; the same value can appear in more than one entry, since
     * nothing here merges entries.
     */
    private List<GoldenChipResponseData> goldenChips;

    public GoldenChipsResponseData() {
    }

    public GoldenChipsResponseData(List<GoldenChipResponseData> goldenChips) {
        this.goldenChips = goldenChips;
    }

    public List<GoldenChipResponseData> getGoldenChips() {
        return goldenChips;
    }

    public void setGoldenChips(List<GoldenChipResponseData> goldenChips) {
        this.goldenChips = goldenChips;
    }

    @Override
    public String toString() {
        // Prints each entry through its own toString, for example
        // goldenChips=[GoldenChipResponseData [value=5, count=3]].
        return "GoldenChipsResponseData [goldenChips=" + goldenChips + "]";
    }
}
