package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

import java.util.List;

/**
 * A reel showing one symbol, like a TV screen; a TV slot has one such reel per display position.
 */
public class TVReelWidget extends AbstractReel {

    protected final ImageRegion screen = new ImageRegion();

    public TVReelWidget() {
        visibleCount = 1;
        addChildren(screen);
    }

    public List<Integer> getSequence() {
        return sequence;
    }

    @Override
    protected void refresh() {
        Symbol symbol = SlotGame.config().getSymbols().get(symbolAt(0));
        screen.setSlice(symbol != null ? symbol.getSlice() : null, false);
    }

    @Override
    protected void layoutChildren() {
        screen.resizeRelocate(0f, 0f, width(), height());
    }
}
