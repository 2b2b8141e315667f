/*
 * Outcome codes for a bet action, where OK is the only success and the other constants name why a
 * bet was refused.
 */
package com.bralevo.ngm.games.common.table.card.model.bet;

public enum BetActionResult {
    OK,
    INSUFFICIENT_BALANCE,
    TABLE_LIMIT_EXCEEDED,
    PLACE_LIMIT_EXCEEDED,
    NO_SUITABLE_GC,
    NO_GC_MIXED,
    NO_MULTIPLE_GC,
    ONLY_REAL_MONEY,
    ;

    public boolean isOk() {
        return this == OK;
    }

    public boolean isNotOk() {
        return this != OK;
    }

    public boolean isTableLimitExceeded() {
        return this == TABLE_LIMIT_EXCEEDED;
    }

    public boolean isPlaceLimitExceeded() {
        return this == PLACE_LIMIT_EXCEEDED;
    }

    public boolean isNoSuitableGc() {
        return this == NO_SUITABLE_GC;
    }

    public boolean isNoGcMixed() {
        return this == NO_GC_MIXED;
    }

    public boolean isNoMultipleGc() {
        return this == NO_MULTIPLE_GC;
    }

    /**
     * OK defers to the other result, and a failure beats OK. Between two failures the one with the
     * larger ordinal wins, so INSUFFICIENT_BALANCE.and(PLACE_LIMIT_EXCEEDED) and
     * PLACE_LIMIT_EXCEEDED.and(INSUFFICIENT_BALANCE) both give PLACE_LIMIT_EXCEEDED.
     */
    public BetActionResult and(BetActionResult second) {
        if (!isOk()) {
            if (second.isOk()
                    || ordinal() > second.ordinal()) {
                second = this;
            }
        }
        return second;
    }

}
