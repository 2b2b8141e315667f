package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

/**
 * Whether the bet on a place keeps within the place's limits.
 */
public enum BetState {
    VALID, EXCEED_MIN, EXCEED_MAX;

    public boolean isValid() {
        return this == VALID;
    }

    public boolean isExceedMin() {
        return this == EXCEED_MIN;
    }

    public boolean isExceedMax() {
        return this == EXCEED_MAX;
    }
}
