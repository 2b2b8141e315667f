package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel whose symbols drop in from above: winning symbols can be taken out, leaving empty
 * positions until the symbols above fall into them.
 */
public class CascadeReel extends AbstractReel {

    /** A symbol standing on the reel. */
    public static class CascadeSymbol extends ImageRegion {

        protected final int symbolId;

        public CascadeSymbol(int symbolId) {
            this.symbolId = symbolId;
            Symbol symbol = SlotGame.config().getSymbols().get(symbolId);
            if (symbol != null) {
                setSlice(symbol.getSlice(), false);
            }
        }

        public int getSymbolId() {
            return symbolId;
        }
    }

    protected final List<CascadeSymbol> symbols = new ArrayList<>();

    /** The symbol at a visible position, null where it was taken out. */
    public CascadeSymbol getSymbol(int position) {
        return position < symbols.size() ? symbols.get(position) : null;
    }

    @Override
    protected void refresh() {
        for (CascadeSymbol symbol : symbols) {
            if (symbol != null) {
                removeChildren(symbol);
            }
        }
        symbols.clear();
        for (int y = 0; y < visibleCount; y++) {
            CascadeSymbol symbol = new CascadeSymbol(symbolAt(y));
            symbols.add(symbol);
            addChildren(symbol);
        }
    }

    @Override
    protected void layoutChildren() {
        float rowHeight = visibleCount > 0 ? height() / visibleCount : 0f;
        for (int y = 0; y < symbols.size(); y++) {
            if (symbols.get(y) != null) {
                symbols.get(y).resizeRelocate(0f, y * rowHeight, width(), rowHeight);
            }
        }
    }
}
