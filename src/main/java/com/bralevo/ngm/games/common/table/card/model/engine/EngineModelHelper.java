/*
 * Builds everything in the constructor, in one pass: for each seat a main and a split player hand,
 * each with its own new bet place, then the dealer's hand and side bets, then the non-player bet
 * places. Every bet place is made by createBetPlace, which registers it by id in betPlacesMap and
 * takes its limits from getBetLimits. Bet places of the same limit type share one cached BetLimits
 * object. The getters return the live maps themselves, so changes made through them show up here.
 */
package com.bralevo.ngm.games.common.table.card.model.engine;

import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Dealer;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.PlayerHand;
import com.bralevo.ngm.games.common.table.model.BetLimits;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the table the engine model works on from the table config: the bet places with their
 * limits, the hands, the players in seat order and the dealer. The "main" limits come from the game
 * limits the server sent, when it sent any, else from the config.
 */
public class EngineModelHelper {

    /**
     * Read by getBetLimits; gameLimits may be null, and then only the config's limits apply.
     */
    protected final TableConfig tableConfig;
    protected final GameLimits gameLimits;
    /**
     * Cache keyed by limit type, filled on first use, so a type's limits are fixed the first time
     * any bet place of that type is built.
     */
    protected final Map<String, BetLimits> betLimitsMap = new HashMap<>();
    /**
     * Holds every bet place by id: main, split, side and non-player ones alike. A repeated id in
     * the config replaces the earlier entry here, while the earlier object stays attached to its
     * hand.
     */
    protected final Map<Integer, BjBetPlace> betPlacesMap = new HashMap<>();
    protected final Map<Integer, Hand> handsMap = new HashMap<>();
    /**
     * A TreeMap, so iterating players goes by ascending seat id, not by config order.
     */
    protected final Map<Integer, Player> playersMap = new TreeMap<>();
    /**
     * Keeps the config's order of entries.
     */
    protected final Map<String, BjBetPlace> nonPlayerBetPlaces = new LinkedHashMap<>();
    protected final Dealer dealer;

    public EngineModelHelper(TableConfig tableConfig, GameLimits gameLimits) {
        this.tableConfig = tableConfig;
        this.gameLimits = gameLimits;
        // Each seat gets its split hand and split bet place right away, before any split, so both
        // are always there to bet on.
        for (TableConfig.SeatConfig seat : tableConfig.getPlayers()) {
            PlayerHand mainHand = new PlayerHand(seat.getMainHandId(), createBetPlace(seat.getMainBetPlaceId()));
            PlayerHand splitHand = new PlayerHand(seat.getSplitHandId(), createBetPlace(seat.getSplitBetPlaceId()));
            handsMap.put(mainHand.getId(), mainHand);
            handsMap.put(splitHand.getId(), splitHand);
            playersMap.put(seat.getId(), new Player(seat.getId(), mainHand, splitHand, createSideBetPlaces(seat)));
        }
        TableConfig.SeatConfig dealerSeat = tableConfig.getDealer();
        // The dealer's hand is a plain Hand with no bet place; only the dealer's side bets have
        // bet places.
        Hand dealerHand = new Hand(dealerSeat.getMainHandId());
        handsMap.put(dealerHand.getId(), dealerHand);
        dealer = new Dealer(dealerSeat.getId(), dealerHand, createSideBetPlaces(dealerSeat), tableConfig.isReturnDoubleBet());
        for (Map.Entry<String, Integer> entry : tableConfig.getNonPlayerBetPlaceIds().entrySet()) {
            nonPlayerBetPlaces.put(entry.getKey(), createBetPlace(entry.getValue()));
        }
    }

    /**
     * A LinkedHashMap, so side bet types keep the seat config's order; each bet place is also
     * registered in betPlacesMap.
     */
    protected Map<String, BjBetPlace> createSideBetPlaces(TableConfig.SeatConfig seat) {
        Map<String, BjBetPlace> sideBetPlaces = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : seat.getSideBetPlaceIds().entrySet()) {
            sideBetPlaces.put(entry.getKey(), createBetPlace(entry.getValue()));
        }
        return sideBetPlaces;
    }

    protected BjBetPlace createBetPlace(int betPlaceId) {
        // The config maps each bet place id to a limit type, and the limits come from that type.
        BjBetPlace betPlace = new BjBetPlace(betPlaceId, getBetLimits(tableConfig.getBetPlaceLimitType(betPlaceId)));
        betPlacesMap.put(betPlaceId, betPlace);
        return betPlace;
    }

    /** The limits of a limit type; a type the config does not know has no limits. */
    public BetLimits getBetLimits(String limitType) {
        BetLimits betLimits = betLimitsMap.get(limitType);
        if (betLimits == null) {
            // The array is read as min then max; with no limits for the type, min is 0 and max is
            // Long.MAX_VALUE.
            long[] limits = tableConfig.getLimits(limitType);
            long min = limits != null ? limits[0] : 0L;
            long max = limits != null ? limits[1] : Long.MAX_VALUE;
            // Only the main limit type takes the server's limits, and min and max are each
            // replaced only when positive. For example, config limits of 10 and 500 with minBet 0
            // and maxBet 1000 give BetLimits(10, 1000).
            if (TableConfig.MAIN_LIMITS.equals(limitType) && gameLimits != null) {
                min = gameLimits.getMinBet() > 0 ? gameLimits.getMinBet() : min;
                max = gameLimits.getMaxBet() > 0 ? gameLimits.getMaxBet() : max;
            }
            betLimits = new BetLimits(min, max);
            betLimitsMap.put(limitType, betLimits);
        }
        return betLimits;
    }

    public Map<Integer, Player> getPlayersMap() {
        return playersMap;
    }

    public Map<Integer, BjBetPlace> getBetPlacesMap() {
        return betPlacesMap;
    }

    public Map<Integer, Hand> getHandsMap() {
        return handsMap;
    }

    public Map<String, BjBetPlace> getNonPlayerBetPlaces() {
        return nonPlayerBetPlaces;
    }

    public Dealer getDealer() {
        return dealer;
    }
}
