package com.bralevo.ngm.games.common.table.card.model.config.item.table;

/**
 * The hands a player can have: the main hand and, after a split, the split hand.
 */
public enum HandType {
    MAIN, SPLIT;

    public boolean isMain() {
        return this == MAIN;
    }
}
