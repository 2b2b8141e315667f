package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

/**
 * <p>
 * Bet action (place, double or undo) result.
 */
public enum  BetActionResult {

    /**
     * Executes successfully, no errors.
     */
    OK,

    /**
     * Insufficient balance.
     */
    INSUFFICIENT_BALANCE,
    /**
     * Table Limit exceeded.
     */
    TABLE_LIMIT_EXCEEDED,
    /**
     * Place Limit exceeded.
     */
    PLACE_LIMIT_EXCEEDED,
    /**
     * No suitable amount of golden chips in balance.
     */
    NO_SUITABLE_GC,
    /**
     * Only one chip can be played on table.
     */
    ONLY_ONE_GC,
    /**
     * Only one chip is added, only regular one allowed.
     */
    ONLY_ONE_GC_USE_RC
    ;

    /**
     * Check if action executed without any error.
     *
     * @return the boolean
     */
    public boolean isOk() {
        return this == OK;
    }
    /**
     * Check if action executed with any error.
     *
     * @return the boolean
     */
    public boolean isNotOk() {
        // Any constant other than OK counts as an error, including the golden chip ones.
        return this != OK;
    }

    /**
     * Check if table bet limit ({@link BetActionResult#TABLE_LIMIT_EXCEEDED}) is exceeded.
     *
     * @return the boolean
     */
    public boolean isTableLimitExceeded() {
        return this == TABLE_LIMIT_EXCEEDED;
    }

    /**
     * Check if place bet limit ({@link BetActionResult#PLACE_LIMIT_EXCEEDED}) is exceeded.
     *
     * @return the boolean
     */
    public boolean isPlaceLimitExceeded() {
        return this == PLACE_LIMIT_EXCEEDED;
    }

    /**
     * Check if no appropriate golden chip ({@link BetActionResult#NO_SUITABLE_GC}) exists.
     *
     * @return the boolean
     */
    public boolean isNoSuitableGc() {
        return this == NO_SUITABLE_GC;
    }

    /**
     * Calculate final place result basing on multiple bet results.
     *
     * @param other another bet result.
     * @return <code>other</code> if current bet result is {@link BetActionResult#isOk() ok},
     *      else current bet result if <code>other</code> is {@link BetActionResult#isOk() ok},
     *      else bet result with least index.
     */
    public BetActionResult and(BetActionResult other){
        // OK is the identity of this combination: OK.and(x) is x for any x, so results can be
        // folded starting from OK.
        if (isOk()) return other;
        if (other.isOk()) return this;
        // Both results are errors here, so the one declared first wins; reordering the constants
        // changes which error is reported, e.g. TABLE_LIMIT_EXCEEDED and NO_SUITABLE_GC combine to
        // TABLE_LIMIT_EXCEEDED.
        return ordinal() < other.ordinal() ? this : other;
    }
}
