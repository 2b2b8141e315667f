package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

/**
 * Roulette bet types, named as the configuration and the paytable name them (upper-cased).
 */
public enum BetType {
    STRAIGHT, SPLIT, STREET, CORNER, TRIO, BASKET, LINE, COLUMN, DOZEN, RED, BLACK, EVEN, ODD, LOW, HIGH
}
