package com.bralevo.ngm.games.common.table.card.model.player;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A seat at the table (a player or the dealer): its side bet places by side bet type and the win
 * type each side bet got in the round.
 */
public abstract class BasePlayer {

    protected final int id;
    protected final Map<String, BjBetPlace> sideBetPlaces = new LinkedHashMap<>();
    protected final Map<String, String> winTypes = new HashMap<>();

    public BasePlayer(int id, Map<String, BjBetPlace> sideBetPlaces) {
        this.id = id;
        this.sideBetPlaces.putAll(sideBetPlaces);
    }

    public int getId() {
        return id;
    }

    public BjBetPlace getSideBetPlace(String sideBetType) {
        return sideBetPlaces.get(sideBetType);
    }

    public Collection<BjBetPlace> getSideBetPlaces() {
        return sideBetPlaces.values();
    }

    public boolean hasSideBet(String sideBetType) {
        BjBetPlace betPlace = sideBetPlaces.get(sideBetType);
        return betPlace != null && betPlace.hasBet();
    }

    public void setWinType(String sideBetType, String winType) {
        winTypes.put(sideBetType, winType);
    }

    public String getWinType(String sideBetType) {
        return winTypes.get(sideBetType);
    }

    /** The hand to play next, or null when this seat has played all its hands. */
    public abstract Hand nextActiveHand();

    public void clear() {
        winTypes.clear();
    }
}
