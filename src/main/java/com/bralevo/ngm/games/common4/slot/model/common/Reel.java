package com.bralevo.ngm.games.common4.slot.model.common;

import java.util.List;

/**
 * A reel strip: the symbol ids from top to bottom. The strip is a loop, so positions past its end
 * go on from its start.
 */
public class Reel {

    protected final List<Integer> symbols;

    public Reel(List<Integer> symbols) {
        this.symbols = symbols;
    }

    public int length() {
        return symbols.size();
    }

    /** The symbol at a position of the loop; -1 is the last symbol, length() the first. */
    public int get(int position) {
        int size = symbols.size();
        return symbols.get(((position % size) + size) % size);
    }

    public List<Integer> getSymbols() {
        return symbols;
    }
}
