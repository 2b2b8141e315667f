package com.bralevo.ngm.games.common4.slot.ui;

/**
 * Symbols that change their look during a round (for instance turning into wilds); before each
 * round they are prepared to show as they stop.
 */
public interface ISymbolsTransformation {

    void prepareNextRound();
}
