package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

import java.util.Map;

/**
 * <p>
 * Bet history item. Contains information about performed bet action, bets on bet places and neighbor bets.
 */
public class BetHistoryItem {

    /**
     * The item holds the given maps as they are; mutating them afterwards changes this history
     * entry unless createCopy was used.
     */
    protected final BetUnitsMap betMap;
    /**
     * May be null when the item was built without neighbor bets; callers check hasNeighborBet
     * first.
     */
    protected final BetUnitsMap neighborBetMap;

    /**
     * Constructor.
     *
     * @param betMap         bet places and their {@link BetUnit bet units} map.
     * @param neighborBetMap neighbor bet places and their {@link BetUnit bet units} map.
     */
    public BetHistoryItem(BetUnitsMap betMap, BetUnitsMap neighborBetMap) {
        this.betMap = betMap;
        this.neighborBetMap = neighborBetMap;
    }

    /**
     * Constructor.
     *
     * @param betMap bet places and their {@link BetUnit bet units} map.
     */
    public BetHistoryItem(BetUnitsMap betMap) {
        this(betMap, null);
    }


    /**
     * Get bet places and their {@link BetUnit bet units} map.
     *
     * @return the bets map
     */
    public BetUnitsMap getBetMap() {
        return betMap;
    }

    /**
     * Get neighbor bet places and their {@link BetUnit bet units} map.
     *
     * @return the neighbor bets map or null if none exists.
     */
    public BetUnitsMap getNeighborBetMap() {
        return neighborBetMap;
    }

    /**
     * Get total bet value on all bet places.
     *
     * @return bet value.
     */
    public long getTotalBet() {
        return betMap.getTotalBet();
    }

    /**
     * Get total golden chips value on all bet places.
     *
     * @return golden bet value.
     */
    public long getGoldenBet() {
        return betMap.getGoldenBet();
    }

    /**
     * Get total regular chips value on all bet places.
     *
     * @return regular bet value.
     */
    public long getRegularBet() {
        return betMap.getRegularBet();
    }

    /**
     * Get total bet value on neighbor bet places.
     *
     * @return neighbor bet value.
     */
    public long getNeighborBet() {
        // A missing neighbor map counts as a zero neighbor bet rather than an error.
        return neighborBetMap != null ? neighborBetMap.getTotalBet() : 0;
    }

    /**
     * Check if neighbor bet map exists.
     *
     * @return true if neighbor bet map is present.
     */
    public boolean hasNeighborBet() {
        return neighborBetMap != null;
    }

    /**
     * Create bet history item copy.
     *
     * @return the bet history item copy
     */
    public BetHistoryItem createCopy() {
        // Deep copy: each bet unit is copied too, and a null neighbor map stays null.
        return new BetHistoryItem(
                betMap.createCopy(),
                neighborBetMap != null ? neighborBetMap.createCopy() : null
        );
    }

    /**
     * Counts are summed over all places, so two places each holding one chip of value 10 give
     * {10=2}.
     */
    public Map<Integer, Integer> getGcMap() {
        return betMap.getGcMap();
    }
}
