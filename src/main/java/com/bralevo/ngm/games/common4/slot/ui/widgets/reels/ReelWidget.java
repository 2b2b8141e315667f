/*
 * Draws a reel as a column of image rows. refresh fills each visible row with the slice of the
 * symbol that symbolAt picks for it. layoutChildren stacks the rows in bands of equal height.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel of symbols one under the other: one image per visible row.
 */
public class ReelWidget extends AbstractReel {

    protected final List<ImageRegion> rows = new ArrayList<>();

    @Override
    protected void refresh() {
        // Rows are created on the first refresh and reused afterwards; this loop only ever adds to
        // the list.
        while (rows.size() < visibleCount) {
            ImageRegion row = new ImageRegion();
            rows.add(row);
            addChildren(row);
        }
        for (int y = 0; y < visibleCount; y++) {
            Symbol symbol = SlotGame.config().getSymbols().get(symbolAt(y));
            rows.get(y).setSlice(symbol != null ? symbol.getSlice() : null, false);
        }
    }

    @Override
    protected void layoutChildren() {
        // With visibleCount 3 and height 300, the rows sit at y 0, 100 and 200, each 100 high.
        float rowHeight = visibleCount > 0 ? height() / visibleCount : 0f;
        for (int y = 0; y < rows.size(); y++) {
            rows.get(y).resizeRelocate(0f, y * rowHeight, width(), rowHeight);
        }
    }
}
